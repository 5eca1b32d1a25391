/*
 * Maps each settings entry key to a destination for NewSettingsActivity. onTypeSelected matches
 * the exact key string, and the keys differ in case and spacing, such as "time_format" and "Speed
 * Test". Most keys open an activity through Navigator.open. "BackUp" instead starts BackUpActivity
 * directly, with the action "BackUp" set on the intent. "Help and Support" calls
 * VpnLauncher.launch with false.
 */
package app.listeners

import android.content.Intent
import app.ui.VpnLauncher
import com.velbevel.devplayer.activities.AboutActivity
import com.velbevel.devplayer.activities.AddedExternalPlayerActivity
import com.velbevel.devplayer.activities.AppLanguageActivity
import com.velbevel.devplayer.activities.AppUpdateActivity
import com.velbevel.devplayer.activities.BackUpActivity
import com.velbevel.devplayer.activities.ClearActivity
import com.velbevel.devplayer.activities.CustomizationSettingActivity
import com.velbevel.devplayer.activities.EPGSettingActivity
import com.velbevel.devplayer.activities.GeneralSettingActivity
import com.velbevel.devplayer.activities.NewSettingsActivity
import com.velbevel.devplayer.activities.OtherAppActivity
import com.velbevel.devplayer.activities.ParentalControlActivity
import com.velbevel.devplayer.activities.PlayerSelectionActivity
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import com.velbevel.devplayer.activities.SpeedTestActivity
import com.velbevel.devplayer.activities.StreamFormatActivity
import com.velbevel.devplayer.activities.ThemeActivity
import com.velbevel.devplayer.activities.TimeFormatActivity
import navigation.Navigator
import app.callbacks.TypeSelectCallback

class SettingsItemListener(
    val activity: NewSettingsActivity
) : TypeSelectCallback {

    override fun onTypeSelected(type: String) {
        // with(activity) makes the activity the receiver, so it serves as the Context for
        // Navigator.open, the Intent and startActivity.
        with(activity) {
            // This when is a statement with no else branch, so a key that matches nothing,
            // including a misspelled one, does nothing. A new screen needs a branch here with the
            // exact key the caller sends.
            when (type) {
                "language" -> Navigator.open(this, AppLanguageActivity::class.java)
                "themes" -> Navigator.open(this, ThemeActivity::class.java)
                "time_format" -> Navigator.open(this, TimeFormatActivity::class.java)
                "stream_format" -> Navigator.open(this, StreamFormatActivity::class.java)
                "External Player" -> Navigator.open(this, AddedExternalPlayerActivity::class.java)
                "Player Selection" -> Navigator.open(this, PlayerSelectionActivity::class.java)
                "customization" -> Navigator.open(this, CustomizationSettingActivity::class.java)
                "General Setting" -> Navigator.open(this, GeneralSettingActivity::class.java)
                "EPG Time Shift" -> Navigator.open(this, EPGSettingActivity::class.java)
                "Parental Control" -> Navigator.open(this, ParentalControlActivity::class.java)
                "BackUp" -> startActivity(Intent(this, BackUpActivity::class.java).setAction("BackUp"))
                "Speed Test" -> Navigator.open(this, SpeedTestActivity::class.java)
                "Clear Data" -> Navigator.open(this, ClearActivity::class.java)
                "Check Update" -> Navigator.open(this, AppUpdateActivity::class.java)
                "Other App" -> Navigator.open(this, OtherAppActivity::class.java)
                "About Us" -> Navigator.open(this, AboutActivity::class.java)
                "Help and Support" -> VpnLauncher.launch(this, false)
            }
        }
    }
}
