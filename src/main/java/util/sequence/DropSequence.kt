package util.sequence

/** A sequence which returns the values from the underlying [sequence], drops first [count] values from it.  */
internal class DropSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int,
) : Sequence<T>, DroppableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        val count = count + n
        return if (count < 0) DropSequence(this, n) else DropSequence(sequence, count)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var left = count

        /** Skips the specified number of items as a first move in this sequence. */
        private fun drop() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }
    }
}
