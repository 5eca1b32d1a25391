/*
 * Shows the stored live stream format, cast format and cast redirection flag as two radio groups
 * and a checkbox. For each control, onCreate checks the button or box that matches the saved value
 * before it attaches the shared listener. Because of that order, restoring the saved state is not
 * passed to those listeners as a user change. Both ad containers are filled again every time the
 * screen resumes.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velbevel.firepremium.R
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.CastFormatListener
import app.listeners.PlaybackSettingToggles
import app.listeners.StreamFormatListener
import prefs.AppPrefs

class StreamFormatActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stream_format)

        // A missing key or null preferences object gives an empty string, which matches neither
        // format and selects the default stream button; a stored value such as ".mkv" also falls
        // through to the default.
        val profilePrefStreamFormat = AppPrefs.sharedPreferences?.getString("live_format", "") ?: ""
        if (profilePrefStreamFormat == ".ts") {
            findViewById<RadioButton>(R.id.radio_ts)?.isChecked=true
        } else if(profilePrefStreamFormat == ".m3u8"){
            findViewById<RadioButton>(R.id.radio_m3u8)?.isChecked=true
        } else {
            findViewById<RadioButton>(R.id.radio_default_stream)?.isChecked=true
        }

        // The listener is attached only after the saved button is checked, so the preselection is
        // not delivered to StreamFormatListener.
        findViewById<RadioGroup>(R.id.radioGroupStreamFormat)?.setOnCheckedChangeListener(StreamFormatListener.INSTANCE)

        // Unlike the live format, the cast fallback is ".m3u8", so with nothing stored the cast
        // m3u8 button is checked rather than the default cast button.
        val profilePrefCastFormat = AppPrefs.sharedPreferences?.getString("cast_live_format", ".m3u8") ?: ".m3u8"
        if (profilePrefCastFormat == ".ts"){
            findViewById<RadioButton>(R.id.radio_cast_ts)?.isChecked = true
        } else if (profilePrefCastFormat == ".m3u8") {
            findViewById<RadioButton>(R.id.radio_cast_m3u8)?.isChecked =true
        } else {
            findViewById<RadioButton>(R.id.radio_default_cast)?.isChecked =true
        }

        findViewById<RadioGroup>(R.id.radioCastGroup)?.setOnCheckedChangeListener(CastFormatListener.INSTANCE)

        // The box is set from the stored flag before the toggle listener below is attached, so
        // loading the value does not fire it.
        findViewById<CheckBox>(R.id.checkboxCastRedirection)?.let {
            it.isChecked = AppPrefs.sharedPreferences?.getBoolean("isRedirectionCastEnable", false) ?: false
        }

        findViewById<CheckBox>(R.id.checkboxCastRedirection)?.setOnCheckedChangeListener(PlaybackSettingToggles.redirectionCastToggle)

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ActivityClickListener(this, 11))
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.stream_format)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not once in onCreate, and hands over both ad slots of this
        // layout.
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads), findViewById<RelativeLayout>(
                R.id.rl_ads2
            )
        )
    }
}
