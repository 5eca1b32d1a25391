/*
 * Confirmation callback that removes one external player. On confirm, it deletes the package
 * through ExternalPlayerDao; only if a row was deleted does it remove the entry at the stored
 * position from the adapter's list and show a success toast.
 */
package app.adapters

import callbacks.ConfirmCallback
import app.data.ExternalPlayerDao
import com.velbevel.firepremium.R
import app.ui.ToastUtils
import com.velbevel.devplayer.activities.AppActivity

class RemoveExternalPlayerCallback : ConfirmCallback {
    private var adapter : ExternalPlayerAdapter
    private var position : Int
    private val packageName : String

    constructor(adapter: ExternalPlayerAdapter, packageName: String, position: Int){
        this.adapter = adapter
        this.position = position
        this.packageName = packageName
    }

    override fun onConfirm() {
        val dataBaseHelper = ExternalPlayerDao(adapter.context)
        // A count above zero means the database held the package; otherwise the list is left as it
        // is and an error toast is shown.
        if (dataBaseHelper.deleteExternalPlayer(packageName) > 0) {
            // Removal is by index, so position must still point to the entry for packageName.
            adapter.appInfoList.removeAt(position)
            adapter.notifyDataSetChanged()
            adapter.notifyItemRangeRemoved(position, 1)

            // Once the last player is gone, the activity reloads its players.
            if (adapter.appInfoList.isEmpty()) {
                adapter.activity.refreshPlayers()
            }

          ToastUtils.makeToast(AppActivity.appContext, adapter.context.getString(R.string.removed_external_player), 2000, 1).show()
        } else {
            ToastUtils.makeToast(AppActivity.appContext, " error on Removed player", 3000, 3).show()
        }
    }

    /**
     * Cancelling leaves both the database and the list unchanged.
     */
    override fun onCancel() {
    }

}
