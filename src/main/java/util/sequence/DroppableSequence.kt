/*
 * Marks sequences that can take a further drop of n leading values and return a new sequence.
 */
package util.sequence

internal interface DroppableSequence<out T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
