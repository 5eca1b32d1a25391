/*
 * Loads the EPG layout and places a fresh EpgFragment into epgContainer.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.dialogs.EpgFragment
import app.listeners.BaseActivity
import app.ui.TimeUtils
import com.velbevel.firepremium.R

// Main activitiy of EPG :
// calls the EPGFragment

@Suppress("DEPRECATION")
class EPGActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, the same order used by EPGSettingActivity.
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_e_p_g)

        val fragment = EpgFragment()
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Runs on every onCreate, so after recreation a new EpgFragment replaces any fragment
        // restored into the container; commit applies it asynchronously.
        fragmentTransaction.replace(R.id.epgContainer, fragment)
        fragmentTransaction.commit()
    }

}
