package util.sequence

/** A sequence which returns the values provided by the given [iterator]. */
internal class IteratorSequence<T>(private val iterator: Iterator<T>) : Sequence<T> {
    override fun iterator(): Iterator<T> = iterator
}
