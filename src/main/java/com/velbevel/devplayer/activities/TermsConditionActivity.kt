/*
 * Shows a terms and conditions HTML page from the app's assets in a WebView, with JavaScript and
 * DOM storage enabled and a custom chrome client. Orientation is applied on configuration changes
 * and again on every resume, so it also takes effect when the user returns to the screen without a
 * change.
 */
package com.velbevel.devplayer.activities

import android.content.res.Configuration
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velbevel.firepremium.R
import app.listeners.ActivityClickListener
import app.listeners.TermsWebChromeClient
import app.ui.AccountUtils
import app.ui.TimeUtils

class TermsConditionActivity : AppCompatActivity() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AccountUtils.applyOrientation(newConfig.orientation, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_terms_condition)

        findViewById<TextView>(R.id.tv_title)?.setText(getString(R.string.terms_and_conditions))

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ActivityClickListener(this, 12))

        // If the WebView lookup or any setup step throws, the stack trace is printed and the
        // activity stays open with only its title and back button.
        try {
            // This client is replaced on the next statement, so only TermsWebChromeClient stays
            // attached.
            findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()

            // Use a custom WebChromeClient
            findViewById<WebView>(R.id.webView).webChromeClient = TermsWebChromeClient(this)

            // Enable JavaScript and DOM storage
            findViewById<WebView>(R.id.webView)?.settings?.javaScriptEnabled = true
            findViewById<WebView>(R.id.webView)?.settings?.domStorageEnabled = true

            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/terms_and_conditions.html")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        // The current configuration is applied here because onConfigurationChanged does not run
        // when the screen simply resumes.
        val configuration = resources.configuration
        AccountUtils.applyOrientation(configuration.orientation, this)
    }
}
