package app.events

/** Listener callbacks (ResultDispatcher). */
object Listeners {
    /** Run with a listener once its event is complete. */
    interface ListenerCallback {
        fun onComplete(listener: Any?)
    }
}
