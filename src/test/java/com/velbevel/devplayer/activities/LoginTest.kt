/*
 * Robolectric tests of the activation login, where EnterActivity hosts one LoginFragment whose
 * view model performs the login. Each test starts a fresh Panel server and marks the app active.
 * It then either fills the form through its views, or sets the view model's server list and
 * credentials and calls attemptLogin(false) directly, waiting for loadingState to fall back to
 * false. Success is checked by the started ImportActivity and the url and userLogin preferences;
 * failure by the toast, the error ids and the empty stored url.
 */
package com.velbevel.devplayer.activities

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import app.dialogs.LoginFragment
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PlayerPrefs

/** B1: the activation login screen (EnterActivity, LoginFragment, LogViewModel). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var panel: Panel

    @Before
    fun setUp() {
        panel = Panel()
        AppPrefs.editor!!.putBoolean("isActive", true).apply()
    }

    @After
    fun tearDown() = panel.stop()

    private fun loginFragment(): Pair<EnterActivity, LoginFragment> {
        val activity = Robolectric.buildActivity(EnterActivity::class.java).setup().get()
        // single() fails if the fragment was added zero or several times.
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().single()
    }

    /** A recreated screen (rotation, theme change) shows one login form, not the restored one and a new one. */
    @Test
    fun aRecreatedScreenShowsOneLoginForm() {
        // recreate() destroys and rebuilds the activity, restoring its fragments from saved state;
        // a second add would show as a count of 2.
        val activity = Robolectric.buildActivity(EnterActivity::class.java).setup().recreate().get()
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<LoginFragment>().size)
    }

    @Test
    fun anEmptyCodeMarksTheCodeField() {
        val (activity, _) = loginFragment()
        // Two spaces count as empty, so the input is trimmed before the required check.
        activity.findViewById<EditText>(R.id.et_p1).setText("  ")
        activity.findViewById<Button>(R.id.buttonLogin).performClick()
        // Idling lets posted work finish before the field error is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.required), activity.findViewById<EditText>(R.id.et_p1).error)
        assertFalse(AppPrefs.prefs!!.getBoolean("userLogin", false))
    }

    /** The server list the config service gives is tried in turn; the first that logs in is kept. */
    @Test
    fun theServersAreTriedInTurnAndTheLoginOpensTheImport() {
        val (activity, fragment) = loginFragment()
        val vm = fragment.viewModel!!
        // The first base is a path the panel does not answer, so the second must be tried, and it
        // is the one stored as url.
        vm.profileList = listOf(panel.base + "missing/", panel.base)
        vm.multiUserModel.p1 = "demo"
        vm.multiUserModel.p2 = "demo123"
        vm.attemptLogin(false)
        // loadingState returns to false once the attempts finish, whether they succeed or not.
        awaitLooper { vm.loadingState.value == false }
        assertEquals(ImportActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(panel.base, PlayerPrefs.prefs!!.getString("url", ""))
        assertTrue(AppPrefs.prefs!!.getBoolean("userLogin", false))
    }

    @Test
    fun aWrongPasswordOnEveryServerShowsTheErrorAndStoresNothing() {
        val (_, fragment) = loginFragment()
        val vm = fragment.viewModel!!
        vm.profileList = listOf(panel.base)
        vm.multiUserModel.p1 = "demo"
        vm.multiUserModel.p2 = "wrong"
        vm.attemptLogin(false)
        awaitLooper { vm.loadingState.value == false }
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast())
        assertEquals("", PlayerPrefs.prefs!!.getString("url", ""))
        // No server at all gives the validation error.
        vm.profileList = emptyList()
        vm.attemptLogin(false)
        // No wait is needed here: with an empty list, the error id is set at once, without any
        // request.
        assertEquals(R.string.validation_un_pw_error, vm.errorMessageId.value)
    }
}
