package adapter.viewholders

import android.view.View
import callbacks.ActionCallback2

/**
 * Opens the holder's item once granted; a denial does nothing.
 */
class OpenItemAction(val holder: StreamViewHolder, val itemView: View) : ActionCallback2 {
    override fun onConfirm() {
        holder.openItem(itemView)
    }
    override fun onCancel() {}
}
