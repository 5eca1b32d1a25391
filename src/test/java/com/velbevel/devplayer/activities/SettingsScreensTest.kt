/*
 * Drives the settings screens under Robolectric and checks that each choice lands in AppPrefs or
 * PlayerPrefs and is read back by the code that uses it. The @Before hook stores isActive first,
 * so the screens stay open. Each screen is built through start, clicked through the click
 * extension, and its posted work is flushed with idle. Launched intents are read from the activity
 * shadow's started-activity queue. The prefs stores are shared across the whole process, so
 * whatever one screen writes is what the next screen or helper reads within the same test.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import app.data.ExternalPlayerDao
import app.data.ParentalControlDao
import app.data.FavouriteStore
import app.ui.AccountUtils
import app.ui.StreamPlaybackHelper
import app.ui.TimeUtils
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import prefs.PlayerPrefs
import java.util.Calendar

/** G1-G6: the settings grid and the screens that store the settings the app reads back. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    /** The state passing licence checks leave; BaseActivity closes every screen otherwise. */
    @Before
    fun active() = AppPrefs.editor!!.putBoolean("isActive", true).commit().let { }
    /**
     * setup() runs the activity through create, start and resume and makes it visible, so its
     * views and click listeners are bound before the test touches them.
     */
    private fun <T : Activity> start(c: Class<T>): T = Robolectric.buildActivity(c).setup().get()
    /**
     * Runs the tasks queued on the main looper, so work a screen posts has happened before the
     * next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()
    /**
     * A getter rather than a stored value, so each use reads AppPrefs.prefs as it is at that
     * moment.
     */
    private val prefs get() = AppPrefs.prefs!!

    @Test
    fun eachSettingsTileOpensItsScreen() {
        val settings = start(NewSettingsActivity::class.java)
        val grid = settings.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView binds view holders only once it is measured and laid out; without the
        // fixed 2000 by 2000 layout, findViewHolderForAdapterPosition would return null and the !!
        // would throw.
        grid.measure(0, 0); grid.layout(0, 0, 2000, 2000)
        val opened = (0 until grid.adapter!!.itemCount).map {
            grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            // Each click queues one started intent and nextStartedActivity takes the oldest, so
            // the list of class names follows adapter order one for one.
            shadowOf(settings).nextStartedActivity.component!!.className.substringAfterLast('.')
        }
        // The fourteen names fix both the number of tiles and their order; BackUpActivity sits at
        // index 11, which is the row SettingsToolsTest clicks to reach the backup screen.
        assertEquals(listOf("GeneralSettingActivity", "CustomizationSettingActivity", "EPGSettingActivity",
            "StreamFormatActivity", "TimeFormatActivity", "ParentalControlActivity", "AddedExternalPlayerActivity",
            "PlayerSelectionActivity", "AppLanguageActivity", "SpeedTestActivity", "ClearActivity", "BackUpActivity",
            "ThemeActivity", "AboutActivity"), opened)
    }

    @Test
    fun aChosenLanguageIsStoredAndApplied() {
        val screen = start(AppLanguageActivity::class.java)
        // The third radio of the group, which the assertions below show stores the code fr.
        screen.findViewById<RadioGroup>(R.id.rg_language).getChildAt(2).performClick()
        assertEquals("fr", prefs.getString("language", ""))
        // The locale is checked on the screen that made the choice and again on AboutActivity
        // started afterwards, so the stored language has to be applied whenever a screen starts,
        // not only to the current one.
        assertEquals("fr", screen.resources.configuration.locales[0].language)
        assertEquals("fr", start(AboutActivity::class.java).resources.configuration.locales[0].language)
    }

    @Test
    fun aChosenThemeIsStoredAndTheScreenRecreatedWithIt() {
        val controller = Robolectric.buildActivity(ThemeActivity::class.java).setup()
        assertTrue(controller.get().findViewById<RadioButton>(R.id.radio_theme4).isChecked)
        controller.get().click(R.id.radio_theme2)
        idle()
        // The stored value is the theme number, 2 for radio_theme2; the getInt default of 0 makes
        // the check fail if nothing was written.
        assertEquals(2, prefs.getInt("themes", 0))
        val shown = controller.get()
        assertTrue(shown.findViewById<RadioButton>(R.id.radio_theme2).isChecked)
        assertEquals(Color.parseColor("#0D47A1"), AccountUtils.getThemeColor(shown))
        // Any stored value but 2 to 5 is theme 1.
        AppPrefs.editor!!.putInt("themes", 9).commit()
        val odd = start(ThemeActivity::class.java)
        assertTrue(odd.findViewById<RadioButton>(R.id.radio_theme1).isChecked)
        // The out-of-range 9 yields the same colour as the first theme, so the radio group and
        // getThemeColor agree on the fallback.
        assertEquals(Color.parseColor("#B71C1C"), AccountUtils.getThemeColor(odd))
    }

    @Test
    fun timeAndStreamFormatsChangeShownTimesAndLiveUrls() {
        // Sets the time to 15:30 local time, so the 24-hour and 12-hour forms differ visibly:
        // 15:30 against 03:30 PM.
        val at = Calendar.getInstance().apply { set(2024, 0, 1, 15, 30) }.timeInMillis
        val time = start(TimeFormatActivity::class.java)
        assertTrue(time.findViewById<RadioButton>(R.id.radio_12).isChecked)
        time.click(R.id.radio_24)
        // The same instant formats differently right after each radio click, so formatTime reads
        // the chosen format from prefs on every call.
        assertEquals("15:30", TimeUtils.formatTime(at))
        time.click(R.id.radio_12)
        assertEquals("03:30 PM", TimeUtils.formatTime(at))

        // Server url, username and password are stored so buildLiveUrl has every part it needs;
        // stream id 5 is then appended to them.
        PlayerPrefs.editor!!.putString("url", "http://127.0.0.1:9/").putString("username", "u").putString("password", "p").commit()
        val stream = start(StreamFormatActivity::class.java)
        assertEquals("http://127.0.0.1:9/u/p/5", StreamPlaybackHelper.buildLiveUrl("5"))
        stream.click(R.id.radio_m3u8)
        assertEquals("http://127.0.0.1:9/live/u/p/5.m3u8", StreamPlaybackHelper.buildLiveUrl("5"))
        stream.click(R.id.radio_ts)
        assertEquals("http://127.0.0.1:9/live/u/p/5.ts", StreamPlaybackHelper.buildLiveUrl("5"))
        stream.click(R.id.radio_cast_ts)
        stream.click(R.id.checkboxCastRedirection)
        // The cast choice is stored as the extension with its leading dot, .ts, under its own key,
        // separate from the live format above.
        assertEquals(".ts", prefs.getString("cast_live_format", ""))
        assertTrue(prefs.getBoolean("isRedirectionCastEnable", false))
    }

    @Test
    fun everyToggleAndLayoutIsReadBackWhereItWasStored() {
        // Twenty boxes, each clicked once, so every reopened box must show the opposite of its
        // first state, whatever the defaults are.
        val boxes = listOf(R.id.checkbox_live_cat, R.id.checkbox_movie_cat, R.id.checkbox_series_cat,
            R.id.checkbox_channel_last_play, R.id.checkbox_hide_all_live_cat, R.id.checkbox_hide_all_movie_cat,
            R.id.checkbox_hide_all_Series_cat, R.id.checkbox_hide_live_tv, R.id.checkboxHideUnCategoryLive,
            R.id.checkboxHideUnCategoryMovies, R.id.checkboxHideUnCategorySeries, R.id.checkboxRecentWatchLive,
            R.id.checkboxRecentWatchMovie, R.id.checkboxRecentWatchSeries, R.id.checkboxFavLive, R.id.checkboxFavMovie,
            R.id.checkboxFavSeries, R.id.checkboxHideLiveName, R.id.checkboxHideMovieName, R.id.checkboxHideSeriesName)
        val layouts = listOf(R.id.radioLiveOnlyCat, R.id.radioMovieVertically, R.id.radioSeriesOnlyCat)
        val general = listOf(R.id.checkbox_auto_boot, R.id.checkbox_auto_play, R.id.checkbox_parental, R.id.checkbox_auto_update)
        // Reads each box's checked state in id order; it takes the activity, so the same ids can
        // be read on a reopened screen.
        fun states(a: Activity, ids: List<Int>) = ids.map { a.findViewById<CheckBox>(it).isChecked }

        val custom = start(CustomizationSettingActivity::class.java)
        val before = states(custom, boxes)
        (boxes + layouts).forEach { custom.click(it) }
        // A newly started screen has only the stored values to go by, so matching states show the
        // clicks were saved and not just drawn.
        val again = start(CustomizationSettingActivity::class.java)
        assertEquals(before.map { !it }, states(again, boxes))
        assertEquals(listOf(true, true, true), layouts.map { again.findViewById<RadioButton>(it).isChecked })
        // The three layout radios store numbers: radioLiveOnlyCat gives 3, radioMovieVertically 2,
        // radioSeriesOnlyCat 3.
        assertEquals(listOf(3, 2, 3), listOf("liveDashboardView", "movieDashboardContentView", "seriesDashboardContentView").map { prefs.getInt(it, 0) })

        val settings = start(GeneralSettingActivity::class.java)
        general.forEach { settings.click(it) }
        settings.findViewById<EditText>(R.id.editTextUserAgent).setText("Agent 7")
        settings.click(R.id.buttonUserAgentSave)
        val reopened = start(GeneralSettingActivity::class.java)
        // One click each leaves all four general boxes unchecked, so each of them starts checked
        // on a fresh store.
        assertEquals(listOf(false, false, false, false), states(reopened, general))
        assertEquals("Agent 7", reopened.findViewById<EditText>(R.id.editTextUserAgent).text.toString())
    }

    @Test
    fun hideTogglesChangeTheNextCategoryListAtOnce() {
        // loadPanel returns the HttpServer it starts; the finally block stops it even when an
        // assertion fails.
        val server = loadPanel()
        try {
            val store = FavouriteStore(AppActivity.appContext)
            // Marking the first stored live stream as favourite is what adds the Favorites row to
            // the live category list.
            store.addFavourite(store.getStreams("-1", "live", "live")[0], "favourite")
            // Category 2 is put under parental control; going by the lists below, it is the Sports
            // row, missing while parental control is on and back once the click clears it.
            ParentalControlDao(AppActivity.appContext).save(CategoryModel().apply { categoryId = "2"; categoryType = "live" }, false)
            // Starts a fresh CategoryActivity on every call, so each list reflects the prefs as
            // they stand, and returns the text of each row in the category fragment's list.
            fun live() = Robolectric.buildActivity(CategoryActivity::class.java, Intent().putExtra("type", "live")).setup().get()
                .also { idle() }.let { rows(it.categoryFragment!!.requireView().findViewById(R.id.recyclerView), R.id.text) }
            assertEquals(listOf("Favorites", "News", "Kids"), live())
            start(GeneralSettingActivity::class.java).click(R.id.checkbox_parental)
            assertEquals(listOf("Favorites", "News", "Sports", "Kids"), live())
            start(CustomizationSettingActivity::class.java).click(R.id.checkboxFavLive)
            // Clicking checkboxFavLive takes the Favorites row away at the next opening, with no
            // restart in between.
            assertEquals(listOf("News", "Sports", "Kids"), live())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aChosenPlayerIsStoredAndUsedAtPlay() {
        val players = ExternalPlayerDao(AppActivity.appContext)
        // The player row is written straight into the DAO's table; setSelection(2) below picks the
        // third spinner entry, which the assertion shows is this player.
        players.writableDatabase.insert(players.tableName, null, ContentValues().apply { put("app_name", "VLC"); put("package_name", "org.videolan.vlc") })
        val screen = start(PlayerSelectionActivity::class.java)
        listOf(R.id.spinnerLive, R.id.spinnerMovie).forEach { screen.findViewById<Spinner>(it).setSelection(2) }
        idle()
        assertEquals("org.videolan.vlc", prefs.getString("live_player_package_name", ""))
        for (type in listOf("live", "movie")) {
            // For both live and movie, playStream hands the stream to PlayExternalPlayerActivity
            // with the stored player's name and package as extras.
            StreamPlaybackHelper.playStream(screen, StreamDataModel().apply { streamId = "5"; streamType = type }, "1", type)
            val sent = shadowOf(screen).nextStartedActivity
            assertEquals(PlayExternalPlayerActivity::class.java.name, sent.component!!.className)
            assertEquals("VLC org.videolan.vlc", sent.getStringExtra("app_name") + " " + sent.getStringExtra("package_name"))
        }
    }
}
