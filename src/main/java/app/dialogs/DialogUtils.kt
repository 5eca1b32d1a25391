/*
 * Builds plain platform AlertDialogs for a delete confirmation and a recording's action list, and
 * starts the local file player. Each choice is passed straight to the caller's callbacks.
 */
package app.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.callbacks.ConfirmDeleteCallback
import app.callbacks.RecordingMenuCallbacks
import com.velbevel.ndplayer.models.FileModel
import java.io.File

/** The delete confirmation and the recordings' row menu. */
object DialogUtils {
    /** Asks before a delete; "yes" runs the callback. */
    @JvmStatic
    fun showDeleteDialog(context: Context, callback: ConfirmDeleteCallback) {
        // The dialog has only a title; the no button has no listener and just closes it.
        AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title)
            .setPositiveButton(android.R.string.yes) { _, _ -> callback.onConfirm() }
            .setNegativeButton(android.R.string.no, null).show()
    }

    /** Play, share, rename or delete one recording. */
    @JvmStatic
    fun showRecordingMenu(activity: Activity, model: FileModel, position: Int, callbacks: RecordingMenuCallbacks) {
        // The tapped index picks the callback: 0 play, 1 share, 2 rename, and any other index
        // deletes, with the row position passed along.
        AlertDialog.Builder(activity).setTitle(model.fileName)
            .setItems(arrayOf("Play", "Share", "Rename", "Delete")) { _, which ->
                when (which) {
                    0 -> callbacks.onPlay(model)
                    1 -> callbacks.onShare(model)
                    2 -> callbacks.onRename(model)
                    else -> callbacks.onDelete(model, position)
                }
            }.show()
    }

    /** Opens the recording file in the local-media player. */
    @JvmStatic
    fun playRecording(activity: Activity, model: FileModel) {
        // A model without a path opens nothing.
        val path = model.path ?: return
        // The player is addressed by class name with a file Uri; if no such activity is declared,
        // startActivity throws and nothing here catches it.
        activity.startActivity(Intent().setClassName(activity, "com.velbevel.ndplayer.player.FilePlayerActivity")
            .setData(Uri.fromFile(File(path))))
    }
}
