/*
 * Screen that sets up the activity, hides the time and date views, and shows ads in two containers
 * through BaseActivity.showAds.
 */
package com.velbevel.devplayer.vpn.activties

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.listeners.BaseActivity
import app.ui.TimeUtils
import com.velbevel.firepremium.R

class VPNConnectActivity : BaseActivity() {

    init {
        // The launcher is registered in init, before the activity is created, as the registration
        // API requires. Its result is ignored and the launcher is not stored.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_v_p_n_connect)
        findViewById<TextView>(R.id.tv_time)?.setVisibility(View.GONE)
        findViewById<TextView>(R.id.tv_date)?.setVisibility(View.GONE)
        showAds(
            findViewById<RelativeLayout?>(R.id.rl_ads),
            findViewById<RelativeLayout?>(R.id.rl_ads2)
        )
    }
}
