/*
 * After the user confirms, deletes the recording file at path, drops the row at position from the
 * activity's adapter and asks the activity to refresh its recordings.
 */
package app.listeners

import app.callbacks.ConfirmDeleteCallback
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.ndplayer.models.FileModel
import java.io.File

class DeleteRecordingCallback(
    private val path: String,
    activity: RecordingActivity,
    private val position: Int
) : ConfirmDeleteCallback {

    private val activity: RecordingActivity

    init {
        this.activity = activity
    }

    override fun onConfirm() {
        val file = File(path)
        if (file.exists()) file.delete()
        val adapter = activity.adapter
        if (adapter != null) {
            try {
                // Works on a copy of the adapter items; an out-of-range position throws, is
                // printed, and leaves the adapter list as it was.
                val list = ArrayList<FileModel>()
                list.addAll(adapter.items)
                list.removeAt(position)
                adapter.updateList(list)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        activity.refreshRecordings()
    }
}
