package app.ui

import android.content.Context
import app.callbacks.ConfirmDeleteCallback
import app.data.RecentDao
import app.interfaces.OptionListener
import com.velbevel.devplayer.models.EpisodeSeasonModel

/** "Delete" confirmed in an episode's menu: the episode leaves the recently watched series, then the callback hears option 3 (the menu's delete item). */
class DeleteStreamAction(
    private val context: Context,
    private val model: EpisodeSeasonModel,
    private val callback: OptionListener?
) : ConfirmDeleteCallback {
    override fun onConfirm() {
        RecentDao(context).deleteItem(model.id.toString(), "recent_watch_series")
        callback?.onOptionSelected(3)
    }
}
