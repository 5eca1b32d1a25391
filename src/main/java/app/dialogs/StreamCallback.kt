/*
 * Handles channel taps coming from StreamFragment. The single-stream overload opens the
 * add-to-playlist dialog with a completion callback that does nothing. The list overload opens the
 * live player for the selected stream, the category id and the fragment type, but only while
 * access is active.
 */
package app.dialogs

import android.content.Context
import app.callbacks.ChannelClickListener
import callbacks.CompletionCallback
import app.ui.AccountUtils
import app.ui.AddToPlaylistDialog
import app.ui.StreamPlaybackHelper
import prefs.AppPrefs
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel

class StreamCallback(
    private val context: Context,
    private val fragment: StreamFragment
) : ChannelClickListener {

    override fun onChannelClick(stream: StreamDataModel) {

        AddToPlaylistDialog.open(
            context,
            stream,
            completionCallback = object : CompletionCallback {
                override fun onComplete() {
                }
            }
        )
    }

    override fun onChannelClick(
        selectedStream: StreamDataModel?,
        category: CategoryModel?,
        streams: ArrayList<StreamDataModel>,
        single: Boolean
    ) {

        // Both checks must pass: AccountUtils must report active, and the isActive preference must
        // be true, with missing preferences counting as true. The streams list and the single flag
        // are not read.
        if (AccountUtils.isActive() &&
            AppPrefs.sharedPreferences?.getBoolean("isActive", true) ?: true
        ) {

            StreamPlaybackHelper.openLivePlayer(
                context,
                selectedStream,
                category?.categoryId,
                fragment.type
            )
        }
    }
}
