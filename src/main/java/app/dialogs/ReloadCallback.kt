package app.dialogs

import app.callbacks.ActionCallback

class ReloadCallback(
    private val fragment: StreamFragment
) : ActionCallback {

    /**
     * Reloading reruns the fragment's stream loading, e.g. after a sort change.
     */
    override fun onReload() {
        fragment.loadStreams()
    }
}
