package callbacks

/** The two buttons of a confirmation dialog. */
interface ConfirmCallback {
    fun onConfirm()
    fun onCancel()
}
