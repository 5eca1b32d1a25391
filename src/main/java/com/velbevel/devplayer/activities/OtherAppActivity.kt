/*
 * Shows a static screen of links to other apps. TimeUtils.setupActivity runs before the layout is
 * set, and then the back button and three install labels each get a click handler. Ads are shown
 * on each resume.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.ui.TimeUtils
import com.velbevel.firepremium.R

class OtherAppActivity : BaseActivity() {

    //CompanionObject Start
    //CompanionObject End

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_other_app)

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ViewClickDispatcher(this,10))
        findViewById<TextView>(R.id.tv_title)?.setText(getString(R.string.other_application))
        // The three install labels each use a different handler class, and 9 appears twice with
        // different classes, so a label's handler is set by the class and number together.
        findViewById<TextView>(R.id.tvInstallMediaPlayer)?.setOnClickListener(ClickDispatcher(this,11))
        findViewById<TextView>(R.id.tvInstallDiary)?.setOnClickListener(ActivityClickListener(this,9))
        findViewById<TextView>(R.id.tvInstallXtreamPlayer)?.setOnClickListener(ViewClickHandler(this,9))
    }

    override fun onResume() {
        super.onResume()
        // Both ad containers are filled again on every resume.
        showAds(findViewById(R.id.rl_ads), findViewById(R.id.rl_ads2) )
    }
}
