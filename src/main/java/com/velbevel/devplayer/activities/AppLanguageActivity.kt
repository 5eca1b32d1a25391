/*
 * Language picker screen that builds one radio button for each code in a fixed array and checks
 * the one matching the saved "language" value. It passes the same array to LanguageSelectListener,
 * which handles a change of selection. Back either reopens the dashboard when fromDashboard is
 * set, or falls back to the default back handling.
 */
package com.velbevel.devplayer.activities

import androidx.core.content.ContextCompat
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velbevel.firepremium.R
import app.listeners.BaseActivity
import app.listeners.LanguageSelectListener
import app.listeners.ViewClickHandler
import prefs.AppPrefs
import app.ui.LanguageHelper
import app.ui.TimeUtils
import app.ui.ViewFocusListener
import java.util.LinkedHashMap

class AppLanguageActivity : BaseActivity() {

    @JvmField
    var fromDashboard = false

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun findViewCached(id: Int): View? {
        // Only non-null lookups are cached, so an id not yet in the layout is looked up again on
        // the next call.
        var view = viewCache[id]
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onBackPressed() {
        if (fromDashboard) {
            // The dashboard is started explicitly and this screen is finished, instead of
            // returning to whatever was below it.
            startActivity(Intent(this, NewDashboardActivity::class.java))
            finish()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_app_language)
        findViewCached(R.id.ivBack)?.setOnClickListener(ViewClickHandler(this, 1))
        (findViewCached(R.id.tv_title) as TextView?)?.text = getString(R.string.app_language)

        val languages = arrayOf("en", "ar", "fr", "de", "el", "hi", "it", "pl", "pt", "ro", "es", "sv", "tr")
        // Falls back to "en" both when the key is missing and when the prefs holder is null.
        val selectedLang = AppPrefs.sharedPreferences?.getString("language", "en") ?: "en"

        for (i in languages.indices) {
            val radioButton = RadioButton(this)
            radioButton.text = LanguageHelper.getLanguageName(languages[i])
            // The button id is its index in languages, the same array handed to the listener; for
            // example, "fr" gets id 2.
            radioButton.id = i

            val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins and padding are raw pixels, not dp, so the spacing varies with screen
            // density.
            lp.setMargins(20, 0, 0, 0)
            radioButton.layoutParams = lp
            radioButton.setTextColor(ContextCompat.getColor(this, R.color.white))
            radioButton.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.radio_selector))
            radioButton.setPadding(50, 10, 20, 20)
            radioButton.textSize = 20f
            // If the saved code is not in the array, no button starts checked.
            radioButton.isChecked = languages[i] == selectedLang
            radioButton.onFocusChangeListener =
                ViewFocusListener(
                    radioButton,
                    1.09f
                )
            (findViewCached(R.id.rg_language) as RadioGroup).addView(radioButton)
        }

        (findViewCached(R.id.rg_language) as RadioGroup).setOnCheckedChangeListener(
            LanguageSelectListener(
                this,
                languages
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only once in onCreate.
        loadBannerAds(findViewCached(R.id.rl_ads) as RelativeLayout?, findViewCached(R.id.rl_ads2) as RelativeLayout?)
    }
}
