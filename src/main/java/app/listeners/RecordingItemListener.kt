/*
 * Opens a recording menu when a row is clicked and carries out the chosen action: deleting after a
 * confirm dialog, sharing the file through a chooser, or playing it through DialogUtils.
 */
package app.listeners

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.callbacks.RecordingMenuCallbacks
import app.dialogs.DialogUtils
import app.fileadapters.RecordingAdapter
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.ndplayer.models.FileModel

class RecordingItemListener(private val activity: RecordingActivity) : RecordingAdapter.RecordingItemCallback {

    override fun onItemClick(model: FileModel, position: Int) {
        DialogUtils.showRecordingMenu(activity, model, position, object : RecordingMenuCallbacks {

            override fun onRename(model: FileModel) {

            }

            override fun onDelete(model: FileModel, position: Int) {
                // A null path is passed as an empty string; the position is the one given to the
                // menu, which DeleteRecordingCallback uses to drop the adapter row.
                DialogUtils.showDeleteDialog(activity, DeleteRecordingCallback(model.path ?: "", activity, position))
            }

            override fun onShare(model: FileModel) {
                val context: Context = activity
                try {
                    // The share intent carries the path as a stream Uri with a video MIME type; a
                    // failure to start the chooser is printed, not shown to the user.
                    val uri = Uri.parse(model.path)
                    val intent = Intent("android.intent.action.SEND")
                    intent.type = "video/*"
                    intent.putExtra("android.intent.extra.STREAM", uri)
                    context.startActivity(Intent.createChooser(intent, "Share Video File"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPlay(model: FileModel) {
                DialogUtils.playRecording(activity, model)
            }
        })
    }
}
