package app.callbacks

/** The outcome of a login request. */
interface LoginListener {
    fun onSuccess()
    fun onError(error: String?)
}
