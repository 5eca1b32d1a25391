package app.dialogs

import android.content.Context
import app.callbacks.ChannelClickListener
import app.ui.AddToPlaylistDialog
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.StreamLivePlayerActivity

/**
 * A channel picked in the live player's category dialog plays in that player, which takes the
 * dialog's category and channel list; the dialog then closes. The row menu's "Add to playlist"
 * opens the playlist chooser.
 */
class LiveCategoryCallback(private val fragment: LiveCategoryDialogFragment, private val context: Context) : ChannelClickListener {

    override fun onChannelClick(model: StreamDataModel) {
        AddToPlaylistDialog.open(context, model, StreamFragment.StreamClickListener.PlayerCallback())
    }

    override fun onChannelClick(model: StreamDataModel?, category: CategoryModel?, streams: ArrayList<StreamDataModel>, single: Boolean) {
        val player = context as? StreamLivePlayerActivity ?: return
        player.currentCategory = category
        player.streamList = ArrayList(streams)
        model?.let { player.playStream(it) }
        fragment.dismiss()
    }
}
