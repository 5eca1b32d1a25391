package app.tasks

/**
 * Takes no arguments; out R means a Function0<String> is a Function0<Any>.
 */
interface Function0<out R> : Function<R> {
    /** Invokes the function with the specified list of arguments and returns the result. */
    public operator fun invoke(): R
}
