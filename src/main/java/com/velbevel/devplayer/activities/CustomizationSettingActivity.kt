/*
 * Shows the customisation screen: each checkbox and each of the three dashboard radio groups is
 * first set from the values stored in AppPrefs.prefs, and only then is a change listener from the
 * app.listeners toggle objects attached to it. Because every listener is attached after the stored
 * state is applied, building the screen does not fire any of them, and only later user changes
 * reach those shared listeners. A missing prefs object gives the same result as a missing key,
 * since each ?: fallback equals the default passed to getBoolean, and a null getInt result falls
 * into the else branch. The ad containers are handed to loadAds on every resume.
 */
package com.velbevel.devplayer.activities

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.listeners.ActivityClickListener
import app.listeners.BaseActivity
import app.listeners.CastFormatListener
import app.listeners.LiveSettingToggles
import app.listeners.MovieSettingToggles
import app.listeners.PlaybackSettingToggles
import app.listeners.SeriesSettingToggles
import app.listeners.StreamFormatListener
import app.listeners.SeriesFormatListener
import prefs.AppPrefs
import com.velbevel.firepremium.R

/**
 * Keeps no view state in fields; the widgets hold it, and they are rebuilt from AppPrefs each time
 * onCreate runs.
 */
class CustomizationSettingActivity : BaseActivity() {

    companion object{
        const val NONE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call, otherwise every lookup returns null
        // and, because of the ?. calls, each line below silently does nothing.
        setContentView(R.layout.activity_customization_setting)
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener(ActivityClickListener(this, 6))
        findViewById<TextView?>(R.id.tv_title)?.text = getString(R.string.app_customisation)
        // Defaults differ per key: auto_play_live_channel and the three hideAll*Cat keys default
        // to checked, and every other key defaults to unchecked.
        findViewById<CheckBox?>(R.id.checkbox_live_cat)?.isChecked  = AppPrefs.prefs?.getBoolean("live_type", false) ?: false
        findViewById<CheckBox?>(R.id.checkbox_movie_cat)?.isChecked = AppPrefs.prefs?.getBoolean("movieType", false) ?: false
        findViewById<CheckBox?>(R.id.checkbox_series_cat)?.isChecked = AppPrefs.prefs?.getBoolean("seriesType", false) ?: false
        findViewById<CheckBox?>(R.id.checkbox_channel_last_play)?.isChecked = AppPrefs.prefs?.getBoolean("auto_play_live_channel", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_hide_all_live_cat)?.isChecked = AppPrefs.prefs?.getBoolean("hideAllLiveCat", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_hide_all_movie_cat)?.isChecked = AppPrefs.prefs?.getBoolean("hideAllMovieCat", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_hide_all_Series_cat)?.isChecked = AppPrefs.prefs?.getBoolean("hideAllSeriesCat", true) ?: true
        findViewById<CheckBox?>(R.id.checkbox_hide_live_tv)?.isChecked = AppPrefs.prefs?.getBoolean("hideLiveTv", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxHideUnCategoryLive)?.isChecked = AppPrefs.prefs?.getBoolean("hideUnCategoryLiveEnable",false) ?: false
        findViewById<CheckBox?>(R.id.checkboxHideUnCategoryMovies)?.isChecked = AppPrefs.prefs?.getBoolean("hideUnCategoryMovieEnable",false) ?: false
        findViewById<CheckBox?>(R.id.checkboxHideUnCategorySeries)?.isChecked = AppPrefs.prefs?.getBoolean("hideUnCategorySeriesEnable",false) ?: false
        findViewById<CheckBox?>(R.id.checkboxRecentWatchLive)?.isChecked = AppPrefs.prefs?.getBoolean("hideRecentWatchLive", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxRecentWatchMovie)?.isChecked = AppPrefs.prefs?.getBoolean("hideRecentWatchMovie", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxRecentWatchSeries)?.isChecked = AppPrefs.prefs?.getBoolean("hideRecentWatchSeries", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxFavLive)?.isChecked = AppPrefs.prefs?.getBoolean("hideFavLive", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxFavMovie)?.isChecked = AppPrefs.prefs?.getBoolean("hideFavMovie", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxFavSeries)?.isChecked = AppPrefs.prefs?.getBoolean("hideFavSeries", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxHideLiveName)?.isChecked = AppPrefs.prefs?.getBoolean("isHideLiveName", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxHideMovieName)?.isChecked = AppPrefs.prefs?.getBoolean("isHideMovieName", false) ?: false
        findViewById<CheckBox?>(R.id.checkboxHideSeriesName)?.isChecked = AppPrefs.prefs?.getBoolean("isHideSeriesName", false) ?: false
        // Listeners are attached only after every checkbox above has its stored state, because
        // setting isChecked while a listener is present would invoke the toggle during screen
        // setup; each toggle is read from a property of a holder object rather than created here.
        findViewById<CheckBox?>(R.id.checkboxFavLive)?.setOnCheckedChangeListener(LiveSettingToggles.favLiveToggle)
        findViewById<CheckBox?>(R.id.checkboxFavMovie)?.setOnCheckedChangeListener(PlaybackSettingToggles.hideFavMovieToggle)
        findViewById<CheckBox?>(R.id.checkboxFavSeries)?.setOnCheckedChangeListener(LiveSettingToggles.favSeriesToggle)
        findViewById<CheckBox?>(R.id.checkboxHideUnCategoryLive)?.setOnCheckedChangeListener(
            MovieSettingToggles.uncategorizedLiveToggle)
        findViewById<CheckBox?>(R.id.checkboxHideUnCategoryMovies)?.setOnCheckedChangeListener(
            SeriesSettingToggles.uncategorizedMovieToggle)
        findViewById<CheckBox?>(R.id.checkboxHideUnCategorySeries)?.setOnCheckedChangeListener(
            PlaybackSettingToggles.uncategorizedSeriesToggle)
        findViewById<CheckBox?>(R.id.checkboxRecentWatchLive)?.setOnCheckedChangeListener(
            LiveSettingToggles.recentLiveToggle)
        findViewById<CheckBox?>(R.id.checkboxRecentWatchMovie)?.setOnCheckedChangeListener(
            MovieSettingToggles.recentMovieToggle)
        findViewById<CheckBox?>(R.id.checkboxRecentWatchSeries)?.setOnCheckedChangeListener(
            SeriesSettingToggles.recentSeriesToggle)
        findViewById<CheckBox?>(R.id.checkbox_live_cat)?.setOnCheckedChangeListener(
            PlaybackSettingToggles.liveTypeToggle)
        findViewById<CheckBox?>(R.id.checkbox_movie_cat)?.setOnCheckedChangeListener(
            MovieSettingToggles.movieTypeToggle)
        findViewById<CheckBox?>(R.id.checkbox_series_cat)?.setOnCheckedChangeListener(
            SeriesSettingToggles.seriesTypeToggle)
        findViewById<CheckBox?>(R.id.checkbox_channel_last_play)?.setOnCheckedChangeListener(
            PlaybackSettingToggles.autoPlayLiveToggle)
        findViewById<CheckBox?>(R.id.checkbox_hide_all_live_cat)?.setOnCheckedChangeListener(
            LiveSettingToggles.hideAllLiveCatToggle)
        findViewById<CheckBox?>(R.id.checkbox_hide_all_movie_cat)?.setOnCheckedChangeListener(
            MovieSettingToggles.hideAllMovieCatToggle)
        findViewById<CheckBox?>(R.id.checkbox_hide_all_Series_cat)?.setOnCheckedChangeListener(
            SeriesSettingToggles.hideAllSeriesCatToggle)
        findViewById<CheckBox?>(R.id.checkbox_hide_live_tv)?.setOnCheckedChangeListener(
            PlaybackSettingToggles.hideLiveTvToggle)

        findViewById<CheckBox?>(R.id.checkboxHideLiveName)?.setOnCheckedChangeListener(
            LiveSettingToggles.liveNameToggle)
        findViewById<CheckBox?>(R.id.checkboxHideMovieName)?.setOnCheckedChangeListener(
            MovieSettingToggles.movieNameToggle
        )
        findViewById<CheckBox?>(R.id.checkboxHideSeriesName)?.setOnCheckedChangeListener(
            SeriesSettingToggles.seriesNameToggle
        )
        // Stored mode picks the radio button: 2 selects vertical, 3 selects only-categories, and
        // anything else selects horizontal, including the default 1, an unknown number such as 5,
        // or null when prefs is missing.
        when (AppPrefs.prefs?.getInt("liveDashboardView", 1)) {
            2 -> {
                findViewById<RadioButton?>(R.id.radioLiveVertically)?.isChecked = true
            }
            3 -> {
                findViewById<RadioButton?>(R.id.radioLiveOnlyCat)?.isChecked = true
            }
            else -> {
                findViewById<RadioButton?>(R.id.radioLiveHorizontally)?.isChecked = true
            }
        }
        // Attached after the initial check so that restoring the saved mode is not reported as a
        // change.
        findViewById<RadioGroup?>(R.id.radioLiveDashboard)?.setOnCheckedChangeListener(CastFormatListener.listener)
        // Same mapping as the live dashboard, read from the series key.
        when (AppPrefs.prefs?.getInt("seriesDashboardContentView", 1)) {
            2 -> {
                findViewById<RadioButton?>(R.id.radioSeriesVertically)?.isChecked = true
            }
            3 -> {
                findViewById<RadioButton?>(R.id.radioSeriesOnlyCat)?.isChecked = true
            }
            else -> {
                findViewById<RadioButton?>(R.id.radioSeriesHorizontally)?.isChecked = true
            }
        }
        findViewById<RadioGroup?>(R.id.radioSeriesDashboard)?.setOnCheckedChangeListener(SeriesFormatListener.listener)
        // Same mapping again, read from the movie key.
        when (AppPrefs.prefs?.getInt("movieDashboardContentView", 1)) {
            2 -> {
                findViewById<RadioButton?>(R.id.radioMovieVertically)?.isChecked = true
            }
            3 -> {
                findViewById<RadioButton?>(R.id.radioMovieOnlyCat)?.isChecked = true
            }
            else -> {
                findViewById<RadioButton?>(R.id.radioMovieHorizontally)?.isChecked = true
            }
        }
        findViewById<RadioGroup?>(R.id.radioMovieDashboard)?.setOnCheckedChangeListener(
            StreamFormatListener.listener)
    }

    /**
     * Runs on every resume, including a return from another screen, so both ad containers are
     * passed to loadAds again each time.
     */
    override fun onResume() {
        super.onResume()
        loadAds(
            findViewById<RelativeLayout?>(R.id.rl_ads),
            findViewById<RelativeLayout?>(R.id.rl_ads2),
        )
    }
}
