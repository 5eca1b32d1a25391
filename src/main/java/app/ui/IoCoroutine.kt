/*
 * Wraps a suspending block so it can be stored and run later from a coroutine.
 */
package app.ui

class IoCoroutine(private val block: suspend () -> Unit) {
    suspend fun run() {
        block()
    }
}
