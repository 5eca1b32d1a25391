package listeners

import android.content.ContentValues
import android.database.DatabaseUtils
import app.data.ExternalPlayerDao
import app.ui.ToastUtils
import callbacks.ConfirmCallback
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import com.velbevel.firepremium.R

/**
 * The confirmation of adding an installed app as external player: the app is stored once in the
 * external-player table and the list screen closes, back to the added players.
 */
class AddExternalPlayerCallback(
    private val activity: ShowExternalPlayerListActivity,
    private val packageName: String?,
    private val appName: String?
) : ConfirmCallback {
    override fun onConfirm() {
        val helper = ExternalPlayerDao(activity)
        val db = helper.writableDatabase
        if (DatabaseUtils.longForQuery(db, "SELECT count(*) FROM ${helper.tableName} WHERE package_name=?", arrayOf(packageName ?: "")) == 0L) {
            db.insert(helper.tableName, null, ContentValues().apply {
                put("app_name", appName ?: "")
                put("package_name", packageName ?: "")
            })
        }
        ToastUtils.makeToast(AppActivity.appContext, activity.getString(R.string.added_external_player), 2000, 1).show()
        activity.finish()
    }

    override fun onCancel() {}
}
