package app.adapters

import android.view.View
import callbacks.ConfirmCallback
import com.velbevel.devplayer.models.StreamDataModel

/** Shows a channel's options once the parental password was given; a denial does nothing. */
class PasswordCheckCallback(
    val holder: ChannelListAdapter.ChannelViewHolder,
    val view: View,
    val model: StreamDataModel
) : ConfirmCallback {
    override fun onConfirm() {
        holder.showOptions(view, model)
    }
    override fun onCancel() {}
}
