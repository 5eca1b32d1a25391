package callbacks

/** The two buttons of a confirmation dialog. */
interface ActionCallback2 {
    fun onConfirm()
    fun onCancel()
}
