/*
 * Covers small shared helpers: the date header of a list section, base URL normalisation,
 * AccountUtils.encode, and the background swap of FocusScaleListener on a dashboard tile. The test
 * runs on a plain android.app.Application, so before each test it points the static preference
 * fields of AppPrefs and PlayerPrefs at their two preference files. The helpers read those fields.
 */
package app.ui

import android.content.Context
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.AppPrefs
import prefs.PlayerPrefs
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpersTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun openStores() {
        // All four AppPrefs fields share one SharedPreferences instance, and `editor` is created
        // from it, so values written through any of them land in the same file.
        AppPrefs.sharedPreferences = context.getSharedPreferences("xtreamplayerPreference_helper", Context.MODE_PRIVATE)
        AppPrefs.editor = AppPrefs.sharedPreferences?.edit()
        AppPrefs.prefs = AppPrefs.sharedPreferences
        AppPrefs.preferences = AppPrefs.sharedPreferences
        PlayerPrefs.sharedPreferences = context.getSharedPreferences("xtreamplayerPreference", Context.MODE_PRIVATE)
        PlayerPrefs.editor = PlayerPrefs.sharedPreferences?.edit()
        PlayerPrefs.prefs = PlayerPrefs.sharedPreferences
    }

    @Test
    fun headersShowTheDayOrTheirOwnText() {
        // The expected text comes from the same pattern and the default locale, so the assertion
        // holds in any locale.
        val day = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-05-01")!!
        assertEquals(java.text.SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(day),
            TimeUtils.formatHeader("2024-05-01"))
        // Text that is not a yyyy-MM-dd date is returned unchanged.
        assertEquals("Live", TimeUtils.formatHeader("Live"))
    }

    @Test
    fun urlsAndText() {
        assertEquals("http://host:8080/", AccountUtils.toBaseUrl("host:8080"))
        assertEquals("https://a.b/c/", AccountUtils.toBaseUrl("https://a.b/c/"))
        assertEquals("1226", AccountUtils.encode("abz"))
    }

    @Test
    fun dashboardTileShowsItsFocusedBackground() {
        val tile = View(context)
        val normal = android.graphics.drawable.ColorDrawable(1)
        val focused = android.graphics.drawable.ColorDrawable(2)
        // Focus brings the focused drawable, and losing focus restores the normal one. The two
        // drawables are compared by identity.
        val listener = utils.FocusScaleListener(tile, 1.1f, normal, focused)
        listener.onFocusChange(tile, true)
        assertEquals(focused, tile.background)
        listener.onFocusChange(tile, false)
        assertEquals(normal, tile.background)
    }

}
