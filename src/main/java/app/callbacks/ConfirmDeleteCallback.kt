package app.callbacks

/** Runs the delete once the user confirmed it. */
interface ConfirmDeleteCallback {
    fun onConfirm()
}
