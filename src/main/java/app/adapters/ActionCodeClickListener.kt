/*
 * Routes one View click to one of several handlers, chosen by an integer action code, so a single
 * listener class serves several adapters and dialogs. The receiver and item are untyped and cast
 * inside each branch, so the caller must pair each code with the matching receiver and item types,
 * or the click throws ClassCastException. Codes 0 to 3 forward to an adapter or an option
 * callback, and any other code copies a fixed contact email string to the clipboard and closes a
 * dialog.
 */
package app.adapters

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.interfaces.OptionListener
import models.IconItem
import app.ui.ToastUtils
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel

class ActionCodeClickListener(
    private val receiver: Any,
    private val item: Any,
    private val actionCode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionCode) {
            0 -> {
                val adapter = receiver as SeriesEpisodeAdapter
                val episodeModel = item as EpisodeSeasonModel
                adapter.showPlayOptions(v, episodeModel)
            }

            1 -> {
                val adapter = receiver as ChannelListAdapter
                val streamModel = item as StreamDataModel
                // The last argument compares against selectedNumber before it is updated below, so
                // it tells the handler whether the clicked channel was already the selected one.
                adapter.clickListener.onChannelClick(streamModel, adapter.category, adapter.list, adapter.selectedNumber == streamModel.num)
                if (adapter.highlightSelected) {
                    adapter.selectedNumber = streamModel.num
                    adapter.focusPending = true
                    adapter.notifyDataSetChanged()
                }
            }

            2 -> {
                val adapter = receiver as AboutItemAdapter
                val iconItem = item as IconItem
                adapter.callback.onTypeSelected(iconItem.title)
            }

            3 -> {
                val callback = receiver as OptionListener
                val dialog = item as Dialog
                callback.onOptionSelected(3)
                dialog.dismiss()
            }

            else -> {
                val activity = receiver as Activity
                val dialog = item as Dialog
                // The forced clipboard dereference sits inside the try, so a missing service is
                // caught and only logged, and the dialog is still dismissed after the block either
                // way.
                try {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("text", "contact@mail.example")
                    clipboard!!.setPrimaryClip(clip)
                    ToastUtils.makeToast(AppActivity.appContext, "Email Copied", 2000, 1).show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
        }
    }
}
