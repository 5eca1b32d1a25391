package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import android.widget.EditText
import app.dialogs.LoginFragment
import app.listeners.BaseActivity
import app.ui.AccountUtils
import app.ui.TimeUtils
import com.velbevel.firepremium.R

@Suppress("PrivatePropertyName", "DEPRECATION")
class EnterActivity : BaseActivity() {

    //region OnCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_enter)

        val loginFragment = LoginFragment()
        // The login UI lives in LoginFragment, which is placed in fragmentContainer.
        // A recreated activity gets its fragment back from the saved state, so none is added then.
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer,loginFragment).commit()

    }
    //endregion

    //region onConfigurationChanged
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AccountUtils.applyOrientation(newConfig.orientation, this)
        // The activity is recreated only when isThemeApplied reports false. If the theme is
        // already applied, the current instance stays.
        if (!AccountUtils.isPhoneLayout(this)) {
            AccountUtils.hideKeyboard(this, findViewById<EditText>(R.id.et_name))
            recreate()
        }
    }
    //endregion
}
