/*
 * Adds a playlist from a URL typed into et_p3. validateInput rejects blank text or text containing
 * spaces, and then shakes and focuses the field. loginWithUrl accepts the URL only if, among the
 * URLs AccountUtils extracts from it, one contains it once formatted, and then calls addPlaylist;
 * otherwise it shows an invalid-URL toast. The name field is hidden on every resume. Only the
 * add-user button is visible, and it dispatches through ViewClickDispatcher with code 8.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.ui.AccountUtils
import app.ui.ButtonDrawableFocusListener
import app.ui.addPlaylist
import app.ui.TimeUtils
import app.ui.ToastUtils
import com.velbevel.firepremium.R

class M3uLoginActivity : BaseActivity() {

    companion object {

    }


    
    /**
     * The loop stops at the first match, so addPlaylist runs at most once, and a null userName is
     * passed as "". If getPlaylistUrls returns an empty list, the loop never runs and the toast is
     * shown.
     */
    fun loginWithUrl(url: String, userName: String?) {
        var matched = false
        val playlistUrls = AccountUtils.getPlaylistUrls(url)
        for (value in playlistUrls) {
            if (AccountUtils.formatUrl(value).contains(url)) {
                addPlaylist(this, url, userName ?: "", true, false)
                matched = true
                break
            }
        }
        if (!matched) {
            ToastUtils.makeToast(
                this, getString(R.string.url_not_valid), 3000,
                3
            ).show()
        }
    }

    
    /**
     * submitLogin, login and isValidUrl only forward to loginWithUrl and validateInput, so they
     * behave exactly like them.
     */
    fun submitLogin(url: String, userName: String?) = loginWithUrl(url, userName)

    fun login(url: String, userName: String?) = loginWithUrl(url, userName)

    fun isValidUrl(url: String) = validateInput(url)

    fun shakeAndFocus(editText: EditText?) {
        if (editText != null) {
            editText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))
        }
        editText?.requestFocus()
        // et_p3 takes touch-mode focus whichever field was passed in, so after any failed check
        // focus ends on the URL field.
        findViewById<EditText?>(R.id.et_p3)?.requestFocusFromTouch()
    }

    
    fun validateInput(editTextValue: String): Boolean {
        var isAllValid = false
        when {
            editTextValue.trim { it <= ' ' }.isEmpty() -> {
                findViewById<EditText?>(R.id.et_p3)?.error = getString(R.string.required)
                shakeAndFocus(findViewById<EditText?>(R.id.et_p3))
            }
            editTextValue.contains(" ") -> {
                val msg = getString(R.string.remove_white_space)
                // Unlike the toast in loginWithUrl, this one is built with AppActivity.appContext
                // rather than the activity.
                ToastUtils.makeToast(AppActivity.appContext, msg, 3000, 3)
                    .show()
                shakeAndFocus(findViewById<EditText?>(R.id.et_p3))
            }
            else -> {
                isAllValid = true
            }
        }
        return isAllValid
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AccountUtils.applyOrientation(newConfig.orientation,this@M3uLoginActivity)
        // The activity is recreated only when AccountUtils reports a non-phone layout; on a phone
        // layout the change is handled in place after applyOrientation.
        if (!AccountUtils.isPhoneLayout(this@M3uLoginActivity)) {
            recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_m3u_login)
        // The focus listener is built around the same button it is attached to, and it is skipped
        // when the button is not in the layout.
        findViewById<Button>(R.id.btn_negative)?.onFocusChangeListener =
            findViewById<Button>(R.id.btn_negative)?.let {
                ButtonDrawableFocusListener(
                    it,
                    this@M3uLoginActivity
                )
            }
        findViewById<Button>(R.id.btn_negative)?.text = getString(R.string.add_user)
        findViewById<Button>(R.id.btn_positive)?.text = getString(R.string.login)
        findViewById<Button>(R.id.btn_positive)?.visibility = View.GONE
        findViewById<Button>(R.id.btn_negative)?.setOnClickListener(
            ViewClickDispatcher(
                this@M3uLoginActivity, 8
            )
        )
        findViewById<Button>(R.id.btn_positive)?.setOnClickListener(ClickDispatcher(this@M3uLoginActivity,9))
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads),
            findViewById<RelativeLayout>(R.id.rl_ads2)
        )
    }

    override fun onResume() {
        super.onResume()
        // The name field is made unfocusable and hidden on each resume, so focus can only go to
        // et_p3.
        findViewById<EditText?>(R.id.et_name)?.isFocusable = false
        findViewById<EditText?>(R.id.et_name)?.visibility = View.GONE
        findViewById<EditText?>(R.id.et_p3)?.isFocusable = true
        findViewById<EditText?>(R.id.et_p3)?.requestFocus()
    }
}
