package app.listeners

import app.callbacks.ReloadListener
import com.velbevel.devplayer.activities.StreamActivity

/** StreamActivity's sort dialog: a new sort order reloads the streams. */
class StreamReloadCallback(private val activity: StreamActivity) : ReloadListener {
    override fun onReload() {
        activity.loadStreams()
    }
}
