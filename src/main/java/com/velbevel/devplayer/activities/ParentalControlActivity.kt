package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.data.ParentalControlDao
import app.dialogs.ChangePasswordFragment
import app.dialogs.ParentalCategoryFragment
import app.listeners.BaseActivity
import app.listeners.ViewClickDispatcher
import app.ui.DialogHelper
import callbacks.ConfirmCallback
import com.velbevel.firepremium.R

/**
 * Parental control: after the password (set on the first visit) the live, movie and series
 * categories can be locked and unlocked, and the password changed.
 */
class ParentalControlActivity : BaseActivity() {

    /** Set when a category's lock is toggled here. */
    var unlocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_parental_control)
        findViewById<TextView?>(R.id.tv_title)?.text = getString(R.string.parental_control)
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(ViewClickDispatcher(this, 11))
        findViewById<Button?>(R.id.btnLive)?.setOnClickListener { show(ParentalCategoryFragment.newInstance("live")) }
        findViewById<Button?>(R.id.btnMovies)?.setOnClickListener { show(ParentalCategoryFragment.newInstance("movie")) }
        findViewById<Button?>(R.id.btnSeries)?.setOnClickListener { show(ParentalCategoryFragment.newInstance("series")) }
        findViewById<Button?>(R.id.btnChangePassword)?.setOnClickListener { show(ChangePasswordFragment()) }
        if (savedInstanceState != null) return
        // The password dialog sets the password when there is none yet, else asks for it.
        DialogHelper.showParentalPasswordDialog(this, ParentalControlDao(this).getPassword(""), object : ConfirmCallback {
            override fun onConfirm() = show(ParentalCategoryFragment.newInstance("live"))
            override fun onCancel() = finish()
        })
    }

    private fun show(fragment: Fragment) {
        if (!isFinishing) supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
