/*
 * Routes an About-screen click by its action code: 0 backs out through the dispatcher, and any
 * other code opens a chat link.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.velbevel.devplayer.activities.AboutActivity

/** About screen: 0 back, 1 the WhatsApp contact (its icon is hidden). */
class OptionClickListener(private val activity: AboutActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) {
            activity.onBackPressedDispatcher.onBackPressed()
            return
        }
        // Without an app for the link this throws, and the failure is only logged.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/example_contact")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
