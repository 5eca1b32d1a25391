/*
 * Robolectric tests that follow an M3U playlist URL from WelcomeActivity through M3uLoginActivity,
 * the stored profile, MultiUserActivity, ImportM3uActivity and ImportEPGActivity to the dashboard.
 * m3uLogin reaches the login screen with the intent the welcome button started, fills the URL and
 * name fields and presses the negative button. Robolectric does not start activities itself, so
 * each next screen is built by hand from the intent the previous one recorded. Meanwhile
 * awaitLooper drives the main looper while network answers arrive. The second test checks input
 * that is refused before any profile is stored.
 */
package com.velbevel.devplayer.activities

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.data.FavouriteStore
import app.data.MultiUserDao
import app.storage.EpgDatabaseHelper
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
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs

/** B3: a playlist URL from the welcome screen to the dashboard (M3uLoginActivity, MultiUserActivity, ImportM3uActivity). */
@RunWith(RobolectricTestRunner::class)
class M3uPlaylistTest {
    private lateinit var panel: Panel

    @Before
    fun setUp() {
        panel = Panel()
        AppPrefs.editor!!.putBoolean("isActive", true).apply()
    }

    @After
    fun tearDown() = panel.stop()

    private fun m3uLogin(url: String): M3uLoginActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<Button>(R.id.tv_load_your_playlist_url).performClick()
        // The intent recorded by the welcome button becomes the login activity's intent.
        val login = Robolectric.buildActivity(M3uLoginActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        login.findViewById<EditText>(R.id.et_p3).setText(url)
        login.findViewById<EditText>(R.id.et_name).setText("My list")
        // Pressing btn_negative submits the form; callers then wait for or assert its outcome.
        login.findViewById<Button>(R.id.btn_negative).performClick()
        return login
    }

    @Test
    fun aPlaylistUrlBecomesAProfileWhoseSelectionLoadsTheDashboard() {
        val login = m3uLogin(panel.base + "get.php?username=demo&password=demo123&type=m3u_plus&output=ts")
        awaitLooper { shadowOf(login).nextStartedActivity != null }
        val profile = MultiUserDao(RuntimeEnvironment.getApplication()).getAllUsers().single()
        // The stored profile holds the URL's username and password as p1 and p2 and keeps the
        // xtream code m3u type.
        assertEquals(listOf("My list", "demo", "demo123", "xtream code m3u"), listOf(profile.name, profile.p1, profile.p2, profile.type))

        val list = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get()
        list.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.rlForeground).performClick()
        awaitLooper { shadowOf(list).nextStartedActivity != null }
        val import = Robolectric.buildActivity(ImportM3uActivity::class.java).setup().get()
        // Uses peek rather than next, so the same intent can be checked first and then consumed to
        // build the guide import.
        awaitLooper { shadowOf(import).peekNextStartedActivity() != null }
        // The playlist's header names the panel's guide: the guide import (external source, the default) loads it.
        assertEquals(ImportEPGActivity::class.java.name, shadowOf(import).peekNextStartedActivity().component!!.className)
        val guide = Robolectric.buildActivity(ImportEPGActivity::class.java, shadowOf(import).nextStartedActivity).setup().get()
        awaitLooper { shadowOf(guide).nextStartedActivity?.component?.className == NewDashboardActivity::class.java.name }
        // The guide URL is built from the playlist's base with the same credentials.
        assertEquals(panel.base + "xmltv.php?username=demo&password=demo123", AppPrefs.prefs!!.getString("epg_url", ""))
        // Counts the rows of the epg table; the expected 13 must match the guide data the panel
        // serves.
        assertEquals(13, EpgDatabaseHelper.getInstance().readableDatabase.rawQuery("SELECT title FROM epg", null).use { it.count })
        assertEquals("xtream code m3u", AppPrefs.prefs!!.getString("login_type", ""))
        val categories = FavouriteStore(import).getCategories("live", "live", false)
        // The stored count is a string, so the list size is compared as text.
        assertEquals(AppPrefs.prefs!!.getString("live_category_count", ""), categories.size.toString())
        assertTrue(categories.isNotEmpty())
    }

    @Test
    fun anEmptyUrlOrOneWithASpaceIsRefused() {
        val empty = m3uLogin("  ")
        assertEquals(empty.getString(R.string.required), empty.findViewById<EditText>(R.id.et_p3).error)
        // A space inside the URL gives a toast rather than a field error.
        m3uLogin("http://a b")
        assertEquals(empty.getString(R.string.remove_white_space), ShadowToast.getTextOfLatestToast())
        // Neither refused URL leaves a profile behind.
        assertEquals(0, MultiUserDao(empty).getAllUsers().size)
    }
}
