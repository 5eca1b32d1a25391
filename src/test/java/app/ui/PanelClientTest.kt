/*
 * Runs the Retrofit service from ApiClient against the local panel stub. It covers login through
 * AuthCallback, plain synchronous list calls, the series list through SeriesCallback, and redirect
 * handling, including RedirectCastCallback. Each test gets a fresh stub on its own port, and the
 * preference stores are pointed at their files with the demo login already saved. Async callbacks
 * are delivered on Robolectric's main looper, so `await` drives that looper until the result field
 * is set.
 */
package app.ui

import android.content.Context
import android.os.Looper
import android.util.Base64
import app.callbacks.TypeSelectCallback
import app.callbacks.LoginListener
import chromecast.RedirectCastCallback
import callbacks.StreamDataCallback
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPrefs
import prefs.PlayerPrefs
import retrofit2.Response
import stubs.panel.PanelServer
import java.nio.file.Paths

/** ApiClient, ApiService and the app's Retrofit callbacks against the panel stand-in (stubs/panel). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PanelClientTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * A new service is built on each access, always aimed at the current stub's base URL.
     */
    private val api get() = ApiClient.createService(base)!!

    @Before
    fun startPanel() {
        val root = if (Paths.get("stubs").toFile().isDirectory) Paths.get(".") else Paths.get("..")
        server = PanelServer.start(0, root.resolve("stubs/panel/panel-data.json"))
        base = "http://127.0.0.1:${PanelServer.port(server)}/"
        val context: Context = RuntimeEnvironment.getApplication()
        AppPrefs.sharedPreferences = context.getSharedPreferences("xtreamplayerPreference_helper", Context.MODE_PRIVATE)
        AppPrefs.editor = AppPrefs.sharedPreferences?.edit()
        AppPrefs.prefs = AppPrefs.sharedPreferences
        PlayerPrefs.sharedPreferences = context.getSharedPreferences("xtreamplayerPreference", Context.MODE_PRIVATE)
        PlayerPrefs.editor = PlayerPrefs.sharedPreferences?.edit()
        PlayerPrefs.prefs = PlayerPrefs.sharedPreferences
        // The demo account is stored as the current login before any call is made.
        PlayerPrefs.editor!!.putString("username", "demo").putString("password", "demo123").commit()
    }

    @After
    fun stopPanel() = server.stop(0)

    /** Retrofit hands its answers to the main looper; run it until [done] or 10 s pass. */
    private fun await(done: () -> Boolean) {
        // The deadline is measured in real time, because the HTTP work happens on OkHttp's own
        // threads.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            // Robolectric's main looper only runs posted callbacks when idled. Each pass runs
            // whatever Retrofit has posted so far, then sleeps 10 ms so the network thread can
            // progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Fails with a message if the deadline passed before the condition held.
        assertTrue("no answer in time", done())
    }

    /**
     * Returns "ok" on success and "error: " plus the message otherwise. An empty result means no
     * answer yet, which is what `await` polls for.
     */
    private fun login(url: String, user: String, pass: String): String {
        var result = ""
        val listener = object : LoginListener {
            override fun onSuccess() { result = "ok" }
            override fun onError(error: String?) { result = "error: $error" }
        }
        // The profile fields p1, p2 and p3 receive the user, the password and the URL.
        val profile = MultiUserDBModel().apply { p1 = user; p2 = pass; p3 = url }
        ApiClient.createService(url)!!.authenticate(user, pass)!!.enqueue(AuthCallback(false, profile, listener))
        await { result.isNotEmpty() }
        return result
    }

    @Test
    fun authenticateStoresTheAccountAndRefusesBadOrExpiredOnes() {
        assertEquals("ok", login(base, "demo", "demo123"))
        // A successful login stores the panel URL in PlayerPrefs and the account fields in
        // AppPrefs, as strings.
        assertEquals(base, PlayerPrefs.prefs!!.getString("url", ""))
        assertEquals("Active", AppPrefs.prefs!!.getString("status", ""))
        assertEquals("2000000000", AppPrefs.prefs!!.getString("expdate", ""))
        assertEquals("2", AppPrefs.prefs!!.getString("MaxConnection", ""))
        // The error text passed to the listener is the same for a wrong password as for a login
        // that fails for another reason; the expired account gets its own message.
        assertEquals("error: Invalid username or password", login(base, "demo", "wrong"))
        assertEquals("error: Account Expired", login(base, "expired", "expired123"))
    }

    @Test
    fun categoriesStreamsSeriesInfoAndShortEpg() {
        // execute() runs synchronously on the test thread, so no looper work is needed here,
        // unlike the enqueued callbacks.
        val cats = api.getCategories("demo", "demo123", "get_vod_categories")!!.execute().body()!!
        assertEquals(listOf("Action", "Comedy"), cats.map { it.categoryName })
        val live = api.getStreams("demo", "demo123", "get_live_streams")!!.execute().body()!!
        assertEquals(listOf("101", "102", "201", "301"), live.map { it.streamId })
        assertEquals("news.one", live[0].tvgId)

        val info = api.getSeriesInfo("demo", "demo123", "get_series_info", "701")!!.execute().body()!!
        // Only the key set of the "episodes" object is checked: "1" and "2".
        assertEquals(setOf("1", "2"), info.getAsJsonObject("episodes").keySet())

        val epg = api.getShortEpgWithLimit("demo", "demo123", "get_short_epg", "101", 2)!!.execute().body()!!
        // Short EPG titles arrive base64-encoded and are decoded here with Base64.DEFAULT.
        val titles = epg.epgListings!!.map { String(Base64.decode(it.title, Base64.DEFAULT)) }
        assertEquals(listOf("News Now", "Weather"), titles)
    }

    /**
     * Collects the outcome of a StreamDataCallback. An error stores an empty list, so `await` ends
     * on failure too, and the assertions then fail on content instead of timing out.
     */
    private class Streams : StreamDataCallback {
        var streams: ArrayList<StreamDataModel>? = null
        override fun onSuccess(streams: ArrayList<StreamDataModel>, action: String) { this.streams = streams }
        override fun onError(action: String) { streams = ArrayList() }
    }

    @Test
    fun seriesListIsParsedBySeriesCallback() {
        val result = Streams()
        api.getSeries("demo", "demo123", "get_series")!!.enqueue(SeriesCallback(result, "get_series"))
        await { result.streams != null }
        assertEquals(listOf("Test Series", "Nature Docs"), result.streams!!.map { it.name })
        assertEquals("Colour bars, season after season.", result.streams!![0].plot)
    }

    @Test
    fun redirectsAreFollowed() {
        // OkHttp follows the panel's 302 itself ...
        assertEquals("ok", login(base + "redirect/", "demo", "demo123"))
        // ... and a 302 handed to the callback is asked again at the Location host.
        val raw = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(base + "redirect/player_api.php?username=demo&password=demo123&action=get_series").build()
        ).execute()
        // With redirects turned off, the stub answers the /redirect/ path with a 302.
        assertEquals(302, raw.code)
        val result = Streams()
        // The raw 302 is wrapped as a Retrofit error response and passed straight to onResponse.
        // The callback's follow-up request is asynchronous, hence the wait.
        SeriesCallback(result, "get_series").onResponse(
            api.getSeries("demo", "demo123", "get_series")!!, Response.error("".toResponseBody(), raw)
        )
        await { result.streams != null }
        assertEquals(2, result.streams!!.size)
        // The cast redirect resolver reports the URL the stream finally came from.
        var resolved = ""
        // RedirectCastCallback reports the final URL through onTypeSelected. Here that is the
        // movie URL without the /redirect/ prefix.
        OkHttpClient().newCall(Request.Builder().url(base + "redirect/movie/demo/demo123/501.mp4").build())
            .enqueue(RedirectCastCallback(object : TypeSelectCallback { override fun onTypeSelected(type: String) { resolved = type } }, "none"))
        await { resolved.isNotEmpty() }
        assertEquals(base + "movie/demo/demo123/501.mp4", resolved)
    }
}
