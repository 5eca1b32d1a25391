package app.tasks

/**
 * Because P1 is contravariant, a Function1<Any, R> can serve as a Function1<String, R>.
 */
interface Function1<in P1, out R> : Function<R> {
    /** Invokes the function with the specified list of arguments and returns the result. */
    public operator fun invoke(p1: P1): R
}
