/*
 * Shows the EPG settings screen: it restores the time-shift spinner, the internal/external radio
 * pair, two EPG checkboxes and the EPG URL field from AppPrefs, and attaches a listener from
 * app.listeners to each only after its state is set. The URL label, the URL field and the save
 * button's click handler depend on AccountUtils.isExternalEpgEnabled, which is checked once at
 * creation.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import app.listeners.ClickDispatcher
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.EpgSettingActivityListener
import app.listeners.PlaybackSettingToggles
import app.listeners.SeriesSettingToggles
import app.listeners.TimeFormatListener
import prefs.AppPrefs
import app.ui.AccountUtils
import app.ui.ButtonDrawableFocusListener
import app.ui.TimeUtils
import com.velbevel.firepremium.R

class EPGSettingActivity : BaseActivity() {

    companion object{
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the layout is set, matching EPGActivity.
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_e_p_g_setting)

        // The stored shift is a string, defaulting to "0", and it is turned into a spinner
        // position before the selection listener is attached.
        findViewById<Spinner?>(R.id.spinner)?.setSelection(
            AccountUtils.timeShiftToIndex(
                AppPrefs.prefs?.getString("EPG Time Shift", "0") ?: "0"))
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = EpgSettingActivityListener(this)
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(ClickDispatcher(this,
            7
        ))
        findViewById<TextView?>(R.id.tv_title)?.text = getString(R.string.epg_time_shift)
        // Each radio label is two resource strings joined by one space, the shared EPG word
        // followed by internal or external.
        var str = getString(R.string.epg)
        str += " " + getString(R.string.internal)
        findViewById<RadioButton>(R.id.radio_internal).text = str

        str = getString(R.string.epg)
        str += " " + getString(R.string.external)
        findViewById<RadioButton>(R.id.radio_external).text = str

        // The != false test also picks external when prefs is null, and both buttons are set
        // explicitly so that exactly one ends up checked.
        if (AppPrefs.prefs?.getBoolean("external_epg", true) != false) {
            findViewById<RadioButton?>(R.id.radio_internal)?.isChecked = false
            findViewById<RadioButton?>(R.id.radio_external)?.isChecked = true
        } else {
            findViewById<RadioButton?>(R.id.radio_internal)?.isChecked = true
            findViewById<RadioButton?>(R.id.radio_external)?.isChecked = false
        }

        findViewById<RadioGroup?>(R.id.radioGroupEPG)?.setOnCheckedChangeListener(
            TimeFormatListener.listener)

        // The hide-EPG flag defaults to unchecked and the progress-bar flag defaults to checked,
        // and each listener is attached only after its box is restored.
        findViewById<CheckBox?>(R.id.checkboxEpgEnableHide)?.isChecked = AppPrefs.prefs?.getBoolean("hideEpg",false) ?: false
        findViewById<CheckBox?>(R.id.checkboxEpgEnableHide)?.setOnCheckedChangeListener(
            SeriesSettingToggles.hideEpgToggle)

        findViewById<CheckBox?>(R.id.checkboxEpgProgressBar)?.isChecked = AppPrefs.prefs?.getBoolean("hideEpgProgressbar",true) ?: true
        findViewById<CheckBox?>(R.id.checkboxEpgProgressBar)?.setOnCheckedChangeListener(PlaybackSettingToggles.epgProgressbarToggle
         )

        findViewById<EditText?>(R.id.editTextEpgUrl)?.setText(AppPrefs.prefs?.getString("epg_url","") ?: "")
        // The focus listener receives the same button it is attached to, together with this
        // activity.
        findViewById<Button?>(R.id.buttonSaveEPG)?.onFocusChangeListener = ButtonDrawableFocusListener(findViewById<Button?>(R.id.buttonSaveEPG), this)
        // When external EPG is off, the URL section is GONE, so it takes no space, and the save
        // button gets no click listener here.
        if (AccountUtils.isExternalEpgEnabled()) {
            findViewById<Button?>(R.id.buttonSaveEPG)?.setOnClickListener(ActivityClickListener(this, 7))

            findViewById<TextView?>(R.id.textEpgUrl)?.visibility = View.VISIBLE
            findViewById<LinearLayout?>(R.id.llEPGUrl)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView?>(R.id.textEpgUrl)?.visibility = View.GONE
            findViewById<LinearLayout?>(R.id.llEPGUrl)?.visibility = View.GONE
        }
    }

    /**
     * Passes both ad containers to loadAds again on every resume.
     */
    override fun onResume() {
        super.onResume()
        loadAds(
            findViewById<RelativeLayout?>(R.id.rl_ads),
            findViewById<RelativeLayout?>(R.id.rl_ads2),
        )
    }
}
