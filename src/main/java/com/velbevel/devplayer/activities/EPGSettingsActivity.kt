/*
 * Sets up the EPG settings screen: a time-shift spinner, an internal/external EPG radio pair, two
 * checkboxes, and an EPG URL section that is shown only for external EPG. Each control first gets
 * its state from AppPrefs and then gets a listener from the app.listeners package, so the stored
 * settings appear before any change handler is attached. setupEpgUrl reads the current
 * external-EPG state through AccountUtils and either fills the URL field and wires its save button
 * or hides the whole URL block.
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
import android.widget.Spinner
import android.widget.TextView
import prefs.AppPrefs
import app.listeners.BaseActivity
import app.listeners.EpgSettingsActivityListener
import app.listeners.MovieSettingToggles
import app.listeners.SeriesSettingToggles
import app.listeners.StreamFormatListener
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.ui.AccountUtils
import app.ui.ButtonDrawableFocusListener
import com.velbevel.firepremium.R

@Suppress("PrivatePropertyName", "DEPRECATION")
class EPGSettingsActivity : BaseActivity() {

    //region Companion Object
    //endregion

    //region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_e_p_g_setting)

        // The stored shift is a string (default "0"), and AccountUtils.timeShiftToIndex maps it to
        // a spinner position; a missing preferences object also falls back to "0".
        val spinner: Spinner? = findViewById(R.id.spinner)
        spinner?.setSelection(
            AccountUtils.timeShiftToIndex(
                AppPrefs.prefs?.getString(
                    "EPG Time Shift",
                    "0"
                ) ?: "0"
            )
        )

        // Set the listener on the spinner.
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = EpgSettingsActivityListener(this)
        // Click listener for the back button.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ViewClickHandler(this,6))
        // Set the title.
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.epg_time_shift)

        setupEpgUrl() // Call once to set initial state

        // EPG type (Internal / external)
        val internalText = "${getString(R.string.epg)} ${getString(R.string.internal)}"
        val externalText = "${getString(R.string.epg)} ${getString(R.string.external)}"
        findViewById<RadioButton>(R.id.radio_internal).text = internalText
        findViewById<RadioButton>(R.id.radio_external).text = externalText

        // true when the external EPG is chosen, false when the internal EPG is chosen.
        val isSelected = AppPrefs.prefs?.getBoolean("external_epg", true) ?: true
        // A missing "external_epg" key counts as true, so on first run the external option is
        // checked; both buttons are set explicitly so exactly one is checked.
        if (isSelected) {
            findViewById<RadioButton>(R.id.radio_internal)?.isChecked = false
            findViewById<RadioButton>(R.id.radio_external)?.isChecked = true
        } else {
            findViewById<RadioButton>(R.id.radio_internal)?.isChecked = true
            findViewById<RadioButton>(R.id.radio_external)?.isChecked = false
        }

        // EPG type selection (radio group)
        findViewById<RadioGroup>(R.id.radioGroupEPG)?.setOnCheckedChangeListener(
            StreamFormatListener.listener
        )

        // Hide EPG (checkbox)
        findViewById<CheckBox>(R.id.checkboxEpgEnableHide)?.isChecked =
            AppPrefs.prefs?.getBoolean("hideEpg", false) ?: false
        // The checked state is set above before this listener is attached, so loading the stored
        // value does not reach the toggle handler.
        findViewById<CheckBox>(R.id.checkboxEpgEnableHide)?.setOnCheckedChangeListener(
            MovieSettingToggles.epgToggle
        )

        // EPG Progressbar
        findViewById<CheckBox>(R.id.checkboxEpgProgressBar)?.isChecked =
            AppPrefs.prefs?.getBoolean("hideEpgProgressbar", true) ?: true
        // "hideEpgProgressbar" defaults to true, unlike "hideEpg", which defaults to false.
        findViewById<CheckBox>(R.id.checkboxEpgProgressBar)?.setOnCheckedChangeListener(
            SeriesSettingToggles.epgProgressbarToggle
        )
        setupEpgUrl()
    }

    /**
     * Can be called any number of times; each call re-reads the external-EPG state and sets the
     * visibility of both the URL label and its container.
     */
    fun setupEpgUrl() {
        val isExternal = AccountUtils.isExternalEpgEnabled()

        // When external EPG is on, the field is filled from "epg_url" (empty if unset), and the
        // save button gets its focus styling and the click dispatcher with code 6.
        if (isExternal) {
            findViewById<EditText>(R.id.editTextEpgUrl)?.setText(
                AppPrefs.prefs?.getString("epg_url", "") ?: ""
            )

            findViewById<Button>(R.id.buttonSaveEPG)?.setOnFocusChangeListener(
                ButtonDrawableFocusListener(findViewById(R.id.buttonSaveEPG), this)
            )

            findViewById<Button>(R.id.buttonSaveEPG)?.setOnClickListener(
                ViewClickDispatcher(this, 6)
            )
            findViewById<TextView>(R.id.textEpgUrl)?.setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.llEPGUrl)?.setVisibility(View.VISIBLE)
        } else {

            // GONE rather than INVISIBLE, so the hidden URL rows take no layout space.
            findViewById<TextView>(R.id.textEpgUrl)?.setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.llEPGUrl)?.setVisibility(View.GONE)
        }
    }

    //endregion
}
