package app.dialogs

import app.callbacks.ReloadListener
import callbacks.ConfirmCallback

class ReloadCallback(
    private val fragment: StreamFragment
) : ReloadListener, ConfirmCallback {

    /**
     * Reloading reruns the fragment's stream loading, e.g. after a sort change.
     */
    override fun onReload() {
        fragment.loadStreams()
    }

    /** The refresh dialog's yes (ClickDispatcher 19) reloads; no only closes it. */
    override fun onConfirm() = onReload()

    override fun onCancel() {}
}
