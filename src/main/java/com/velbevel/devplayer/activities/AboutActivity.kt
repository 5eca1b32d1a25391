/*
 * Builds an about screen: onCreate wires the header icons to listener objects, fills items with
 * IconItem rows through addItem, and hands that list to an AboutItemAdapter together with an
 * AboutTypeListener. handleItemClick maps a row title back to an action. The title strings passed
 * to addItem therefore act as keys and must match the when branches exactly. The share, TV and
 * youtube intents are wrapped in try blocks, so a device with no matching app logs the error
 * instead of crashing.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AboutItemAdapter
import app.listeners.AboutTypeListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.LinkClickListener
import app.listeners.OptionClickListener
import app.listeners.ViewClickDispatcher
import models.IconItem
import app.ui.AccountUtils
import app.ui.TimeUtils
import app.ui.VpnLauncher
import androidx.core.content.ContextCompat
import app.helpers.RecyclerLayoutHelper
import com.velbevel.firepremium.R
import app.ui.ToastUtils

public class AboutActivity : BaseActivity() {

    /**
     * Rows for the adapter, kept in the order addItem appends them; the adapter receives this same
     * list instance.
     */
    private val items = ArrayList<IconItem>()

    public companion object {
        public const val REQUEST_CODE: Int = 0
    }

    /**
     * Appends one row; title is also the key handleItemClick matches on, while subtitle comes from
     * a string resource and icon may be null.
     */
    fun addItem(title: String, subtitle: String, icon: Drawable?) {
        val item = IconItem().apply {
            setTitle(title)
            setDescription(subtitle)
            setIcon(icon)
        }
        items.add(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_about)
        // Each listener gets this activity and an index; OptionClickListener and LinkClickListener
        // are each used twice, with indices 0 and 1, so the index tells apart the two views they
        // serve.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(OptionClickListener(this, 0))
        findViewById<ImageView>(R.id.ivGram)?.setOnClickListener(LinkClickListener(this, 0))
        findViewById<ImageView>(R.id.ivSkype)?.setOnClickListener(ViewClickDispatcher(this, 0))
        findViewById<ImageView>(R.id.ivTele)?.setOnClickListener(ClickDispatcher(this, 0))
        findViewById<ImageView>(R.id.ivWhatsApp)?.setOnClickListener(OptionClickListener(this, 1))
        // The WhatsApp icon keeps its listener but is set to GONE, so it is neither shown nor
        // clickable.
        findViewById<ImageView>(R.id.ivWhatsApp)?.visibility = View.GONE
        findViewById<ImageView>(R.id.ivYoutube)?.setOnClickListener(LinkClickListener(this, 1))

        // The label is the version resource with -1.1 appended, e.g. a resource of 3.0 is shown as
        // 3.0-1.1.
        val appVersion = getString(R.string.version) + "-1.1"
        findViewById<TextView>(R.id.tv_app_version)?.text = appVersion

        addItem(
            "youtube",
            getString(R.string.how_use_app),
            ContextCompat.getDrawable(this, R.drawable.ic_youtube)
        )
        addItem(
            "Get app for android tv",
            getString(R.string.get_app_tv),
            ContextCompat.getDrawable(this, R.drawable.ic_live_selected)
        )
        addItem(
            "In App Purchase",
            getString(R.string.in_app_purchase),
            ContextCompat.getDrawable(this, R.drawable.ic_shopping_cart)
        )
        addItem(
            "share",
            getString(R.string.recommended_to_friends),
            ContextCompat.getDrawable(this, R.drawable.ic_share)
        )
        addItem(
            "Rate Us",
            getString(R.string.rate_us),
            ContextCompat.getDrawable(this, R.drawable.ic_like)
        )
        addItem(
            "Help and Support",
            getString(R.string.help_support),
            ContextCompat.getDrawable(this, R.drawable.ic_support)
        )
        addItem(
            "Check Update",
            getString(R.string.check_update),
            ContextCompat.getDrawable(this, R.drawable.ic_refresh)
        )
        // The Other App row is added only on non-TV devices, so a TV shows seven rows instead of
        // eight, and that branch of handleItemClick cannot be reached from the list there.
        if (!AccountUtils.isTvDevice(this)) {
            addItem(
                "Other App",
                getString(R.string.other_application),
                ContextCompat.getDrawable(this, R.drawable.ic_mobile_application)
            )
        }

        // The layout manager is set before the adapter; if the RecyclerView is missing, both steps
        // are skipped by the safe calls.
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            RecyclerLayoutHelper.setupLayoutManager(1, false, it)
        }

        val itemClickListener = AboutTypeListener(this)

        // The adapter is created only after every addItem call, so the list is complete when it is
        // first bound.
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
            AboutItemAdapter(this, items, itemClickListener)
    }

    /**
     * Dispatches on the exact row title; any text without a branch is ignored.
     */
    fun handleItemClick(text: String) {
        when (text) {
            "share" -> {
                try {
                    // The shared text is the localized message followed by two fixed links, sent
                    // as plain text to whichever app accepts ACTION_SEND.
                    val link =
                        getString(R.string.share_app_message) + " https://play.google.com/store/apps/details?id=com.example.player&hl=en \n\n " +
                            "Android Smart Tv:\nhttps://player-tv.example/app"
                    val myIntent = Intent(Intent.ACTION_SEND)
                    myIntent.type = "text/plain"
                    myIntent.putExtra(Intent.EXTRA_TEXT, link)
                    this.startActivity(myIntent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            "Check Update" -> {
                // An explicit intent to an activity in this app, so it needs no try block.
                startActivity(Intent(this, AppUpdateActivity::class.java))
            }

            "Get app for android tv" -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://player-tv.example/app")
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "Help and Support" -> {
                // Help and Support goes to VpnLauncher.launch with allowInputRequired set to
                // false.
                VpnLauncher.launch(this, allowInputRequired = false)
            }
            "Other App" -> {
                val i = Intent(this, OtherAppActivity::class.java)
                startActivity(i)
            }

            "youtube" -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/channel/UCexamplechannel")
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Unlike the other catch blocks, this one also shows a device_not_supported
                    // toast, built from AppActivity.appContext.
                    ToastUtils.makeToast(AppActivity.appContext, getString(R.string.device_not_supported), 3000, 3).show()
                }
            }
        }
    }

}
