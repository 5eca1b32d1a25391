/*
 * Shows a fixed screen with a label decoded at runtime and a store link, and offers no input or
 * actions.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.AccountUtils
import app.ui.TimeUtils
import com.velbevel.firepremium.R

class Check123Activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.check123)

        // check_failed is handled as nullable, while tvAppLink is used directly and would throw if
        // the layout lacked that view.
        val check_failed = findViewById<TextView>(R.id.tv_checkfailed)
        // The label comes from AccountUtils.decode, not from a string resource.
        check_failed?.text =
            AccountUtils.decode("VGhpcyBhcHAgaXMgbm90IG9yaWduYWwgQXBwbGljYXRpb24=")
        val tvAppLink = findViewById<TextView>(R.id.tv_app_link)
        tvAppLink.text = "https://play.google.com/store/apps/details?id=com.example.tvapp&hl=en"
    }
}
