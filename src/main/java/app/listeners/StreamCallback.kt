package app.listeners

import app.callbacks.ActionCallback
import com.velbevel.devplayer.activities.StreamActivity

/** StreamActivity's sort dialog: a new sort order reloads the streams. */
class StreamCallback(private val activity: StreamActivity) : ActionCallback {
    override fun onReload() {
        activity.loadStreams()
    }
}
