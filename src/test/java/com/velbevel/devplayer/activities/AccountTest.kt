/*
 * Covers the account info screen and the dashboard's account menu against the panel stub, through
 * the Panel helper that is started and stopped around each test. For the info screen it stores a
 * profile with out-of-date account values, opens the screen and checks the fields before and after
 * Refresh. A refused refresh must leave them untouched. For the menu, each of the first three
 * items is tried on a fresh dashboard, and the test checks the screen it leads to and what happens
 * to the stored login.
 */
package com.velbevel.devplayer.activities

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.data.MultiUserDao
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PlayerPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** B5: the account info screen and its Refresh; B6: leaving from the dashboard's account menu. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var panel: Panel

    @Before
    fun setUp() {
        panel = Panel()
        AppPrefs.editor!!.putBoolean("isActive", true).apply()
    }

    @After
    fun tearDown() = panel.stop()

    /**
     * Stored expiry values are epoch seconds, hence the factor of 1000. The pattern matches the
     * screen's long month format.
     */
    private fun date(seconds: Long) = SimpleDateFormat("MMMM d, yyyy", Locale.US).format(Date(seconds * 1000))

    /** An older login of the profile [pass] as stored, then the account screen. */
    private fun accountInfo(pass: String): AccountInfoActivity {
        // Saves a profile with this password and marks it current through "userId". It then writes
        // account values that differ from the panel's, so a refresh is visible.
        val id = MultiUserDao(org.robolectric.RuntimeEnvironment.getApplication())
            .insert(MultiUserDBModel().apply { p1 = "demo"; p2 = pass; p3 = panel.base; type = "xtream code api" })
        AppPrefs.editor!!.putString("userId", id.toString()).putString("status", "Disabled").putString("expdate", "86400")
            .putString("activeconnection", "1").putString("MaxConnection", "5").putString("istrail", "Yes").commit()
        return Robolectric.buildActivity(AccountInfoActivity::class.java).setup().get()
    }

    /**
     * Reads the status, expiry, active connections, maximum connections and trial fields, in that
     * order.
     */
    private fun AccountInfoActivity.texts() = listOf(R.id.tv_account_status, R.id.tv_expriy, R.id.tv_active_connection,
        R.id.tv_max_connection, R.id.tv_istrail).map { findViewById<TextView>(it).text.toString() }

    @Test
    fun theStoredAccountIsShownAndRefreshShowsThePanelsValues() {
        val info = accountInfo("demo123")
        assertEquals(listOf("Disabled", date(86400), "1", "5", "Yes"), info.texts())
        info.findViewById<Button>(R.id.btn_positive).performClick()
        // Refresh answers asynchronously; the test waits until the status field shows the panel's
        // value.
        awaitLooper { info.texts()[0] == "Active" }
        assertEquals(listOf("Active", date(2000000000), "0", "2", "No"), info.texts())
    }

    @Test
    fun aRefreshThePanelRefusesKeepsTheStoredValues() {
        val info = accountInfo("wrong")
        info.findViewById<Button>(R.id.btn_positive).performClick()
        // A refused refresh shows the panel's message as a toast.
        awaitLooper { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast())
        assertEquals("Disabled", info.texts()[0])
    }

    @Test
    fun theAccountMenuLogsOutRemovesTheAccountOrSwitchesProfile() {
        // Items 0 and 1 lead to EnterActivity and item 2 to MultiUserActivity.
        for ((item, screen) in listOf(0 to EnterActivity::class.java, 1 to EnterActivity::class.java, 2 to MultiUserActivity::class.java)) {
            // The login is stored again each round, because an earlier item may have removed it.
            panel.storeLogin()
            val dashboard = Robolectric.buildActivity(NewDashboardActivity::class.java).setup().get()
            dashboard.findViewById<ImageView>(R.id.ivMultiUser).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
            assertEquals(screen.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
            // Only item 2 sets "userLogin".
            assertEquals(item == 2, AppPrefs.prefs!!.getBoolean("userLogin", false))
            // Only item 1 clears the stored URL; the other two keep the panel's.
            assertEquals(if (item == 1) "" else panel.base, PlayerPrefs.prefs!!.getString("url", ""))
        }
    }
}
