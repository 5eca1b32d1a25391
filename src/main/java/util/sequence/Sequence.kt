package util.sequence

/**
 * A sequence that returns values through its iterator. The values are evaluated lazily, and the sequence
 * is potentially infinite.
 */
interface Sequence<out T> {

    /**
     * Returns an [Iterator] that returns the values from the sequence.
     */
    operator fun iterator(): Iterator<T>
}
