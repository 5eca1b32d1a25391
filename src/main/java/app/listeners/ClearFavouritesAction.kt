/*
 * Handles the confirm dialog on the clear screen: it deletes stored items for one stream type,
 * taken from the IconItem's type, then clears the category cache for that type and shows a success
 * toast. Items whose id is 4 or more are deleted from the favourite table in FavouriteStore for
 * the current user, and lower ids go through RecentDao instead. Cancelling does nothing.
 */
package app.listeners

import android.content.Context
import app.ui.StreamActions
import com.velbevel.devplayer.activities.ClearActivity
import com.velbevel.firepremium.R
import prefs.AppPrefs
import app.data.FavouriteStore
import app.data.SortPrefs
import app.data.RecentDao
import callbacks.ConfirmCallback
import models.IconItem
import app.ui.ToastUtils
import com.velbevel.devplayer.activities.AppActivity

class ClearFavouritesAction(
    val source: IconItem,
    val activity: ClearActivity,
) : ConfirmCallback {

    override fun onConfirm() {
        val streamType = source.type
        val level = source.id
        val context: Context = activity
        when {
            // The id works as a threshold: an id of 4 or 7 takes the favourites branch, and an id
            // of 3 takes the recent branch.
            level >= 4 -> {
                val store = FavouriteStore.getInstance()
                try {
                    store.database = store.writableDatabase
                    // The favourite list table name comes from SortPrefs, so the list name has to go
                    // through SortPrefs.listTable first.
                    val tableName = SortPrefs.listTable("favourite")
                    // Rows must match both the stream type and the userId stored in AppPrefs,
                    // which falls back to "-1" when the preferences or the key are missing.
                    store.database?.delete(
                        tableName, "stream_type=? AND userid=?",
                        arrayOf(
                            streamType.toString(),
                            AppPrefs.sharedPreferences?.getString("userId", "-1") ?: "-1"
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The finally block closes the database whether the delete succeeded or threw.
                    // Errors are only printed, so the cache clear and the toast below still run.
                    store.database?.close()
                }
            }
            else -> {
                RecentDao(context).deleteByStreamType(streamType ?: "")
            }
        }
        StreamActions.clearCategoryCache(streamType)
        ToastUtils.makeToast(AppActivity.appContext, activity.getString(R.string.delete_successfully), 2000, 0).show()
    }

    override fun onCancel() {
        // no-op
    }

}
