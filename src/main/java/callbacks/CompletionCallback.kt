package callbacks

/** Told when a launched stream is done. */
interface CompletionCallback {
    fun onComplete()
}
