/*
 * Hosts a StreamFragment and copies the launching intent's "type" extra into the fragment's
 * arguments. On a configuration change it applies the new orientation. On layouts that are not
 * phone layouts it also hides the keyboard and recreates the activity.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import android.widget.EditText
import com.velbevel.firepremium.R
import app.dialogs.StreamFragment
import app.listeners.BaseActivity
import app.ui.AccountUtils
import app.ui.TimeUtils

class StreamFragmentActivity : BaseActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AccountUtils.applyOrientation(newConfig.orientation, this)
        if (!AccountUtils.isPhoneLayout(this)) {
            // The keyboard is hidden before recreate, while the current views are still attached.
            AccountUtils.hideKeyboard(this, findViewById<EditText?>(R.id.et_name))
            recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_stream_fragment)


        // This is null when the extra is absent, and null is then stored under "type" in the
        // arguments.
        val stringExtra = intent.getStringExtra("type")

        // Create a new instance of StreamFragment and pass data to it
        val fragment = StreamFragment().apply {
            // Arguments are set before the transaction is committed, so they are in place when the
            // fragment is created.
            arguments = Bundle().apply {
                putString("type", stringExtra)
            }
        }

        // Place the fragment in the container using FragmentManager
        supportFragmentManager.beginTransaction().apply {
            // replace runs on every onCreate, including after recreate, so a fresh fragment takes
            // the container's place of any restored one.
            replace(R.id.fragmentContainer, fragment)
            commit()
        }
    }
}
