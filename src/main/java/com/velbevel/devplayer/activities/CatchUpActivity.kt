/*
 * Shows the catch-up programme guide for one stream and plays a chosen programme from its archive.
 * onCreate reads the stream id from the intent and finishes at once if it is empty. Otherwise it
 * posts a short-EPG request whose answer reaches CatchUpEpgCallback. selectCategory filters
 * epgListings by the start prefix of a category and installs an EpgAdapter over the matches; a tap
 * builds a timeshift URL and opens the player named in preferences. toggleNoDataView switches
 * between the list and the empty view, and it always hides the progress bar.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.adapters.EpgAdapter
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import listeners.CatchUpEpgCallback
import app.listeners.ViewClickHandler
import app.ui.ApiClient
import app.ui.ApiService
import app.ui.AccountUtils
import ui.EpgResponseCallback
import app.ui.StreamPlaybackHelper
import app.ui.TimeUtils
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.player.StreamPlayerActivity
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity
import com.velbevel.firepremium.R
import kotlinx.android.synthetic.main.activity_catch_up.*
import app.player.LiveStreamStateHolder
import prefs.AppPrefs
import prefs.PlayerPrefs
import app.helpers.RecyclerLayoutHelper

class CatchUpActivity : BaseActivity() {








    /**
     * Last category passed to selectCategory, and only written there.
     */
    @JvmField
    var selectedCategory: String? = null
    var epgAdapter: EpgAdapter? = null
    var streamId: String = ""

    @JvmField
    var categoryNames: ArrayList<String> = ArrayList()

    /**
     * Full set of listings that selectCategory filters. This class only reads it, so it must be
     * filled before selectCategory is called, or every filter comes out empty.
     */
    var epgListings: ArrayList<EpgListing> = ArrayList()
    companion object{
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AccountUtils.applyOrientation(newConfig.orientation, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_catch_up)

        // Catch-up has no title, search or sort, so those header views are hidden and only the
        // category selector is shown.
        findViewById<TextView>(R.id.tv_title)?.visibility = View.GONE
        ivSearch?.visibility = View.GONE
        iv_sort?.visibility = View.GONE
        ll_select_categories?.visibility = View.VISIBLE

        streamId = intent.extras?.getString("stream_id").orEmpty()

        // Without a stream id there is nothing to request, so the activity finishes before any
        // layout or network work.
        if (streamId.isEmpty()) {
            finishActivity()
            return
        }

        recyclerView?.let { RecyclerLayoutHelper.setupLayoutManager(1, false, it) }
        // The spinner stays until toggleNoDataView runs, which hides it in both branches.
        include_progress_bar?.visibility = View.VISIBLE

        // Missing preferences fall back to empty strings, so the request is still attempted with a
        // blank server URL or blank credentials.
        val serverUrl = PlayerPrefs.prefs?.getString("url", "") ?: ""
        val currentStreamId = streamId

        val handler = CatchUpEpgCallback(this)

        // Building the client or the call can throw; for example, Retrofit rejects a malformed
        // base URL. Any such exception goes to handler.onError instead of escaping onCreate.
        try {
            val apiService =
                ApiClient
                    .buildRetrofit(serverUrl)
                    .create(ApiService::class.java)

            // The call runs asynchronously through enqueue. EpgResponseCallback gets the stream id
            // along with the handler. If postShortEpg returns null, no request is sent.
            apiService.postShortEpg(
                PlayerPrefs.prefs?.getString("username", "") ?: "",
                PlayerPrefs.prefs?.getString("password", "") ?: "",
                "get_simple_data_table",
                currentStreamId
            )?.enqueue(
                EpgResponseCallback(
                    handler,
                    currentStreamId
                )
            )

        } catch (e: Exception) {
            e.printStackTrace()
            handler.onError()
        }


        // Both listeners get code 4, and what each does with it is decided inside those listener
        // classes.
        ll_select_categories?.setOnClickListener(ActivityClickListener(this, 4))
        ivBack?.setOnClickListener(ViewClickHandler(this, 4))


    }

    override fun onResume() {
        super.onResume()
        // Ads are reloaded every time the activity returns to the foreground, not only on first
        // creation.
        loadAds(rl_ads, rl_ads2)
    }

    fun selectCategory(category: String) {
        // Called first, so the progress bar is hidden and the list shown even when no listing
        // matches.
        toggleNoDataView(true)
        val tempList = ArrayList<EpgListing>()
        val programList = this.epgListings
        selectedCategory = category
        tv_cat_selection?.text = TimeUtils.formatHeader(category)

        // Keep only the listings whose start matches the selected category
        for (epgListing in programList) {
            // A null start counts as empty, which matches only an empty category. An empty
            // category matches every listing, because every string starts with it.
            val startDate = epgListing.start ?: ""
            if (startDate.startsWith(category)) {
                tempList.add(epgListing)
            }
        }

        // When nothing matches, the adapter is left unchanged, so the list from the previous
        // selection, if any, stays on screen.
        if (tempList.isNotEmpty()) {
            epgAdapter = EpgAdapter(this, streamId, tempList, object : EpgAdapter.EpgItemListener {
                override fun onItemClick(listing: EpgListing) {
                    // Build the timeshift URL and open it in the player chosen for catch-up
                    val timeshiftUrl = StreamPlaybackHelper.buildTimeshiftUrl(listing, streamId)
                    // An empty URL makes the tap do nothing.
                    if (timeshiftUrl.isNotEmpty()) {
                        val context = this@CatchUpActivity
                        val epgTitle = AccountUtils.formatEpgText(listing.title ?: "")
                        // When no player is saved, the default depends on
                        // AccountUtils.isNativeDefault. Any saved value other than the two in-app
                        // names is treated as an external app.
                        val savePlayer = AppPrefs.prefs?.getString(
                            "catchup_player_name",
                            if (AccountUtils.isNativeDefault()) "Native Player" else "Default Player"
                        ) ?: "Default Player"

                        if (savePlayer == "Default Player") {
                            // Both in-app branches set the shared stream type to movie before
                            // launching, and they pass the same url, title and type extras with
                            // the timeshift action.
                            LiveStreamStateHolder.getInstance().streamType = "movie"
                            val intent = Intent(context, MyMoviePlayerActivity::class.java)
                            intent.putExtra("url", timeshiftUrl)
                            intent.putExtra("title", epgTitle)
                            intent.putExtra("type", "timeshift")
                            intent.action = "timeshift"
                            context.startActivity(intent)
                        } else if (savePlayer == "Native Player") {
                            LiveStreamStateHolder.getInstance().streamType = "movie"
                            val intent = Intent(context, StreamPlayerActivity::class.java)
                            intent.putExtra("url", timeshiftUrl)
                            intent.putExtra("title", epgTitle)
                            intent.putExtra("type", "timeshift")
                            intent.action = "timeshift"
                            context.startActivity(intent)
                        } else {
                            // External playback gets the package name and app name from
                            // preferences plus the URL, but no title. The stream type holder is
                            // not touched on this path.
                            val intent = Intent(context, PlayExternalPlayerActivity::class.java)
                            val packageName = AppPrefs.prefs?.getString(
                                "catchup_player_package_name",
                                if (AccountUtils.isNativeDefault()) "Native Player" else "Default Player"
                            ) ?: "Default Player"
                            intent.putExtra("package_name", packageName)
                            val appName = AppPrefs.prefs?.getString(
                                "catchup_player_name",
                                if (!AccountUtils.isNativeDefault()) "Default Player" else "Native Player"
                            ) ?: "Default Player"
                            intent.putExtra("app_name", appName)
                            intent.putExtra("url", timeshiftUrl)
                            context.startActivity(intent)
                        }
                    }
                }
            })
            recyclerView?.adapter = epgAdapter
        }
    }

    fun toggleNoDataView(showData: Boolean) {
        // Hidden in both branches, so any call ends the loading state.
        include_progress_bar?.visibility = View.GONE
        if (showData) {
            noDataFound?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            ll_select_categories?.visibility = View.VISIBLE
        } else {
            noDataFound?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            ll_select_categories?.visibility = View.GONE
        }
    }
}
