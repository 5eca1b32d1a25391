package app.listeners

import com.velbevel.devplayer.activities.StreamActivity

/** SearchTextWatcher's delayed search (kind 0): searches the streams for the typed text. */
class SearchRunnable(
    private val activity: StreamActivity,
    private val text: CharSequence,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 0) activity.searchStreams(text.toString())
    }
}
