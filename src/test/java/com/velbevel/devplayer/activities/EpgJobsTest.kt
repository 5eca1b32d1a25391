/*
 * Covers the EPG features against a PanelServer started on a free port from
 * stubs/panel/panel-data.json, which is found whether the tests run from the module or from its
 * parent directory. Before each test the default time zone is set to UTC, the player prefs point
 * at the server with the demo login, and the live streams fetched through ApiClient are inserted
 * into FavouriteStore, so the screens read their channels from that store. liveRows builds a
 * StreamActivity on an "All" category and returns a function, not a list, so each call reads the
 * view holders bound at that moment. programmes does the same for the guide screen. The server is
 * stopped after each test.
 */
package com.velbevel.devplayer.activities

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChannelListAdapter
import app.adapters.EpgAdapter
import app.data.FavouriteStore
import app.storage.EpgDatabaseHelper
import app.ui.ApiClient
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PlayerPrefs
import stubs.panel.PanelServer
import java.nio.file.Paths
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** EPG jobs E1-E4 against the panel stand-in, from the app's own start (its application AppActivity). */
@RunWith(RobolectricTestRunner::class)
class EpgJobsTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun loggedInWithTheLiveChannelsLoaded() {
        // UTC comes first so the hour arithmetic below, done on epoch milliseconds, lines up with
        // the times the screens show.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        val root = if (Paths.get("stubs").toFile().isDirectory) Paths.get(".") else Paths.get("..")
        // Port 0 lets the system choose a port, and PanelServer.port reads back the one actually
        // used to build base.
        server = PanelServer.start(0, root.resolve("stubs/panel/panel-data.json"))
        base = "http://127.0.0.1:${PanelServer.port(server)}/"
        PlayerPrefs.editor!!.putString("url", base).putString("username", "demo").putString("password", "demo123").commit()
        AppPrefs.editor!!.putBoolean("isActive", true).commit()
        // Each `!!` throws if a step of the fetch returns null, so a failed login or request stops
        // the setup at once.
        val live = ApiClient.createService(base)!!.getStreams("demo", "demo123", "get_live_streams")!!.execute().body()!!
        FavouriteStore(app).insertStreams(ArrayList(live), "live", false)
    }

    @After
    fun stop() = server.stop(0)

    private fun liveRows(): () -> List<ChannelListAdapter.ChannelViewHolder> {
        // An "All" live category with id "-1".
        val all = CategoryModel().apply { categoryId = "-1"; categoryName = "All"; categoryType = "live" }
        val rv = Robolectric.buildActivity(StreamActivity::class.java, Intent(app, StreamActivity::class.java).putExtra("model", all))
            .setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        // A position whose holder is not laid out gives null and is dropped, so the list can be
        // shorter than itemCount.
        return { (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it) as ChannelListAdapter.ChannelViewHolder? } }
    }

    private fun guide(): EPGActivity = Robolectric.buildActivity(EPGActivity::class.java).setup().get()

    private fun EPGActivity.programmes(): List<EpgAdapter.CatchUpViewHolder> {
        val rv = findViewById<RecyclerView>(R.id.rv_programmes)
        return (0 until (rv.adapter?.itemCount ?: 0)).mapNotNull { rv.findViewHolderForAdapterPosition(it) as EpgAdapter.CatchUpViewHolder? }
    }

    @Test
    fun e1LiveRowsShowTheProgrammeOnAirFromTheShortEpg() {
        // external_epg false makes the rows use the panel's short EPG.
        AppPrefs.editor!!.putBoolean("external_epg", false).putBoolean("hideEpgProgressbar", false).commit()
        val rows = liveRows()
        val none = app.getString(R.string.no_program_found)
        // Waits until all four rows are bound and both the first row's programme and the fourth
        // row's "no programme" text have arrived.
        awaitLooper { rows().size == 4 && rows()[0].programText.text == "News Now" && rows()[3].programText.text == none }
        // News Now runs through the current hour: the bar shows the part run, and is hidden by the pref.
        val run = (System.currentTimeMillis() % 3_600_000L * 100 / 3_600_000L).toInt()
        assertTrue("${rows()[0].progressBar.progress} vs $run", Math.abs(rows()[0].progressBar.progress - run) <= 1)
        assertEquals(View.GONE, rows()[0].progressBar.visibility)
        assertEquals("Live Match", rows()[2].programText.text)

        AppPrefs.editor!!.putBoolean("hideEpg", true).commit()
        // hideEpg is read when a row binds, so the rows are rebound and the main looper is idled
        // before visibility is checked.
        rows()[0].bindingAdapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, rows()[0].programText.visibility)
    }

    @Test
    fun e2TheGuideScreenShowsEachChannelsProgrammes() {
        val epg = guide()
        awaitLooper { epg.programmes().size == 3 }
        assertEquals(listOf("News Now", "Weather", "Late News"), epg.programmes().map { it.titleView.text.toString() })
        assertEquals("What is on right now.", epg.programmes()[0].descriptionView.text.toString())
        epg.findViewById<ListView>(R.id.lv_channels).performItemClick(null, 3, 0) // Kids TV has no guide
        awaitLooper { epg.findViewById<TextView>(R.id.tv_no_program).visibility == View.VISIBLE }
    }

    @Test
    fun e3AFreshLoadImportsThePanelsXmltvGuideForTheRowsAndTheSettingsStoreAnOwnUrl() {
        // Adds a guide entry first, so its absence after each import shows that the import
        // replaced the guide rather than adding to it.
        EpgDatabaseHelper.getInstance().writableDatabase.insert("epg", null, ContentValues().apply {
            put("title", "Old guide"); put("channel_id", "news.one"); put("start", "20000101000000 +0000"); put("stop", "20991231000000 +0000")
        })
        AppPrefs.editor!!.putString("userId", "1").commit()
        // The external source is the default: each fresh load goes on to the guide import, which replaces the guide.
        repeat(3) {
            // Each round builds ImportActivity, waits for it to start its next screen, then builds
            // that screen from the recorded intent.
            val load = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
            // peek leaves the intent queued, so it can be checked here and then taken by
            // nextStartedActivity.
            awaitLooper { shadowOf(load).peekNextStartedActivity() != null }
            assertEquals(ImportEPGActivity::class.java.name, shadowOf(load).peekNextStartedActivity().component!!.className)
            val import = Robolectric.buildActivity(ImportEPGActivity::class.java, shadowOf(load).nextStartedActivity).setup().get()
            awaitLooper { shadowOf(import).peekNextStartedActivity() != null }
            assertEquals(NewDashboardActivity::class.java.name, shadowOf(import).nextStartedActivity.component!!.className)
            // The status text still reads "saving" once the dashboard has been started.
            assertEquals(import.getString(R.string.saving), import.findViewById<TextView>(R.id.tvEPGStatus).text.toString())
            val titles = EpgDatabaseHelper.getInstance().readableDatabase.rawQuery("SELECT title FROM epg", null)
                .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
            // Thirteen titles after every one of the three rounds shows that imports do not pile
            // up.
            assertEquals(13, titles.size)
            assertFalse("Old guide" in titles)
        }
        val rows = liveRows()
        awaitLooper { rows().size == 4 && rows()[0].programText.text == "News Now" && rows()[2].programText.text == "Live Match" }

        val settings = Robolectric.buildActivity(EPGSettingActivity::class.java).setup().get()
        val url = settings.findViewById<EditText>(R.id.editTextEpgUrl)
        val save = settings.findViewById<Button>(R.id.buttonSaveEPG)
        // Saving with the field empty puts the "required" error on the field itself.
        save.performClick()
        assertEquals(settings.getString(R.string.required), url.error)
        // An ftp address is refused with the "not valid" toast. The http address on the test
        // server is accepted and stored under epg_url.
        url.setText("ftp://guide.xml"); save.performClick()
        assertEquals(settings.getString(R.string.url_not_valid), ShadowToast.getTextOfLatestToast())
        url.setText("${base}guide.xml"); save.performClick()
        assertEquals(settings.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(url.text.toString(), AppPrefs.prefs!!.getString("epg_url", ""))
    }

    @Test
    fun e4TheTimeShiftAndSourceChosenInTheSettingsAreStoredAndUsed() {
        val settings = Robolectric.buildActivity(EPGSettingActivity::class.java).setup().get()
        settings.findViewById<Spinner>(R.id.spinner).setSelection(14)
        // The spinner's selection reaches its listener only once the main looper runs, so the idle
        // comes before the pref is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2", AppPrefs.prefs!!.getString("EPG Time Shift", ""))
        settings.findViewById<RadioButton>(R.id.radio_internal).performClick()
        assertFalse(AppPrefs.prefs!!.getBoolean("external_epg", true))

        // The guide's times move two hours: News Now runs through the current (UTC) hour.
        val epg = guide()
        awaitLooper { epg.programmes().isNotEmpty() }
        // Rounds now down to the start of its hour, so 10:37 UTC gives 10:00. A two-hour shift
        // then expects "12:00 PM-01:00 PM" in the hh:mm a format.
        val hour = System.currentTimeMillis() / 3_600_000L * 3_600_000L
        val f = SimpleDateFormat("hh:mm a", Locale.getDefault())
        assertEquals(f.format(Date(hour + 7_200_000L)) + "-" + f.format(Date(hour + 10_800_000L)), epg.programmes()[0].timeView.text.toString())
    }
}
