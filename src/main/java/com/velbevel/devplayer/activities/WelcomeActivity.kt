/*
 * Entry screen with four buttons. Each button gets a click handler built from this activity and a
 * numeric code, and a ButtonDrawableFocusListener. After that setup the VPN button is always
 * hidden, and on TV devices the local media button is hidden as well. Orientation is applied on
 * configuration changes and again on each resume, together with ad loading.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.velbevel.firepremium.R
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.ui.AccountUtils
import app.ui.ButtonDrawableFocusListener
import app.ui.TimeUtils

class WelcomeActivity : BaseActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AccountUtils.applyOrientation(newConfig.orientation, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_welcome)

        // Each button uses its own listener class and code; this activity does not interpret the
        // codes.
        findViewById<Button>(R.id.tv_load_your_playlist_url)?.setOnClickListener(
            ViewClickHandler(this, 14))

        findViewById<Button>(R.id.tv_login_with_xtreamcode_api)?.setOnClickListener(
            ViewClickDispatcher(this, 18))

        findViewById<Button>(R.id.tv_local_media)?.setOnClickListener(
            ClickDispatcher(this, 16))

        findViewById<Button>(R.id.buttonVpn)?.setOnClickListener(
            ActivityClickListener(this, 13))

        findViewById<Button>(R.id.tv_load_your_playlist_url)?.let { button ->
            button.onFocusChangeListener = ButtonDrawableFocusListener(button, this)
        }

        findViewById<Button>(R.id.tv_login_with_xtreamcode_api)?.let { button ->
            button.onFocusChangeListener = ButtonDrawableFocusListener(button, this)
        }

        findViewById<Button>(R.id.tv_local_media)?.let { button ->
            button.onFocusChangeListener = ButtonDrawableFocusListener(button, this)
        }

        findViewById<Button>(R.id.buttonVpn)?.let { button ->
            button.onFocusChangeListener = ButtonDrawableFocusListener(button, this)
        }

        // The VPN button is hidden after its listeners are set. A GONE view cannot be clicked or
        // take focus, so those listeners only act if its visibility is changed later.
        findViewById<Button>(R.id.buttonVpn)?.visibility=View.GONE

        // On TV devices local media is set to GONE, which also removes it from D-pad focus order.
        if (AccountUtils.isTvDevice()) {
            findViewById<Button>(R.id.tv_local_media)?.visibility=View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Orientation is applied again here because resuming does not call onConfigurationChanged.
        AccountUtils.applyOrientation(resources.configuration.orientation, this)
        loadAds(
            findViewById<RelativeLayout>(R.id.rl_ads)
        )
    }
}
