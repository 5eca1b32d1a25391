package app.callbacks

/** Receives one event object. */
interface ResultCallback {
    fun onEvent(result: Any?)
}
