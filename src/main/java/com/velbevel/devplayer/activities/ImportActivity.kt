package com.velbevel.devplayer.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.FavouriteStore
import app.listeners.BaseActivity
import app.ui.AccountUtils
import app.ui.ApiClient
import app.ui.SeriesCallback
import app.ui.TimeUtils
import app.ui.ToastUtils
import callbacks.StreamDataCallback
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import prefs.AppPrefs
import prefs.PlayerPrefs
import retrofit2.Call

/**
 * Loads the live, movie and series categories and streams of the stored Xtream login into the local
 * store, stores their counts and the load date, then opens the guide import (external guide) or the
 * dashboard. Reached after a login and from the splash; with the action "already data loaded" and the
 * data still loaded it goes straight on to the dashboard.
 */
class ImportActivity : BaseActivity(), StreamDataCallback {

    private val store = FavouriteStore(this)
    private var series: ArrayList<StreamDataModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        super.onCreate(savedInstanceState)
        TimeUtils.setupActivity(this)
        setContentView(R.layout.activity_import)
        findViewById<LinearLayout?>(R.id.llStatus)?.visibility = View.VISIBLE
        findViewById<LinearLayout?>(R.id.ll_EPG)?.visibility = View.GONE
        loadAds(findViewById<RelativeLayout>(R.id.rl_ads), findViewById<RelativeLayout>(R.id.rl_ads2))
        // The splash sends every start here; the loaded flags are cleared there once the data is a day old.
        if (intent?.action == "already data loaded" && AppPrefs.prefs?.getBoolean("live_data_loaded", false) == true &&
            AppPrefs.prefs?.getBoolean("movie_data_loaded", false) == true) {
            openDashboard()
            return
        }
        Thread { importAll() }.start()
    }

    /** The panel's answer to [call]; a failed or empty answer throws, which ends the import with an error. */
    private fun <T : Any> body(call: Call<T?>?): T = call!!.execute().let { it.body() ?: throw IllegalStateException("HTTP ${it.code()}") }

    private fun importAll() {
        try {
            val api = ApiClient.createService(PlayerPrefs.prefs?.getString("url", ""))!!
            val user = PlayerPrefs.prefs?.getString("username", "")
            val pass = PlayerPrefs.prefs?.getString("password", "")
            showStep(getString(R.string.live))
            val liveCategories = body(api.getCategories(user, pass, "get_live_categories"))
            val live = body(api.getStreams(user, pass, "get_live_streams"))
            showStep(getString(R.string.movies))
            val movieCategories = body(api.getCategories(user, pass, "get_vod_categories"))
            val movies = body(api.getStreams(user, pass, "get_vod_streams"))
            showStep(getString(R.string.series))
            val seriesCategories = body(api.getCategories(user, pass, "get_series_categories"))
            // The series list goes through SeriesCallback, which reads the panel's varying field shapes.
            val seriesCall = api.getSeries(user, pass, "get_series")!!
            SeriesCallback(this, "get_series").onResponse(seriesCall, seriesCall.execute())
            val seriesList = series ?: throw IllegalStateException("get_series")
            store.prepare()
            store.insertCategories(liveCategories, "live", false)
            store.insertStreams(live, "live", false)
            store.insertCategories(movieCategories, "movie", false)
            store.insertStreams(movies, "movie", false)
            store.insertCategories(seriesCategories, "series", false)
            store.insertStreams(seriesList, "series", false)
            saveCounts(liveCategories, live, movieCategories, movies, seriesCategories)
            // With the external guide source, ImportEPGActivity loads the guide, then opens the dashboard.
            runOnUiThread { if (AccountUtils.isExternalEpgEnabled()) { startActivity(Intent(this, ImportEPGActivity::class.java)); finish() } else openDashboard() }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                findViewById<TextView?>(R.id.tvLoading)?.text = getString(R.string.load_data_error)
                ToastUtils.makeToast(AppActivity.appContext, getString(R.string.load_data_error), 3000, 3).show()
            }
        }
    }

    private fun saveCounts(
        liveCategories: ArrayList<CategoryModel>, live: ArrayList<StreamDataModel>,
        movieCategories: ArrayList<CategoryModel>, movies: ArrayList<StreamDataModel>, seriesCategories: ArrayList<CategoryModel>
    ) {
        AppPrefs.setLiveCategoryCount(liveCategories.size.toString())
        AppPrefs.setLiveStreamCount(live.size.toString())
        AppPrefs.setMovieCategoryCount(movieCategories.size.toString())
        AppPrefs.setMovieStreamCount(movies.size.toString())
        AppPrefs.setSeriesCategoryCount(seriesCategories.size.toString())
        AppPrefs.setLiveDataLoaded(true)
        AppPrefs.setMovieDataLoaded(true)
        // The splash compares this date with today to reload the data after a day.
        AppPrefs.editor?.putString("date", TimeUtils.getCurrentDate())?.apply()
    }

    private fun showStep(text: String) = runOnUiThread { findViewById<TextView?>(R.id.tvLoading)?.text = text }

    fun openDashboard() {
        val intent = Intent(this, NewDashboardActivity::class.java)
        intent.action = "already data loaded"
        startActivity(intent)
        finish()
    }

    override fun onSuccess(streams: ArrayList<StreamDataModel>, action: String) {
        series = streams
    }

    override fun onError(action: String) {
        series = null
    }
}
