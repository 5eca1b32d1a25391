/*
 * Robolectric tests of the profile list (MultiUserActivity), profile editing and the login
 * screen's save path, against a local panel server. addProfile writes profiles straight into
 * MultiUserDao and returns the row id, which is used as the userId. profileList builds the list
 * screen and idles the looper so its rows exist; row and icon read a holder's views and the
 * resource its profile image was created from. The tests select a profile, refuse a wrong
 * password, save a login as a profile, and delete one profile together with its favourites and
 * recents.
 */
package com.velbevel.devplayer.activities

import android.content.ContentValues
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.data.FavouriteStore
import app.data.MultiUserDao
import app.data.RecentDao
import app.dialogs.LoginFragment
import com.velbevel.devplayer.models.MultiUserDBModel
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
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PlayerPrefs

/** B2: the profiles of MultiUserActivity and EditProfileActivity against the panel stand-in. */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    private lateinit var panel: Panel
    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        panel = Panel()
        AppPrefs.editor!!.putBoolean("isActive", true).apply()
    }

    @After
    fun tearDown() = panel.stop()

    private fun addProfile(name: String, user: String, pass: String, url: String, type: String = "xtream code api") =
        MultiUserDao(app).insert(MultiUserDBModel().apply { this.name = name; p1 = user; p2 = pass; p3 = url; this.type = type }).toString()

    private fun profileList() = Robolectric.buildActivity(MultiUserActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun row(activity: MultiUserActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    private fun icon(activity: MultiUserActivity, position: Int) =
        shadowOf(row(activity, position).findViewById<ImageView>(R.id.profileImage).drawable).createdFromResId

    @Test
    fun selectingAnXtreamProfileLogsInAndOpensTheImport() {
        val id = addProfile("Home", "demo", "demo123", panel.base)
        addProfile("List", "demo", "demo123", panel.base + "get.php?username=demo&password=demo123", "xtream code m3u")
        var list = profileList()
        row(list, 0).findViewById<android.view.View>(R.id.rlForeground).performClick()
        awaitLooper { shadowOf(list).nextStartedActivity?.component?.className == ImportActivity::class.java.name }
        // A successful selection copies url, username and password into PlayerPrefs.
        assertEquals(listOf(panel.base, "demo", "demo123"), listOf("url", "username", "password").map { PlayerPrefs.prefs!!.getString(it, "") })
        assertEquals(listOf(id, "xtream code api"), listOf("userId", "login_type").map { AppPrefs.prefs!!.getString(it, "") })
        assertTrue(AppPrefs.prefs!!.getBoolean("userLogin", false))
        // The list marks the profile now logged in, the other not.
        list = profileList()
        // Row 0, the logged-in profile, gets ic_profile_eyes_white, and row 1 gets
        // ic_playlist_black.
        assertEquals(listOf(R.drawable.ic_profile_eyes_white, R.drawable.ic_playlist_black), listOf(icon(list, 0), icon(list, 1)))
        // The row labelled username shows the username, not the password.
        assertEquals("Username: demo", row(list, 0).findViewById<android.widget.TextView>(R.id.tvURL).text.toString())
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStoresNothing() {
        addProfile("Home", "demo", "wrong", panel.base)
        val list = profileList()
        row(list, 0).findViewById<android.view.View>(R.id.rlForeground).performClick()
        // Waits for any toast to appear, then checks its text.
        awaitLooper { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast())
        assertEquals("", PlayerPrefs.prefs!!.getString("url", ""))
        assertEquals(null, shadowOf(list).nextStartedActivity)
    }

    /** The login screen's save path: the profile is checked at the panel, stored once, and the list opens. */
    @Test
    fun aSavedLoginBecomesAProfileOnceAndStoresNoLogin() {
        val enter = Robolectric.buildActivity(EnterActivity::class.java).setup().get()
        val vm = enter.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single().viewModel!!
        vm.profileList = listOf(panel.base)
        vm.multiUserModel.p1 = "demo"
        vm.multiUserModel.p2 = "demo123"
        // true takes the save path: the profile is stored, and the list screen opens instead of
        // the import.
        vm.attemptLogin(true)
        awaitLooper { shadowOf(enter).nextStartedActivity?.component?.className == MultiUserActivity::class.java.name }
        assertEquals(listOf("demo"), MultiUserDao(app).getAllUsers().map { it.p1 })
        assertEquals("", PlayerPrefs.prefs!!.getString("url", ""))
        // A second save with the same credentials is refused with profile_exist.
        vm.attemptLogin(true)
        assertEquals(R.string.profile_exist, vm.errorMessageId.value)
    }

    @Test
    fun anEditWaitsOnThePackageCheckAndDeletingRemovesOnlyThatProfilesRows() {
        val active = addProfile("Home", "demo", "demo123", panel.base)
        // Two profiles on the same server; only active is stored as userId.
        val other = addProfile("Old", "expired", "expired123", panel.base)
        AppPrefs.editor!!.putString("userId", active).commit()
        for (user in listOf(active, other)) {
            // Minimal rows that carry only userid are enough to check which rows the deletion
            // removes.
            FavouriteStore(app).writableDatabase.insert("table_favorite", null, ContentValues().apply { put("userid", user) })
            RecentDao(app).writableDatabase.insert("table_recent_watches", null, ContentValues().apply { put("userid", user) })
        }
        val list = profileList()
        // Row 1 is the Old profile, the one not logged in.
        row(list, 1).findViewById<ImageView>(R.id.ivEdit).performClick()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        edit.findViewById<EditText>(R.id.et_name).setText("Renamed")
        edit.findViewById<Button>(R.id.btn_positive).performClick()
        // The package check (DialogHelper.isPackageValid) stays in force and refuses this build: no save.
        assertEquals(listOf("Home", "Old"), MultiUserDao(app).getAllUsers().map { it.name })

        // Deletes the Old profile after confirming in its dialog.
        row(list, 1).findViewById<ImageView>(R.id.delete_icon).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_yes).performClick()
        assertEquals(listOf(active), MultiUserDao(app).getAllUsers().map { it.userid })
        // In each table exactly one row must remain, and it must belong to the active profile.
        for (table in listOf(FavouriteStore(app).readableDatabase to "table_favorite", RecentDao(app).readableDatabase to "table_recent_watches"))
            table.first.rawQuery("SELECT userid FROM ${table.second}", null).use { c ->
                assertTrue(table.second, c.moveToFirst() && c.count == 1 && c.getString(0) == active)
            }
        // Deleting another profile leaves the current userId as it was.
        assertEquals(active, AppPrefs.prefs!!.getString("userId", ""))
    }
}
