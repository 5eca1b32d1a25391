/*
 * Lets the user pick an app theme from a radio group and preselects the number stored under
 * "themes". The stored number is mapped to a button before ThemeChangeListener is attached, so the
 * preselection is not reported as a change. Theme buttons 1 to 4 each get a ViewFocusListener with
 * factor 1.09. A single ad container is loaded once, during creation.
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
import app.listeners.ThemeChangeListener
import app.listeners.ViewClickHandler
import prefs.AppPrefs
import app.ui.TimeUtils
import app.ui.ViewFocusListener

class ThemeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_theme)

        findViewById<TextView>(R.id.tv_title)?.setText(getString(R.string.app_themes))

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ViewClickHandler(this, 13))

        // With null preferences or a missing key the value is 4. Values 2 to 5 select their own
        // button. Any other value, for example 1, 0 or 7, selects theme1.
        when (AppPrefs.sharedPreferences?.getInt("themes", 4) ?: 4) {
            2 -> {
                findViewById<RadioButton>(R.id.radio_theme2)?.isChecked = true
            }

            3 -> {
                findViewById<RadioButton>(R.id.radio_theme3)?.isChecked = true
            }

            4 -> {
                findViewById<RadioButton>(R.id.radio_theme4)?.isChecked = true
            }

            5 -> {
                findViewById<RadioButton>(R.id.radio_theme5)?.isChecked = true
            }

            else -> {
                findViewById<RadioButton>(R.id.radio_theme1)?.isChecked = true
            }
        }


        // The listener is attached after the preselection, so the initial check is not delivered
        // to it.
        findViewById<RadioGroup>(R.id.radioGroup)?.setOnCheckedChangeListener(ThemeChangeListener(this))

        // In this activity only theme buttons 1 to 4 receive a focus listener; radio_theme5 keeps
        // its default focus behaviour.
        findViewById<RadioButton>(R.id.radio_theme1)?.let { radioTheme1 ->
            radioTheme1.onFocusChangeListener = ViewFocusListener(radioTheme1, 1.09f)
        }

        findViewById<RadioButton>(R.id.radio_theme2)?.let { radioTheme2 ->
            radioTheme2.onFocusChangeListener = ViewFocusListener(radioTheme2, 1.09f)
        }

        findViewById<RadioButton>(R.id.radio_theme3)?.let { radioTheme3 ->
            radioTheme3.onFocusChangeListener = ViewFocusListener(radioTheme3, 1.09f)
        }

        findViewById<RadioButton>(R.id.radio_theme4)?.let { radioTheme4 ->
            radioTheme4.onFocusChangeListener = ViewFocusListener(radioTheme4, 1.09f)
        }

        // Ads load only here in onCreate, with a single container, so returning to the screen does
        // not reload them.
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads))

    }
}
