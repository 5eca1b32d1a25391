package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import app.data.ExternalPlayerDao
import app.listeners.BaseActivity
import app.listeners.CatchupPlayerSelectListener
import app.listeners.ClickDispatcher
import app.listeners.LivePlayerSelectListener
import app.listeners.MoviePlayerSelectListener
import app.listeners.SeriesPlayerSelectListener
import app.listeners.ViewClickHandler
import app.ui.AccountUtils
import com.velbevel.firepremium.R
import prefs.AppPrefs

/**
 * The player used for live, movies, series and catch-up: the two built-in players and the added
 * external apps, one spinner each; the *PlayerSelectListener store the pick.
 */
class PlayerSelectionActivity : BaseActivity() {

    companion object {
    }

    /** A player as the spinners list it; the built-in ones carry their name as package. */
    class PlayerItem(@JvmField val playerName: String, @JvmField val packageName: String)

    /** In the spinners' order. */
    var externalPlayerList = ArrayList<PlayerItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_selection)
        findViewById<TextView?>(R.id.tv_title)?.text = getString(R.string.player_selection)
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(ViewClickHandler(this, 10))
        findViewById<Button?>(R.id.btnAddPlayer)?.setOnClickListener(ClickDispatcher(this, 12))
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every return, so players added meanwhile are listed.
        externalPlayerList = arrayListOf(PlayerItem("Default Player", "Default Player"), PlayerItem("Native Player", "Native Player"))
        ExternalPlayerDao(this).getExternalPlayers().forEach { externalPlayerList.add(PlayerItem(it.appName, it.packageName)) }
        val builtIn = if (AccountUtils.isNativeDefault()) "Native Player" else "Default Player"
        setup(R.id.spinnerLive, "live_player_name", "Native Player", LivePlayerSelectListener(this))
        setup(R.id.spinnerMovie, "movie_player_name", "Default Player", MoviePlayerSelectListener(this))
        setup(R.id.spinnerSeries, "series_player_name", builtIn, SeriesPlayerSelectListener(this))
        setup(R.id.spinnerCatchup, "catchup_player_name", builtIn, CatchupPlayerSelectListener(this))
    }

    /** Lists the players in the spinner, shows the stored one, then lets the listener store picks. */
    private fun setup(id: Int, key: String, default: String, listener: AdapterView.OnItemSelectedListener) {
        val spinner = findViewById<Spinner?>(id) ?: return
        spinner.onItemSelectedListener = null
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, externalPlayerList.map { it.playerName })
        val stored = AppPrefs.prefs?.getString(key, default) ?: default
        spinner.setSelection(externalPlayerList.indexOfFirst { it.playerName == stored }.coerceAtLeast(0), false)
        spinner.onItemSelectedListener = listener
    }
}
