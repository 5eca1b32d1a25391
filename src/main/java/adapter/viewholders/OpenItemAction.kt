/*
 * Confirm callback that, on confirmation, opens the holder's item from the given view; cancelling
 * does nothing.
 */
package adapter.viewholders

import android.view.View
import callbacks.ConfirmCallback

class OpenItemAction(val holder: StreamViewHolder, val itemView: View) : ConfirmCallback {
    override fun onConfirm() {
        holder.openItem(itemView)
    }
    override fun onCancel() {}
}
