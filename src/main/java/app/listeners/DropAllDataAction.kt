package app.listeners

import app.ui.AccountUtils
import com.velbevel.devplayer.activities.NewDashboardActivity
import callbacks.ActionCallback2

class DropAllDataAction(
    val activity: NewDashboardActivity
) : ActionCallback2 {

    /**
     * Confirming only passes the label "drop all" to AccountUtils.logAction.
     */
    override fun onConfirm() {
        AccountUtils.logAction(activity, "drop all")
    }

    override fun onCancel() {
        // no-op
    }
}
