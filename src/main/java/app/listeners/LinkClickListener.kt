/*
 * Handles a tap on one of the About screen's links; the action number chosen at construction
 * decides what the tap does.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.velbevel.devplayer.activities.AboutActivity

/** About screen's social links: 0 Instagram, 1 the YouTube channel (as the "youtube" item). */
class LinkClickListener(private val activity: AboutActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any value other than 1 opens the web page.
        if (action == 1) {
            activity.handleItemClick("youtube")
            return
        }
        // With no app to open the link, startActivity throws; the exception is only printed.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_channel")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
