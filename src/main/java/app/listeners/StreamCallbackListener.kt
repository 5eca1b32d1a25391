/*
 * Handles channel clicks for StreamActivity: the single-argument click opens AddToPlaylistDialog,
 * and the full click starts the live player when the account is active.
 */
package app.listeners

import app.callbacks.ChannelClickListener
import callbacks.CompletionCallback
import prefs.AppPrefs
import app.ui.AccountUtils
import app.ui.AddToPlaylistDialog
import app.ui.StreamPlaybackHelper
import com.velbevel.devplayer.activities.StreamActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

/**
 * Players open from activity, while the stream type is read from typeSource.
 */
class StreamCallbackListener(private val activity: StreamActivity, private val typeSource: StreamActivity) : ChannelClickListener {

    override fun onChannelClick(streamModel: StreamDataModel) {
        AddToPlaylistDialog.open(activity, streamModel, object : CompletionCallback {
            override fun onComplete() {
                // nothing to do once the stream is launched
            }
        })
    }

    override fun onChannelClick(streamModel: StreamDataModel?, categoryModel: CategoryModel?, list: ArrayList<StreamDataModel>, flag: Boolean) {
        if (AccountUtils.isActive()) {
            // Playback also needs the "isActive" preference, which counts as true when prefs are
            // unset; if either check fails the click does nothing.
            val status = AppPrefs.prefs?.getBoolean("isActive", true) ?: true
            // The category id passed on is null when no category is given.
            if (status) StreamPlaybackHelper.openLivePlayer(activity, streamModel, categoryModel?.categoryId, typeSource.type)
        }
    }
}
