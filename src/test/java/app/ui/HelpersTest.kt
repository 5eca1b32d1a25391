package app.ui

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.LiveCategoryCache
import app.data.HashUtils
import app.helpers.RecyclerLayoutHelper
import com.velbevel.devplayer.models.CategoryModel
import navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PlayerPrefs
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HelpersTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun openStores() {
        AppPrefs.sharedPreferences = context.getSharedPreferences("xtreamplayerPreference_helper", Context.MODE_PRIVATE)
        AppPrefs.editor = AppPrefs.sharedPreferences?.edit()
        AppPrefs.prefs = AppPrefs.sharedPreferences
        AppPrefs.preferences = AppPrefs.sharedPreferences
        PlayerPrefs.sharedPreferences = context.getSharedPreferences("xtreamplayerPreference", Context.MODE_PRIVATE)
        PlayerPrefs.editor = PlayerPrefs.sharedPreferences?.edit()
        PlayerPrefs.prefs = PlayerPrefs.sharedPreferences
    }

    @Test
    fun playbackIsGatedByTheIsActivePreference() {
        assertTrue(AccountUtils.isActive())
        AppPrefs.editor!!.putBoolean("isActive", false).commit()
        assertFalse(AccountUtils.isActive())
    }

    @Test
    fun sortOrderIsStoredPerType() {
        assertEquals("0", HashUtils.getSortOrder(AccountUtils.getSortKey("movie")))
        HashUtils.saveSort(AccountUtils.getSortKey("movie"), "2")
        assertEquals("2", HashUtils.getSortOrder("movie_category"))
        assertEquals("0", HashUtils.getSortOrder("live"))
    }

    @Test
    fun epgTimesFollowTheShiftAndTheTimeFormat() {
        val plain = TimeUtils.parseTime("2024-05-01 10:30:00")
        AppPrefs.editor!!.putString("EPG Time Shift", "+2").putString("time_format", "HH:mm").commit()
        assertEquals(2 * 3_600_000L, TimeUtils.parseTime("2024-05-01 10:30:00") - plain)
        assertEquals("12:30", TimeUtils.formatTime(TimeUtils.parseTime("2024-05-01 10:30:00")))
        assertEquals(0L, TimeUtils.parseTime("not a time"))
        assertEquals(15, AccountUtils.timeShiftToIndex("+3"))
        assertEquals(0, AccountUtils.timeShiftToIndex("-12"))
    }

    @Test
    fun progressIsThePartOfTheProgrammeStillToRun() {
        val now = System.currentTimeMillis()
        assertTrue(TimeUtils.getProgress(now - 15 * 60_000L, now + 45 * 60_000L) in 74..75)
        assertEquals(0, TimeUtils.getProgress(now - 60 * 60_000L, now - 1))
        val day = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2024-05-01")!!
        assertEquals(java.text.SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault()).format(day),
            TimeUtils.formatHeader("2024-05-01"))
        assertEquals("Live", TimeUtils.formatHeader("Live"))
    }

    @Test
    fun urlsAndText() {
        assertEquals("http://host:8080/", AccountUtils.toBaseUrl("host:8080"))
        assertEquals("https://a.b/c/", AccountUtils.toBaseUrl("https://a.b/c/"))
        assertEquals("1226", AccountUtils.encode("abz"))
        assertEquals("title", AccountUtils.formatEpgText("dGl0bGU="))
        assertEquals("No program found", AccountUtils.formatEpgText("No program found"))
    }

    @Test
    fun toastShowsTheMessage() {
        ToastUtils.makeToast(context, "Saved", 2000, 1).show()
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun languageFromThePreferences() {
        AppPrefs.editor!!.putString("language", "fr").commit()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LanguageHelper.applyLanguage(activity)
        assertEquals("fr", activity.resources.configuration.locales[0].language)
        assertEquals("Français", LanguageHelper.getLanguageName("fr"))
        Locale.setDefault(Locale.US)
    }

    @Test
    fun logoutAndRemoveAccountGoToTheLoginScreen() {
        PlayerPrefs.editor!!.putString("url", "http://host/").commit()
        AppPrefs.editor!!.putBoolean("userLogin", true).commit()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AccountUtils.removeAccount(activity)
        assertFalse(AppPrefs.prefs!!.getBoolean("userLogin", true))
        assertNull(PlayerPrefs.prefs!!.getString("url", null))
        assertEquals("com.velbevel.devplayer.activities.EnterActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun screensAndLists() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Navigator.open(activity, Activity::class.java)
        assertEquals(Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val list = RecyclerView(activity)
        RecyclerLayoutHelper.setupLayoutManager(1, false, list)
        assertEquals(RecyclerView.VERTICAL, (list.layoutManager as LinearLayoutManager).orientation)

        LiveCategoryCache.categories = arrayListOf(CategoryModel())
        AccountUtils.lockParental()
        assertNull(LiveCategoryCache.categories)

        assertTrue(ImageLoader.getBackupPath("b.dev").endsWith("FirePremium/b.dev"))
        assertFalse(AccountUtils.isTvDevice(activity))
    }

    @Test
    fun dashboardTileShowsItsFocusedBackground() {
        val tile = View(context)
        val normal = android.graphics.drawable.ColorDrawable(1)
        val focused = android.graphics.drawable.ColorDrawable(2)
        val listener = utils.FocusScaleListener(tile, 1.1f, normal, focused)
        listener.onFocusChange(tile, true)
        assertEquals(focused, tile.background)
        listener.onFocusChange(tile, false)
        assertEquals(normal, tile.background)
    }

    @Test
    fun deleteRunsOnlyAfterYes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var deleted = 0
        app.dialogs.DialogUtils.showDeleteDialog(activity, object : app.callbacks.ConfirmDeleteCallback {
            override fun onConfirm() { deleted++ }
        })
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        assertEquals(0, deleted)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertEquals(1, deleted)
    }

    @Test
    fun accountMenuLogsOut() {
        AppPrefs.editor!!.putBoolean("userLogin", true).commit()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AccountUtils.showAccountMenu(activity)
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        shadowOf(dialog).clickOnItem(0)
        assertFalse(AppPrefs.prefs!!.getBoolean("userLogin", true))
        assertEquals("com.velbevel.devplayer.activities.EnterActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
