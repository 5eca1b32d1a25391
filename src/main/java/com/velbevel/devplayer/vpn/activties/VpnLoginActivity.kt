/*
 * Saves an OpenVPN profile (.ovpn) to a local database. For type "url", a background task lists
 * the .ovpn files in the cache's vpncertificate folder, builds matching lists of files and display
 * names, and fills a spinner that the save reads. Any other type derives the name from the passed
 * file path. Save-and-connect returns RESULT_OK and finishes, while a plain save leaves the screen
 * open.
 */
package com.velbevel.devplayer.vpn.activties

import android.annotation.SuppressLint
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.ButtonDrawableFocusListener
import app.ui.ImageLoader
import app.ui.TimeUtils
import app.vpn.VpnDatabaseHelper
import com.velbevel.devplayer.vpn.models.VpnModel
import com.velbevel.firepremium.R
import java.io.File
import java.util.regex.Pattern
import app.vpn.listeners.SpinnerSelectListener

class VpnLoginActivity : AppCompatActivity() {

    var fileName = ""
    var filePath = ""
    var connectionType = ""
    /**
     * CertScanTask fills this list in step with certFiles, and it stays null until the scan
     * starts.
     */
    var serverFileNames: ArrayList<String>? = null
    var certFiles: ArrayList<File>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_vpn_login)
        // saveProfile overwrites this in both branches.
        fileName = intent.getStringExtra("filename") ?: ""
        filePath = intent.getStringExtra("filepath") ?: ""
        intent.getStringExtra("directoty_path")
        // When the extra is missing, the type defaults to "url", so the certificate scan runs.
        connectionType = intent.getStringExtra("type") ?: "url"

        if (connectionType == "url") {
            // The thread pool executor lets this task run beside other AsyncTasks rather than
            // waiting in the default serial queue.
            CertScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            findViewById<LinearLayout?>(R.id.ll_spinner)?.setVisibility(View.VISIBLE)
        } else if (connectionType == "file") {
            findViewById<LinearLayout?>(R.id.ll_spinner)?.setVisibility(View.GONE)
        }
        findViewById<TextView>(R.id.tv_title)?.setText(getString(R.string.vpn_profile))
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_positive)?.setOnClickListener {
            // btn_positive saves and stays on this screen, while button_save_connect saves, sets
            // the result and finishes.
            saveProfile(false)
        }
        findViewById<Button>(R.id.button_save_connect)?.setOnClickListener {
            saveProfile(true)
        }
        findViewById<Button>(R.id.btn_negative)?.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_positive)?.onFocusChangeListener =
            ButtonDrawableFocusListener(findViewById<Button>(R.id.btn_positive), this)
        findViewById<Button>(R.id.button_save_connect)?.onFocusChangeListener =
            ButtonDrawableFocusListener(findViewById<Button>(R.id.button_save_connect), this)
        findViewById<Button>(R.id.btn_negative)?.onFocusChangeListener =
            ButtonDrawableFocusListener(findViewById<Button>(R.id.btn_negative), this)


    }

    fun saveProfile(connect: Boolean) {
        if (connectionType == "url") {
            // The spinner position indexes both certFiles and serverFileNames. They line up
            // because the scan adds to both in the same order. This needs the scan to have
            // finished with results.
            // Until the scan has filled the spinner no profile is selected, and nothing is saved.
            if (findViewById<Spinner>(R.id.spinner).selectedItemPosition < 0) return
            // If certFiles is null, the path becomes an empty string.
            filePath = certFiles?.get(findViewById<Spinner>(R.id.spinner).selectedItemPosition)
                ?.getAbsolutePath() ?: ""
            fileName = serverFileNames!![findViewById<Spinner>(R.id.spinner).selectedItemPosition]
        } else {
            // Example: "/sdcard/vpn/home.ovpn" gives the last part "home.ovpn" and the name
            // "home". replace removes every ".ovpn", so "a.ovpn.ovpn" becomes "a", and an empty
            // path gives an empty name.
            val split = filePath.split("/".toRegex()).toTypedArray()
            fileName = split.get(split.size - 1).replace(".ovpn", "")
        }

        val vpnModel = VpnModel()
        vpnModel.filePath = filePath
        vpnModel.fileName = fileName
        // A new helper is created for each save.
        VpnDatabaseHelper(this).insertVpnModel(vpnModel)
        if (connect) {
            // The caller gets RESULT_OK with an empty Intent and has to find the saved profile by
            // other means.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    @SuppressLint("StaticFieldLeak")
    inner class CertScanTask : AsyncTask<Boolean?, Void?, Boolean?>() {
        protected override fun onPreExecute() {
            super.onPreExecute()
        }

        protected override fun doInBackground(vararg p0: Boolean?): Boolean? {
            var returnVal = false
            // Both lists are replaced at the start of each scan, from the background thread.
            certFiles = ArrayList<File>()
            serverFileNames = ArrayList<String>()
            // listFiles returns null when the folder is missing or is not a directory, and the
            // scan then returns false.
            val files = File(ImageLoader.getCacheDirectory() + "/vpncertificate").listFiles()
            if (files != null && files.size > 0) {

                // CYCLE ALL THE FILES
                for (f in files) {
                    // IF THE FILE IS A .OVPN
                    if (f.getName().endsWith(".ovpn")) {
                        certFiles?.add(f)
                        var server = f.getName()
                        if (server.endsWith(".ovpn")) {
                            // Only the closing ".ovpn" is removed, so
                            // "my-ovpn.ovpn" becomes "my-ovpn".
                            val pat = Pattern.compile("\\.ovpn$")
                            val matcher = pat.matcher(server)
                            server = matcher.replaceAll("")
                        }
                        serverFileNames?.add(server)


                    }
                }

                // This is true only when at least one .ovpn file was found.
                returnVal = serverFileNames != null && serverFileNames?.isEmpty() == false

            }
            return returnVal
        }

        protected override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // The loader is hidden whether or not the scan found any files.
            TimeUtils.hideLoader()
            if (result == true) {
                //FILL SPINNER
                val dataAdapter: ArrayAdapter<String?> = ArrayAdapter<String?>(
                    this@VpnLoginActivity,
                    android.R.layout.simple_spinner_item, serverFileNames!!
                )
                dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
                findViewById<Spinner>(R.id.spinner).setAdapter(dataAdapter)
                // The listener is attached only after the adapter is set, and only when files were
                // found.
                findViewById<Spinner?>(R.id.spinner)?.onItemSelectedListener = SpinnerSelectListener()
            }

        }
    }
}
