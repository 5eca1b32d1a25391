/*
 * Checks where SplashActivity sends the user after its 2 s delay, based on the login flag and
 * login type stored in AppPrefs. routeAfterSplash stores both, builds the splash, advances the
 * main looper's clock past the delay, and returns the class name of the activity that was started,
 * or null if there is none. One test also shows the splash resetting a loaded count when the
 * stored date is older than a day.
 */
package com.velbevel.devplayer.activities

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs
import java.time.Duration

/** The app's start: AppActivity (the manifest's application) opens its stores, the splash routes after 2 s. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutesTest {
    private fun routeAfterSplash(userLogin: Boolean, loginType: String? = null): String? {
        // This apply is Kotlin's scope function, which returns the editor; the closing .apply() is
        // the SharedPreferences write.
        AppPrefs.editor!!.putBoolean("userLogin", userLogin).apply {
            if (loginType != null) putString("login_type", loginType)
        }.apply()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 2100 ms clears the 2000 ms delay; idleFor moves the looper's clock, so no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun loggedOutGoesToTheLoginScreen() {
        assertEquals(EnterActivity::class.java.name, routeAfterSplash(false))
    }

    @Test
    fun xtreamLoginLoadsThePanelData() {
        assertEquals(ImportActivity::class.java.name, routeAfterSplash(true, "xtream code api"))
    }

    @Test
    fun aDayOldUpdateDateResetsTheLoadedCounts() {
        val twoDaysAgo = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault())
            .format(java.util.Date(System.currentTimeMillis() - 2 * 86_400_000L))
        // The state that passing licence checks leave; a fresh date keeps the counts.
        AppPrefs.editor!!.putBoolean("isActive", true).putString("date", twoDaysAgo)
            .putString("live_category_count", "7").apply()
        routeAfterSplash(true, "xtream code api")
        // The count of 7 stored with the two-day-old date reads 0 after the splash.
        assertEquals("0", AppPrefs.prefs!!.getString("live_category_count", ""))
    }

    @Test
    fun m3uLoginOpensTheDashboard() {
        assertEquals(NewDashboardActivity::class.java.name, routeAfterSplash(true, "xtream code m3u"))
    }
}
