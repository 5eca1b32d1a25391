/*
 * Shows a grid of settings tiles. onCreate sets the title and back handler, fills settingItems
 * through addItem in a fixed order, and then chooses a grid of 5 columns on TV and 4 elsewhere.
 * The filled list goes to SettingBoxAdapter together with a SettingsItemListener, and ads are
 * requested on each resume.
 */
package com.velbevel.devplayer.activities

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SettingBoxAdapter
import app.listeners.BaseActivity
import app.listeners.SettingsItemListener
import app.listeners.ViewClickHandler
import app.ui.AccountUtils
import com.velbevel.firepremium.R
import models.IconItem

class NewSettingsActivity : BaseActivity() {
    //CompanionObject Start
    //CompanionObject End

    //Variable Start
    var settingItems = ArrayList<IconItem>()
    //Variable End

    //Fun Start
    fun addItem(title: String, label: String, drawable: Drawable?) {
        // Each call builds one IconItem and appends it without checking for duplicates, so the
        // list order is exactly the call order.
        val item = IconItem()
        item.title = title
        item.label = label
        item.icon = drawable
        settingItems.add(item)
    }
    //Fun End

    //Override Method Start
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_settings)

        findViewById<TextView>(R.id.tv_title)?.setText(getString(R.string.settings))
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ViewClickHandler(this,8))
        findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(GridLayoutManager(this, 4))

        // The first argument is a fixed literal, while the label comes from string resources, so
        // translation changes only the label. Keep these literals exactly as they are, mixed case
        // included, unless every reader of IconItem.title changes too.
        addItem("General Setting",getString(R.string.general_setting), ContextCompat.getDrawable(this, R.drawable.general_setting))
        addItem("customization",getString(R.string.app_customisation), ContextCompat.getDrawable(this, R.drawable.app_customizations))
        addItem("EPG Time Shift",getString(R.string.epg_time_shift), ContextCompat.getDrawable(this, R.drawable.epg_time_shift))
        addItem("stream_format",getString(R.string.stream_format), ContextCompat.getDrawable(this, R.drawable.stream_format))
        addItem("time_format",getString(R.string.time_format), ContextCompat.getDrawable(this, R.drawable.time_format))
        addItem("Parental Control",getString(R.string.parental_control), ContextCompat.getDrawable(this, R.drawable.parental_control))
        addItem("External Player",getString(R.string.external_player), ContextCompat.getDrawable(this, R.drawable.external_player))
        addItem("Player Selection",getString(R.string.player_selection), ContextCompat.getDrawable(this, R.drawable.player_selection))
        addItem("language",getString(R.string.app_language), ContextCompat.getDrawable(this, R.drawable.app_language))
        addItem("Speed Test",getString(R.string.speed_test), ContextCompat.getDrawable(this, R.drawable.speed_test))
        addItem("Clear Data",getString(R.string.clear_data), ContextCompat.getDrawable(this, R.drawable.clear_data))
        addItem("BackUp",getString(R.string.back_up), ContextCompat.getDrawable(this, R.drawable.back_up))
        addItem("themes",getString(R.string.app_themes), ContextCompat.getDrawable(this, R.drawable.app_themes))
        addItem("About Us",getString(R.string.about_us), ContextCompat.getDrawable(this, R.drawable.about_us))

        // This replaces the earlier 4-column manager. With the 14 items above, a TV shows rows of
        // 5, 5 and 4, and other devices show rows of 4, 4, 4 and 2.
        findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutManager(
            if (AccountUtils.isTvDevice(this)) GridLayoutManager(this, 5) else GridLayoutManager(this, 4)
        )

        // The adapter is attached only after all 14 items are in settingItems and the final layout
        // manager is set.
        findViewById<RecyclerView>(R.id.recyclerView)?.setAdapter(SettingBoxAdapter(this, settingItems, SettingsItemListener(this)))

    }

    override fun onResume() {
        super.onResume()
        // Both ad containers are passed on every resume.
        showAds(findViewById(R.id.rl_ads), findViewById(R.id.rl_ads2) )
    }
    //Override Method End
}
