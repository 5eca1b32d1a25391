package app.listeners

import app.callbacks.AboutCallback
import com.velbevel.devplayer.activities.AboutActivity

/**
 * Hands the selected about-item type to the activity.
 */
class AboutTypeListener(private val activity: AboutActivity) : AboutCallback {
    override fun onTypeSelected(type: String) { activity.handleItemClick(type) }
}
