/*
 * Passes the chosen type string to the catch-up activity's selectCategory, then dismisses the
 * dialog that offered the choice.
 */
package app.listeners

import android.app.Dialog
import com.velbevel.devplayer.activities.CatchUpActivity
import app.callbacks.TypeSelectCallback

class CatchUpTypeListener(
    val activity: CatchUpActivity,
    val dialog: Dialog
) : TypeSelectCallback {

    override fun onTypeSelected(type: String) {
        activity.selectCategory(type)
        dialog.dismiss()
    }
}
