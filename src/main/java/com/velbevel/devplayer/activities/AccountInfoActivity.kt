/*
 * Shows account details read from AppPrefs string entries, replacing each empty value with the n_a
 * string. onCreate sets the layout, labels and styles the refresh and back buttons with focus
 * listeners, and then calls populateAccountInfo once. onResume loads ads into two containers every
 * time the screen returns. Expiry and creation values are read as whole seconds in text form,
 * multiplied into milliseconds and formatted as US English long dates.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import prefs.AppPrefs
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.ui.ButtonDrawableFocusListener
import app.ui.TimeUtils
import androidx.core.content.ContextCompat
import com.velbevel.firepremium.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

public class AccountInfoActivity : BaseActivity() {
    /**
     * Must run after setContentView, because every view is looked up by id and a missing view is
     * skipped by the safe calls; if AppPrefs.prefs is null, every value takes its default.
     */
    fun populateAccountInfo() {
        val username = AppPrefs.prefs?.getString("username", "") ?: ""
        val status = AppPrefs.prefs?.getString("status", "") ?: ""
        val activeconnection = AppPrefs.prefs?.getString("activeconnection", "") ?: ""
        // Unlike the other values, this one keeps a possible null, which is why isNullOrEmpty is
        // used below.
        val maxConnection = AppPrefs.prefs?.getString("MaxConnection", "")
        // A missing key shows No, while a stored empty string shows n_a.
        val istrail = AppPrefs.prefs?.getString("istrail", "No") ?: "No"
        val createdAt = AppPrefs.prefs?.getString("createdAt", "") ?: ""

        if (username.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_username)?.text = username
        } else {
            findViewById<TextView>(R.id.tv_username)?.text = getString(R.string.n_a)
        }
        if (status.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_account_status)?.text = status
        } else findViewById<TextView>(R.id.tv_account_status)?.text = getString(R.string.n_a)

        findViewById<TextView>(R.id.tv_expriy)?.let {
            val expDate = AppPrefs.prefs?.getString("expdate", "") ?: ""
            // An empty expiry shows the unlimited string instead of a date.
            val date = if (expDate.isNotEmpty()) {
                // A stored 1700000000 becomes 1700000000000 ms. Text that is not a number, or is
                // above Int.MAX_VALUE, fails toInt and keeps 1, which formats as the epoch start.
                var expirySeconds = 1
                try {
                    expirySeconds = expDate.toInt()
                } catch (e: NumberFormatException) {
                    // an unparsable value keeps the default of one second
                }
                // The 1000L makes the product a Long; an Int product would overflow for any value
                // above about 2147483.
                SimpleDateFormat("MMMM d, yyyy", Locale.US).format(Date(expirySeconds * 1000L))
            } else {
                getString(R.string.unlimited) ?: AppActivity.getAppContext().getString(R.string.unlimited)
            }
            it.text = date
        }

        if (activeconnection.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_active_connection)?.text = activeconnection
        } else findViewById<TextView>(R.id.tv_active_connection)?.text = getString(R.string.n_a)

        if (maxConnection.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_max_connection)?.text = getString(R.string.n_a)
        } else findViewById<TextView>(R.id.tv_max_connection)?.text = maxConnection

        if (istrail.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_istrail)?.text = istrail
        } else findViewById<TextView>(R.id.tv_istrail)?.text = getString(R.string.n_a)

        if (createdAt.isNotEmpty()) {
            // The same seconds-to-date conversion and the same fallback to 1 as the expiry above.
            var createdSeconds = 1
            try {
                createdSeconds = createdAt.toInt()
            } catch (e: NumberFormatException) {
                // an unparsable value keeps the default of one second
            }
            val createDate = SimpleDateFormat("MMMM d, yyyy", Locale.US).format(Date(createdSeconds * 1000L))
            findViewById<TextView>(R.id.tv_created_at)?.text = createDate
        } else findViewById<TextView>(R.id.tv_created_at)?.text = getString(R.string.n_a)
        // The created-at row is hidden after its text is set, so the value is filled in but not
        // visible.
        findViewById<LinearLayout>(R.id.layoutCreatedAt)?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_account_info)

        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.account_info)

        // Each listener gets this activity and an index that picks the action it performs for this
        // view.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ViewClickDispatcher(this, 1))
        findViewById<Button>(R.id.btn_positive)?.text = getString(R.string.refresh)
        findViewById<Button>(R.id.btn_negative)?.text = getString(R.string.back)
        findViewById<Button>(R.id.btn_negative)?.setOnClickListener(ClickDispatcher(this, 1))
        findViewById<Button>(R.id.btn_positive)?.setOnClickListener(ActivityClickListener(this, 0))

        // Both buttons start with the white drawable and black text; the white drawable is also
        // the first drawable given to their focus listeners below.
        findViewById<Button>(R.id.btn_positive)?.background =
            ContextCompat.getDrawable(this, R.drawable.button_white_drawable)
        findViewById<Button>(R.id.btn_negative)?.background =
            ContextCompat.getDrawable(this, R.drawable.button_white_drawable)

        findViewById<Button>(R.id.btn_positive)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorBlack
            )
        )
        findViewById<Button>(R.id.btn_negative)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.colorBlack
            )
        )

        // A separate ButtonDrawableFocusListener is attached to each button, each with the same
        // two drawables.
        findViewById<Button>(R.id.btn_positive)?.onFocusChangeListener =
            ButtonDrawableFocusListener(
                findViewById(R.id.btn_positive),
                this,
                R.drawable.button_white_drawable,
                R.drawable.button1_drawable
            )
        findViewById<Button>(R.id.btn_negative)?.onFocusChangeListener =
            ButtonDrawableFocusListener(
                findViewById(R.id.btn_negative),
                this,
                R.drawable.button_white_drawable,
                R.drawable.button1_drawable
            )

        // Fields are filled only here, so prefs that change while the screen is paused are not
        // reflected by onResume.
        populateAccountInfo()
    }

    public override fun onResume() {
        super.onResume()
        // Runs on every resume, after onCreate has set the layout, so both ad containers can be
        // found.
        loadAds(
            findViewById(R.id.rl_ads),
            findViewById(R.id.rl_ads2)
        )
    }
    public companion object {
    }
}
