package util.sequence

/**
 * An [Iterable] over the values of the given [sequence].
 */
internal class SequenceIterable<T>(private val sequence: Sequence<T>) : Iterable<T> {
    override fun iterator(): Iterator<T> = sequence.iterator()
}
