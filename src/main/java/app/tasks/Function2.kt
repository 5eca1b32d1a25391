package app.tasks

/**
 * Both parameters are contravariant and R is covariant, just as in Function1.
 */
interface Function2<in P1, in P2, out R> : Function<R> {
    /** Invokes the function with the specified list of arguments and returns the result. */
    public operator fun invoke(p1: P1, p2: P2): R
}
