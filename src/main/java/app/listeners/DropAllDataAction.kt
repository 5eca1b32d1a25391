package app.listeners

import app.ui.AccountUtils
import com.velbevel.devplayer.activities.NewDashboardActivity
import callbacks.ConfirmCallback

class DropAllDataAction(
    val activity: NewDashboardActivity
) : ConfirmCallback {

    /**
     * Confirming only passes the label "drop all" to AccountUtils.refreshAllData.
     */
    override fun onConfirm() {
        AccountUtils.refreshAllData(activity, "drop all")
    }

    override fun onCancel() {
        // no-op
    }
}
