/*
 * Application subclass that, on start, publishes itself through a static field so any code can
 * reach the app context, opens three private SharedPreferences files, and hands each file with its
 * editor to its holder object. It then runs two one-time startup checks that can set "isActive" to
 * false. The holders must be filled before the checks, because both checks read and write through
 * AppPrefs. Each check has its own flag, and once that flag is stored the check is skipped on
 * later launches.
 */
package com.velbevel.devplayer.activities

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.startup.App
import com.google.gson.Gson
import com.velbevel.firepremium.R
import models.ConfigModel
import prefs.AppPrefs
import prefs.PlayerPrefs
import settings.MyPrefs
import app.ui.DialogHelper

class AppActivity : App() {
    companion object {
        @JvmField
        var mApp: AppActivity? = null

        @JvmStatic
        val appContext: Context
            get() = mApp!!.applicationContext
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that appContext works for anything called later in this method.
        mApp = this
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        val isValid = "com.velbevel.firepremium".endsWith("firepremium")
        if (isValid) {
            AppPrefs.sharedPreferences = getSharedPreferences("xtreamplayerPreference_helper", MODE_PRIVATE)
            // One editor is kept and reused for every later write, and apply() queues each write
            // to disk without blocking.
            AppPrefs.editor = AppPrefs.sharedPreferences?.edit()
            AppPrefs.prefs = AppPrefs.sharedPreferences
            AppPrefs.preferences = AppPrefs.sharedPreferences
            PlayerPrefs.sharedPreferences = getSharedPreferences("xtreamplayerPreference", MODE_PRIVATE)
            PlayerPrefs.editor = PlayerPrefs.sharedPreferences?.edit()
            PlayerPrefs.prefs = PlayerPrefs.sharedPreferences
            MyPrefs.sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE)
            MyPrefs.editor = MyPrefs.sharedPreferences?.edit()
        }
        // Also runs when the prefs are null, since null is not true; the editor is then null too,
        // so nothing is written.
        if (AppPrefs.sharedPreferences?.getBoolean("isP4Checked", false) != true) {
            if (!DialogHelper.isPackageValid()) {
                AppPrefs.editor?.putBoolean("isActive", false)
                AppPrefs.editor?.apply()
            }
            if (!DialogHelper.isPackageValid()) {
                AppPrefs.editor?.putBoolean("isActive", false)
                AppPrefs.editor?.apply()
            }
            AppPrefs.editor?.putBoolean("isP4Checked", true)
            AppPrefs.editor?.apply()
        }
        // The flag is written only after the resource has been read and parsed; if either step
        // throws, the catch skips it and the check runs again on the next launch.
        if (AppPrefs.sharedPreferences?.getBoolean("p5Check", false) != true) {
            try {
                val jsonString: String? = resources?.openRawResource(R.raw.terms_condition)?.bufferedReader()?.use { it.readText() }
                if (!jsonString.isNullOrEmpty()) {
                    // The bundled config must belong to this build, otherwise the app is deactivated
                    val configModel = Gson().fromJson(jsonString, ConfigModel::class.java)
                    if (configModel != null) {
                        // A missing or empty packageName passes; only a non-empty one that lacks
                        // the package string clears the flag.
                        if (!configModel.packageName.isNullOrEmpty() && !configModel.packageName!!.contains("com.velbevel.firepremium")) {
                            AppPrefs.editor?.putBoolean("isActive", false)
                            AppPrefs.editor?.apply()
                        }
                        if (!configModel.appName.isNullOrEmpty() && configModel.appName != "FIRE PREMIUM") {
                            AppPrefs.editor?.putBoolean("isActive", false)
                            AppPrefs.editor?.apply()
                        }
                    }
                }

                AppPrefs.editor?.putBoolean("p5Check", true)
                AppPrefs.editor?.apply()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }
}
