/*
 * Forwards each type chosen through TypeSelectCallback straight to the AboutActivity's
 * handleItemClick.
 */
package app.listeners

import app.callbacks.TypeSelectCallback
import com.velbevel.devplayer.activities.AboutActivity

class AboutTypeListener(private val activity: AboutActivity) : TypeSelectCallback {
    override fun onTypeSelected(type: String) { activity.handleItemClick(type) }
}
