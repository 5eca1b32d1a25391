/*
 * Lists external player apps saved through ExternalPlayerDao and removes the ones that are no
 * longer installed. onCreate sets the layout, click listeners, ads and the layout manager.
 * onResume calls refreshPlayers, which reads the saved players, deletes uninstalled packages,
 * reads them again and then shows either the list or the add-player prompt. onAddClicked, reload
 * and openPlayerList all open ShowExternalPlayerListActivity.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ExternalPlayerAdapter
import app.data.ExternalPlayerDao
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.ui.TimeUtils
import app.helpers.RecyclerLayoutHelper
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import com.velbevel.firepremium.R

public class AddedExternalPlayerActivity : BaseActivity() {

    /**
     * Replaced with a new list on every refresh, never modified in place.
     */
    var playerList = ArrayList<ExternalPlayerModelClass>()
    var dbHelper: ExternalPlayerDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_select_external_player)

        findViewById<LinearLayout>(R.id.ll_add)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_add_player)?.visibility = View.GONE

        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener(ViewClickHandler(this, 0))
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.external_player)

        findViewById<LinearLayout>(R.id.ll_add)?.setOnClickListener(ViewClickDispatcher(this, 2))
        findViewById<LinearLayout>(R.id.ll_add_player)?.setOnClickListener(ClickDispatcher(this, 2))
        findViewById<ImageView>(R.id.iv_add)?.setOnClickListener(ActivityClickListener(this, 1))

        loadAds(
            findViewById(R.id.rl_ads),
            findViewById(R.id.rl_ads2)
        )
        // recyclerView
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            RecyclerLayoutHelper.setupLayoutManager(1, false, it)
        }
    }

    public override fun onResume() {
        super.onResume()
        refreshPlayers()
    }

    fun refreshPlayers() {
        // A new DAO is created on every refresh; the non-null assertions below depend on this
        // assignment.
        dbHelper = ExternalPlayerDao(this@AddedExternalPlayerActivity)
        playerList = dbHelper!!.getExternalPlayers()
        if (playerList.isNotEmpty()) {
            for (i in playerList.indices) {
                val dbid = playerList[i].id
                val playerPackage = playerList[i].packageName
                // An entry whose package the PackageManager cannot find is deleted by its package
                // name.
                val isInstalled = isPackageInstalled(playerPackage, this.packageManager)
                if (!isInstalled) {
                    dbHelper?.deleteExternalPlayer(playerPackage)
                }
            }
        }
        playerList = ArrayList()

        // Read again so the adapter sees only the entries that survived the deletions above.
        playerList = dbHelper!!.getExternalPlayers()
        if (playerList.isNotEmpty()) {
            showPlayerList(true)
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter =
                ExternalPlayerAdapter(
                    activity = this,
                    appInfoList = playerList,
                    context = this
                )
        } else showPlayerList(false)
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; only that exception
     * clears found, and any other exception propagates to the caller.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        var found = true
        try {
            packageManager.getPackageInfo(packageName, 1)
        } catch (e: PackageManager.NameNotFoundException) {
            found = false
        }
        return found
    }

    /**
     * Hides the progress bar in both branches, so it stays hidden after the first refresh.
     */
    public fun showPlayerList(isShow: Boolean) {
        findViewById<View>(R.id.include_progress_bar)?.visibility = View.GONE
        // Exactly one of the add prompt and the list is visible at a time.
        if (isShow) {
            findViewById<LinearLayout>(R.id.ll_add_player)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_add_player)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.GONE
        }
    }

    fun onAddClicked() = openPlayerList()

    fun reload() = openPlayerList()

    public fun openPlayerList() {
        val intent = Intent(this, ShowExternalPlayerListActivity::class.java)
        this.startActivity(intent)
    }
}
