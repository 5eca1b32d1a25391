/*
 * Runs BaseActivity under Robolectric to check three things: its start-up gate on the stored
 * isActive flag, its view lookup helpers and its ad calls. storeIsActive writes the flag and
 * points AppPrefs.sharedPreferences at the file before the activity is built. The @After step
 * clears that field so a later test doesn't inherit it.
 */
package app.listeners

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.AppPrefs

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseActivityTest {
    private fun storeIsActive(active: Boolean) {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("xtreamplayerPreference_helper", 0)
        prefs.edit().putBoolean("isActive", active).commit()
        // The activity reads the flag through AppPrefs.sharedPreferences, so this field must be
        // set before buildActivity.
        AppPrefs.sharedPreferences = prefs
    }

    @After
    fun forgetPrefs() {
        AppPrefs.sharedPreferences = null
    }

    @Test
    fun anInactiveAppSendsACheckingScreenToTheCheckScreen() {
        storeIsActive(false)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // With isActive false the activity finishes itself and starts Check123Activity.
        assertTrue(activity.isFinishing)
        assertEquals("com.velbevel.devplayer.activities.Check123Activity",
            shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun anActiveAppOrAScreenThatOptsOutStays() {
        storeIsActive(true)
        val active = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        assertFalse(active.isFinishing)

        storeIsActive(false)
        val controller = Robolectric.buildActivity(BaseActivity::class.java).create()
        // The flag is set after create but before start and resume, and it still prevents the
        // finish, so the check runs after create.
        controller.get().shouldCheckState = false
        val splashLike = controller.start().resume().get()
        assertFalse(splashLike.isFinishing)
        assertNull(shadowOf(splashLike).nextStartedActivity)
    }

    @Test
    fun adContainersAreHiddenAndViewsFoundOnceUnderEveryName() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val rlAds = RelativeLayout(activity).apply { id = View.generateViewId() }
        val rlAds2 = RelativeLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(FrameLayout(activity).apply { addView(rlAds); addView(rlAds2) })

        // All three lookup names return the same view, and an id that is not in the layout gives
        // null.
        assertSame(rlAds, activity.findViewCached(rlAds.id))
        assertSame(rlAds, activity.findCachedViewById(rlAds.id))
        assertSame(rlAds2, activity.getViewById(rlAds2.id))
        assertNull(activity.findViewCached(View.generateViewId()))

        // loadAds hides both containers, loadAd hides a visible one again, and showBannerAds takes
        // null without throwing.
        activity.loadAds(rlAds, rlAds2)
        assertEquals(View.GONE, rlAds.visibility)
        assertEquals(View.GONE, rlAds2.visibility)
        rlAds.visibility = View.VISIBLE
        activity.loadAd(rlAds)
        activity.showBannerAds(null)
        assertEquals(View.GONE, rlAds.visibility)
    }
}
