/*
 * Lets the user choose between a 12-hour and a 24-hour clock from a radio group. The stored
 * pattern under "time_format" decides which button is checked, and only then is TimeFormatListener
 * attached. Both ad containers are filled on every resume.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velbevel.firepremium.R
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.TimeFormatListener
import prefs.AppPrefs

class TimeFormatActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_time_format)

        // Stored values are date format patterns. Only the exact string "HH:mm" selects the
        // 24-hour button; the default "hh:mm a" or any other value selects 12-hour.
        val profilePrefStreamFormat: String =
            AppPrefs.sharedPreferences?.getString("time_format", "hh:mm a") ?: "hh:mm a"

        if (profilePrefStreamFormat == "HH:mm") {
            findViewById<RadioButton>(R.id.radio_24)?.isChecked =true
        } else {
            findViewById<RadioButton>(R.id.radio_12)?.isChecked =true
        }
        findViewById<RadioGroup>(R.id.radioGroupTimeFormat)?.setOnCheckedChangeListener(TimeFormatListener.INSTANCE)


        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ClickDispatcher(this, 15))
        findViewById<TextView>(R.id.tv_title)?.text=getString(R.string.time_format)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume and passes both ad slots of this layout.
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads), findViewById<RelativeLayout>(
                R.id.rl_ads2
            )
        )
    }
}
