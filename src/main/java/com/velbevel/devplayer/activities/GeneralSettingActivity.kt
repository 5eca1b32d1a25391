/*
 * Shows the general settings screen and keeps it in step with AppPrefs. Each checkbox starts from
 * its stored boolean, and is checked when the key or the preferences object itself is missing.
 * Each box is then wired to a shared toggle listener that handles later changes. The user agent
 * field is filled from "userAgent", falling back to "FIRE PREMIUM", and the save button and back
 * arrow dispatch through listeners given this activity and code 8. Ads are reloaded on every
 * resume.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import prefs.AppPrefs
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.LiveSettingToggles
import app.listeners.MovieSettingToggles
import app.listeners.PlaybackSettingToggles
import app.listeners.SeriesSettingToggles
import com.velbevel.firepremium.R

class GeneralSettingActivity : BaseActivity() {

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_setting)
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(ClickDispatcher(this, 8))
        findViewById<TextView?>(R.id.tv_title)?.text = getString(R.string.general_setting)
        val prefs = AppPrefs.preferences
        // The checked states are set before the listeners are attached a few lines down, so
        // loading the stored values does not trigger the toggle listeners.
        findViewById<CheckBox?>(R.id.checkbox_auto_boot)?.isChecked = prefs?.getBoolean("autoBootEnable", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_auto_play)?.isChecked = prefs?.getBoolean("auto_play", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_parental)?.isChecked = prefs?.getBoolean("hideParentalLockedCat", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_auto_update)?.isChecked = prefs?.getBoolean("autoDataUpdateEnable", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_auto_boot)?.setOnCheckedChangeListener(SeriesSettingToggles.autoBootToggle)
        findViewById<CheckBox?>(R.id.checkbox_auto_play)?.setOnCheckedChangeListener(PlaybackSettingToggles.autoPlayToggle)
        findViewById<CheckBox?>(R.id.checkbox_parental)?.setOnCheckedChangeListener(LiveSettingToggles.parentalLockToggle)
        findViewById<CheckBox?>(R.id.checkbox_auto_update)?.setOnCheckedChangeListener(MovieSettingToggles.autoDataUpdateToggle)
        // The same fallback is used when the key is absent and when AppPrefs.preferences is null.
        findViewById<EditText?>(R.id.editTextUserAgent)?.setText(prefs?.getString("userAgent", "FIRE PREMIUM") ?: "FIRE PREMIUM")
        findViewById<Button?>(R.id.buttonUserAgentSave)?.setOnClickListener(ActivityClickListener(this, 8))
    }

    override fun onResume() {
        super.onResume()
        // Called in onResume rather than onCreate, so the ad containers are refilled each time the
        // screen comes back to the foreground.
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads),
            findViewById<RelativeLayout>(R.id.rl_ads2)
        )
    }
}
