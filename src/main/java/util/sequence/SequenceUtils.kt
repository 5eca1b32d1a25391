package util.sequence

/** Returns a sequence over the values of this iterator, wrapped unless it is already a [ConstrainedOnceSequence]. */
fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val sequence: Sequence<T> = IteratorSequence(this)
    return if (sequence !is ConstrainedOnceSequence<*>) ConstrainedOnceSequence(sequence) else sequence
}
