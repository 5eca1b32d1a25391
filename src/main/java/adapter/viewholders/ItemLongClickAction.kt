/*
 * Confirm callback that, on confirmation, opens the holder's options menu for the given view;
 * cancelling does nothing.
 */
package adapter.viewholders

import android.view.View
import callbacks.ConfirmCallback

class ItemLongClickAction(val holder: StreamViewHolder, val itemView: View) : ConfirmCallback {
    override fun onConfirm() {
        holder.showOptions(itemView)
    }
    override fun onCancel() {}
}
