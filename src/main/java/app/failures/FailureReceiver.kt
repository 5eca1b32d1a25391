package app.failures

/** Gets the exception of a failed operation (ResultDispatcher.onComplete). */
interface FailureReceiver {
    fun onFailure(exception: Exception)
}
