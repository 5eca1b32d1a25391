/*
 * Drives recording of a live stream end to end against the panel stub: from the channel list's
 * long-press menu, or from the recording dialog opened directly. It checks dialog validation, the
 * toasts and notifications, and the file left in the recording folder. Before each test, the stub
 * URL and login are stored, the static retry and recording flags of StreamPlaybackHelper are
 * reset, and the folder is emptied, so counts and names start from nothing. Progress is read from
 * the "recording_current_status" preference while the main looper is driven.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.data.FavouriteStore
import app.data.stream
import app.data.useProfile
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.activities.StreamActivity
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.view.ViewGroup
import android.widget.ListView
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PlayerPrefs
import stubs.panel.PanelServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/** F1: a live channel's menu records its stream to a .ts file (panel stand-in, stubs/panel). */
@RunWith(RobolectricTestRunner::class)
class RecordingTest {
    private lateinit var server: HttpServer
    /**
     * Both getters are read anew on each use, so they reflect the current preference values.
     */
    private val folder get() = File(ImageLoader.recordingDirectory())
    /**
     * The tests wait for this status to become "completed" or "failed".
     */
    private val status get() = AppPrefs.prefs!!.getString("recording_current_status", "")

    @Before
    fun panelAndLogin() {
        val root = if (Paths.get("stubs").toFile().isDirectory) Paths.get(".") else Paths.get("..")
        server = PanelServer.start(0, root.resolve("stubs/panel/panel-data.json"))
        PlayerPrefs.editor!!.putString("url", "http://127.0.0.1:${PanelServer.port(server)}/")
            .putString("username", "demo").putString("password", "demo123").commit()
        AppPrefs.editor!!.putBoolean("isActive", true).commit()
        // These flags are static on StreamPlaybackHelper and would otherwise carry over from one
        // test to the next.
        StreamPlaybackHelper.retryCount = 0
        StreamPlaybackHelper.isRetrying = false
        StreamPlaybackHelper.isCompleted = false
        StreamPlaybackHelper.isRecordingStarted = false
        // Leftover files would break the exact file-list assertions below.
        folder.listFiles()?.forEach { it.delete() }
    }

    @After
    fun stopPanel() = server.stop(0)

    /** Runs the main looper (and its clock, by [step]) until [done] or 20 s of real time pass. */
    private fun await(step: Duration = Duration.ZERO, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass also moves the looper clock forward by `step`. With one second per pass,
            // delayed work such as the ten-second retry gaps fires within a few real seconds.
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(10)
        }
        assertTrue("not done in time", done())
    }

    /** The recording dialog's start button with this file name and duration. */
    private fun start(dialog: Dialog, name: String, minutes: String) {
        dialog.findViewById<EditText>(R.id.et_file_name).setText(name)
        dialog.findViewById<EditText>(R.id.et_duration).setText(minutes)
        dialog.findViewById<android.view.View>(R.id.btn_positive).performClick()
    }

    @Test
    fun aLiveChannelIsRecordedFromItsMenu() {
        useProfile("1")
        val store = FavouriteStore(RuntimeEnvironment.getApplication())
        val news = CategoryModel().apply { categoryId = "1"; categoryName = "News"; categoryType = "live" }
        store.insertCategories(arrayListOf(news), "live", true)
        store.insertStreams(arrayListOf(stream("101", "live", "1")), "live", true)
        val activity = Robolectric.buildActivity(StreamActivity::class.java, Intent().putExtra("model", news)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView has no size under Robolectric until it is laid out, so it is laid out on
        // every pass until a row is bound.
        await { list.layout(0, 0, 1000, 1000); list.childCount > 0 }
        // A long press on the bound row opens the popup menu that clickMenuItem searches.
        list.getChildAt(0).performLongClick()
        clickMenuItem(activity, "Record")
        val dialog = ShadowDialog.getLatestDialog()

        start(dialog, "news", "")
        // An empty duration leaves the dialog open and puts the error on the duration field.
        assertEquals("Please enter a duration", dialog.findViewById<EditText>(R.id.et_duration).error)
        start(dialog, "news", "1")
        assertTrue(!dialog.isShowing && ShadowToast.showedToast("Recording Started"))
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        // Notification 12345 shows the recording in progress; 456 later carries the result.
        assertEquals("Recording...", notifications.getNotification(12345).extras.getString("android.text"))

        // the stand-in's clip ends before the minute: the whole clip is kept and the run completes
        await { status == "completed" }
        // The file name is the dialog's name plus ".ts".
        assertEquals(listOf("news.ts"), folder.list()!!.toList())
        // The saved file is byte-for-byte the size of the stub's clip.
        assertEquals(File("${root()}/stubs/panel/media/clip.ts").length(), File(folder, "news.ts").length())
        assertEquals("Download Completed", notifications.getNotification(456).extras.getString("android.text"))
    }

    /** The recording dialog of a live stream, opened on a plain activity. */
    private fun dialogFor(id: String): Dialog {
        // Opens the recording dialog through DialogHelper on a plain activity, skipping the list
        // and the menu.
        DialogHelper.showRecordingDialog(Robolectric.buildActivity(Activity::class.java).setup().get(), stream(id, "live"))
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun aTakenNameGetsTheStartStampInFront() {
        start(dialogFor("101"), "news", "1")
        await { status == "completed" }
        start(dialogFor("102"), "news", "1")
        // Waits until the second file exists and has data, so the name check is not made on an
        // empty stub file.
        await { folder.list()!!.size == 2 && File(folder, folder.list()!!.first { it != "news.ts" }).length() > 0 }
        // The stamped name has 8 digits, an underscore, then 6 digits. Digits sort before "n", so
        // after sorting it comes before "news.ts". The file name is also the assertion message.
        assertTrue(folder.list()!!.sorted()[0], folder.list()!!.sorted()[0].matches(Regex("\\d{8}_\\d{6}_news\\.ts")))
    }

    @Test
    fun aFailingDownloadIsRetriedFiveTimesTenSecondsApartThenFails() {
        // Stream "999" is not served by the stub, so every download attempt fails.
        start(dialogFor("999"), "gone", "1")
        await(Duration.ofSeconds(1)) { status == "failed" }
        assertEquals(5, StreamPlaybackHelper.retryCount)
        // Each of the five retries toasts its number, and a final toast follows when they run out.
        assertTrue((1..5).all { ShadowToast.showedToast("Retrying ($it/5)") } && ShadowToast.showedToast("Downloading Failed"))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        assertEquals("Download Failed", notifications.getNotification(456).extras.getString("android.text"))
        // A failed recording leaves no file behind.
        assertEquals(0, folder.list()!!.size)
    }

    /** Clicks the entry with this title in the popup menu last shown. */
    private fun clickMenuItem(activity: android.app.Activity, title: String) {
        // The popup menu is the last window added to the activity's window manager.
        val window = (Shadow.extract(activity.windowManager) as ShadowWindowManagerImpl).views.last()
        // Walks that window's view tree breadth first and takes the first ListView, which holds
        // the menu entries.
        val menu = ArrayDeque(listOf(window)).let { queue ->
            generateSequence { queue.removeFirstOrNull() }.onEach { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).forEach { queue.add(g.getChildAt(it)) } } }
                .filterIsInstance<ListView>().first()
        }
        // Finds the entry by its adapter item's text and clicks its position with no row view.
        val position = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == title }
        menu.performItemClick(null, position, 0)
    }

    /**
     * Uses the same root rule as setup, so the clip path resolves from either working folder.
     */
    private fun root() = if (Paths.get("stubs").toFile().isDirectory) "." else ".."
}
