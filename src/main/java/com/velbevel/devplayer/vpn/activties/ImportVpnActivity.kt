/*
 * Screen for importing a VPN profile from a URL, which is prefilled, or from a file. The import
 * and browse buttons hand their clicks to dispatcher objects built with numeric codes, and a radio
 * group listener reacts to the chosen source. Through the ImportListener callbacks, a selected
 * path opens VpnLoginActivity and closes this screen, while a failure only hides the loader. It
 * also handles the result of permission request code 200 by showing a dialog when the system will
 * not show a rationale.
 */
package com.velbevel.devplayer.vpn.activties

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.listeners.ActivityClickListener
import app.listeners.ViewClickDispatcher
import app.ui.ButtonDrawableFocusListener
import app.ui.DialogHelper
import app.ui.TimeUtils
import com.velbevel.firepremium.R
import app.vpn.listeners.RadioCheckListener
import app.vpn.callbacks.ImportListener

class ImportVpnActivity : AppCompatActivity(), ImportListener {

    /** The dispatchers' view lookup. */
    fun findViewCached(id: Int): View? = findViewById(id)

    /**
     * The same request code is checked in onActivityResult and onRequestPermissionsResult, and
     * results with any other code are ignored there.
     */
    private val REQUEST_EXTERNAL_READ_FILE_PERMISSION_RESULT = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_import_vpn)
        TimeUtils.hideSystemUi(this@ImportVpnActivity)
        findViewById<TextView>(R.id.tv_title)?.setText(getString(R.string.imports) + " " + getString(R.string.vpn_profile))
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_positive)?.setText(getString(R.string.imports))
        // Each of the three buttons gets its own focus listener, built from the button and this
        // activity.
        findViewById<Button>(R.id.btn_positive)?.onFocusChangeListener = ButtonDrawableFocusListener(
            findViewById<Button>(R.id.btn_positive), this
        )
        findViewById<Button>(R.id.btn_negative)?.onFocusChangeListener = ButtonDrawableFocusListener(
            findViewById<Button>(R.id.btn_negative), this
        )
        findViewById<Button>(R.id.button_browse)?.onFocusChangeListener = ButtonDrawableFocusListener(
            findViewById<Button>(R.id.button_browse), this
        )
        findViewById<EditText>(R.id.editTextUrl)?.setText("http://vpn-profiles.example/certs/Certificates.zip")
        findViewById<Button>(R.id.btn_positive)?.setOnClickListener {
            // A new ViewClickDispatcher is built on each click from this activity and the code 25,
            // and it handles the click.
            ViewClickDispatcher(this, 25).onClick(it)
        }
        findViewById<Button>(R.id.btn_negative)?.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.button_browse)?.setOnClickListener {
            ActivityClickListener(this, 18).onClick(it)
        }
        // Checking radio_url at startup makes URL the default source, matching the prefilled URL
        // field.
        findViewById<RadioButton>(R.id.radio_url)?.setChecked(true)
        findViewById<RadioGroup>(R.id.radioGroupFile)?.setOnCheckedChangeListener(
            RadioCheckListener(this@ImportVpnActivity)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_EXTERNAL_READ_FILE_PERMISSION_RESULT) {
            TimeUtils.hideSystemUi(this@ImportVpnActivity)
        }
    }

    override fun onPathSelected(path: String?) {
        TimeUtils.hideLoader()
        val intent = Intent(this@ImportVpnActivity, VpnLoginActivity::class.java)
        if (findViewById<RadioButton>(R.id.radio_url).isChecked) {
            intent.setAction("url")
        } else {
            intent.setAction("file")
        }
        // The path goes under the "filepath" key that VpnLoginActivity reads. The "type" extra
        // here is "url", which makes VpnLoginActivity scan its certificate cache.
        intent.putExtra("filepath", path)
        intent.setAction("coming from import")
        intent.putExtra("type", "url")
        startActivity(intent)
        // Finishing here means pressing back from the login screen does not return to this import
        // screen.
        finish()
    }

    override fun onImportFailed(message: String?) {
        TimeUtils.hideLoader()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_EXTERNAL_READ_FILE_PERMISSION_RESULT -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // The version check guards shouldShowRequestPermissionRationale, which exists
                    // from API 23. A false result after a denial, as when the user chose not to be
                    // asked again, shows the DialogHelper dialog instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissions.isNotEmpty()) {
                            val showRationale =
                                shouldShowRequestPermissionRationale(permissions[0].orEmpty())
                            if (!showRationale) {
                                DialogHelper.showPermissionDialog(this)
                            }
                        }
                    }
                }
            }
        }
    }

}
