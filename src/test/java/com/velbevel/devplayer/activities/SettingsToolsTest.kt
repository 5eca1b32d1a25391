/*
 * Exercises the settings tools that touch the database, the installed-package list, files and the
 * network: external players, parental control, backup and restore, the update check, and the about
 * and terms screens. Screens are started from an Intent that can carry an action; the backup tests
 * pass restore. Work that ends off the main thread is awaited with until, and confirmation dialogs
 * are answered through confirm. Installed packages are faked through Robolectric's package manager
 * shadow, and a local HttpServer answers the update check.
 */
package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.InstalledAppAdapter
import app.data.ExternalPlayerDao
import app.data.ParentalControlDao
import app.data.FavouriteStore
import app.data.MultiUserDao
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallException
import com.google.android.play.core.install.model.InstallErrorCode
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.utils.InAppUpdateManager
import com.velbevel.firepremium.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import prefs.AppPrefs
import prefs.PlayerPrefs
import java.net.InetSocketAddress

/** G7-G11: external players, parental control, backup and restore, the update check, about and terms. */
@RunWith(RobolectricTestRunner::class)
class SettingsToolsTest {
    /**
     * A getter, so each use reads AppActivity.appContext as it is when called.
     */
    private val ctx get() = AppActivity.appContext
    /** The state passing licence checks leave; BaseActivity closes every screen otherwise. */
    @Before
    fun active() = AppPrefs.editor!!.putBoolean("isActive", true).commit().let { }
    /**
     * The action defaults to null; BackUpActivity is started with restore to open it in that mode.
     */
    private fun <T : Activity> start(c: Class<T>, action: String? = null): T =
        Robolectric.buildActivity(c, Intent(ctx, c).setAction(action)).setup().get()
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The awaited work runs off the main thread, so one idle is not enough: each round runs
        // the queued main-looper tasks, then sleeps 20 ms.
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(20) }
        // Fails the test when the condition still does not hold after about 10 000 ms, instead of
        // returning quietly.
        assertTrue(done())
    }
    /**
     * Lays the list out before asking for the holder, because a RecyclerView that was never laid
     * out has no bound holders and the !! would throw.
     */
    private fun RecyclerView.row(i: Int): View { measure(0, 0); layout(0, 0, 2000, 2000); return findViewHolderForAdapterPosition(i)!!.itemView }
    /**
     * Clicks yes on the dialog shown most recently, so it has to follow straight after the click
     * that opens the confirmation.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
    /**
     * Registers an installed package whose application info carries the same name.
     */
    private fun install(pkg: String) = shadowOf(ctx.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg; name = pkg } })
    /**
     * Package names of the players stored in ExternalPlayerDao, in the order the DAO returns them.
     */
    private fun added() = ExternalPlayerDao(ctx).getExternalPlayers().map { it.packageName }

    @Test
    fun externalPlayersAreAddedListedDroppedWhenUninstalledAndRemoved() {
        install("org.videolan.vlc"); install("com.mxtech.videoplayer.ad")
        val players = start(AddedExternalPlayerActivity::class.java)
        // No player is stored yet, and the add-player view is visible.
        assertEquals(View.VISIBLE, players.findViewById<View>(R.id.ll_add_player).visibility)
        players.findViewById<View>(R.id.ll_add).performClick()
        assertEquals(ShowExternalPlayerListActivity::class.java.name, shadowOf(players).nextStartedActivity.component!!.className)
        for (pkg in listOf("org.videolan.vlc", "com.mxtech.videoplayer.ad")) {
            val apps = start(ShowExternalPlayerListActivity::class.java)
            val list = apps.findViewById<RecyclerView>(R.id.recyclerView)
            // The picker's adapter is set only once the installed apps have loaded, so the test
            // waits for it.
            until { list.adapter != null }
            val shown = (list.adapter as InstalledAppAdapter).apps.map { it.packageName }
            // The app's own package is kept out of the picker list.
            assertFalse(ctx.packageName in shown)
            // Picking a row and confirming stores that player and closes the picker; each pass of
            // the loop opens a new picker.
            list.row(shown.indexOf(pkg)).performClick()
            confirm()
            assertTrue(apps.isFinishing)
        }
        // Uninstalling one package before reopening shows that the screen drops stored players
        // whose package is gone, leaving only the other one.
        shadowOf(ctx.packageManager).deletePackage("org.videolan.vlc")
        val again = start(AddedExternalPlayerActivity::class.java)
        assertEquals(listOf("com.mxtech.videoplayer.ad"), added())
        again.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        // Removing the last player through its row and the confirmation empties the store and
        // brings the add view back.
        confirm()
        assertEquals(listOf<String>(), added())
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ll_add_player).visibility)
    }

    @Test
    fun parentalPasswordIsSetAndChangedAndCategoriesLockedAndUnlocked() {
        // A single live category, id 10, so the list has exactly one row to lock.
        FavouriteStore(ctx).insertCategories(arrayListOf(CategoryModel().apply { categoryId = "10"; categoryName = "News"; categoryType = "live" }), "live", false)
        val screen = start(ParentalControlActivity::class.java)
        // The latest dialog is the set-password dialog that the screen shows when it starts; both
        // fields get the same 1234.
        ShadowDialog.getLatestDialog().apply {
            findViewById<EditText>(R.id.etPwd).setText("1234"); findViewById<EditText>(R.id.etConfirmPass).setText("1234")
            findViewById<View>(R.id.btn_positive).performClick()
        }
        idle()
        assertEquals("1234", ParentalControlDao(ctx).getPassword(""))
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        until { list.adapter?.itemCount == 1 }
        val news = list.row(0)
        news.performClick()
        // Each click on the row toggles the lock, read back through isLocked with the same id,
        // type and flag that were used to store it.
        assertTrue(ParentalControlDao(ctx).isLocked("10", "live", false))
        news.performClick()
        assertFalse(ParentalControlDao(ctx).isLocked("10", "live", false))

        // The change-password fields are then found on the activity itself, not on a dialog.
        screen.findViewById<View>(R.id.btnChangePassword).performClick()
        idle()
        fun change(old: String, new: String, again: String): Map<String, CharSequence?> {
            val fields = mapOf("old" to R.id.etOldPassword, "new" to R.id.etNewPassword, "confirm" to R.id.etConfirmPassword)
                .mapValues { screen.findViewById<EditText>(it.value).apply { error = null } }
            fields.values.zip(listOf(old, new, again)).forEach { (f, t) -> f.setText(t) }
            screen.findViewById<View>(R.id.btn_positive).performClick()
            // Maps each field name to its error text and drops the fields that have none.
            return fields.mapValues { it.value.error }.filterValues { it != null }
        }
        // Each attempt leaves exactly one error or none: an empty old password is Required, 5
        // against 6 does not match, 9999 is an Invalid password, and only 1234 with 5 and 5 saves.
        assertEquals(mapOf("old" to "Required"), change("", "5", "5"))
        assertEquals(mapOf("confirm" to "Passwords do not match"), change("1234", "5", "6"))
        assertEquals(mapOf("old" to "Invalid password"), change("9999", "5", "5"))
        assertEquals(mapOf<String, CharSequence?>(), change("1234", "5", "5"))
        assertEquals("5", ParentalControlDao(ctx).getPassword(""))
    }

    @Test
    fun aBackupHoldsTheChosenPartsAndARestoreBringsBackExactlyThose() {
        // External storage reports mounted, so the backup screen can use its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        AppPrefs.editor!!.putString("userId", "1").commit()
        // A restore started before any backup is written asks for a file with a toast.
        start(BackUpActivity::class.java, "restore").findViewById<View>(R.id.btn_positive).performClick()
        assertEquals("Please select a file", ShadowToast.getTextOfLatestToast())

        // One user, one favourite movie and one external player are stored; the backup then leaves
        // the player out.
        MultiUserDao(ctx).insert(MultiUserDBModel().apply { name = "Home"; p1 = "demo"; p2 = "pw"; p3 = "http://panel/"; type = "xtream code api" })
        FavouriteStore(ctx).insertStreams(arrayListOf(StreamDataModel().apply { streamId = "5"; streamType = "movie" }), "favourite", false)
        val players = ExternalPlayerDao(ctx)
        players.writableDatabase.insert(players.tableName, null, ContentValues().apply { put("app_name", "VLC"); put("package_name", "org.videolan.vlc") })
        val settings = start(NewSettingsActivity::class.java)
        settings.findViewById<RecyclerView>(R.id.recyclerView).row(11).performClick()
        // Builds the backup screen from the exact intent the settings grid sent.
        val backup = Robolectric.buildActivity(BackUpActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        assertEquals(listOf("Back Up", app.ui.ImageLoader.getBackupDirectory()), listOf(R.id.tv_title, R.id.tvPath).map { backup.findViewById<TextView>(it).text.toString() })
        assertEquals(View.VISIBLE, backup.findViewById<View>(R.id.btnBrowse).visibility)
        // This click unticks the external-player part, which is why the written file holds no
        // player package.
        backup.findViewById<View>(R.id.checkboxExternalPlayer).performClick()
        backup.findViewById<View>(R.id.btn_positive).performClick()
        // The completion toast begins with backup_completed and can carry more text, hence
        // startsWith.
        until { ShadowToast.getTextOfLatestToast()?.startsWith(backup.getString(R.string.backup_completed)) == true }
        // getRestoreFilePath(null) is the file the backup just wrote.
        assertFalse(java.io.File(utils.RestoreFileHelper.getRestoreFilePath(null)).readText().contains("org.videolan.vlc"))

        val restore = start(BackUpActivity::class.java, "restore")
        restore.findViewById<View>(R.id.btn_positive).performClick()
        until { restore.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(restore).resultCode)
        assertEquals(listOf("Home"), MultiUserDao(ctx).getAllUsers().map { it.name })
        assertEquals(listOf("5"), FavouriteStore(ctx).getStreams("-3", "favourite", "movie").map { it.streamId })
        // added() is empty although a player was stored before the backup, so the restore leaves
        // the players exactly as the file holds them.
        assertEquals(listOf<String>(), added())
    }

    @Test
    fun aRestoreOfAFileHoldingNoBackupSaysSoAndStays() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A file in the backup directory whose text is not a backup, which the restore screen
        // picks up and cannot read.
        java.io.File(app.ui.ImageLoader.getBackupDirectory(), "backup1.dev").writeText("no backup here")
        val restore = start(BackUpActivity::class.java, "restore")
        restore.findViewById<View>(R.id.btn_positive).performClick()
        until { ShadowToast.getTextOfLatestToast() == "Unable to restore" }
        // On this failure the screen stays open, unlike the successful restore above, which
        // finishes.
        assertFalse(restore.isFinishing)
    }

    @Test
    fun theUpdateCheckComparesTheOnlineVersionAndPlayCoreFindsNoUpdate() {
        // The handler reads this var on every request, so changing it between screens changes the
        // next answer.
        var online = "1.2"
        // Port 0 lets the system choose a free port, read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // A response length of 0 in sendResponseHeaders means chunked transfer, so the body
            // can be written without knowing its size.
            createContext("/fire.json") { it.sendResponseHeaders(200, 0); it.responseBody.use { b -> b.write("{\"version\":\"$online\"}".toByteArray()) } }
            start()
        }
        try {
            // The update check requests fire.json relative to the stored url.
            PlayerPrefs.editor!!.putString("url", "http://127.0.0.1:${server.address.port}/").commit()
            val update = start(AppUpdateActivity::class.java)
            val title = update.findViewById<TextView>(R.id.text_title)
            until { title.text == "New update available" }
            // The online version 1.2 counts as newer than the installed one, while 1.1 below does
            // not.
            assertEquals("V1.2 is available. Please update the app.", update.findViewById<TextView>(R.id.text_description).text)
            update.findViewById<View>(R.id.btn_positive).performClick()
            // The update button opens the market details link for this app's package.
            assertEquals("market://details?id=${ctx.packageName}", shadowOf(update).nextStartedActivity.data.toString())
            online = "1.1"
            val current = start(AppUpdateActivity::class.java)
            // The progress bar going GONE marks the end of the check.
            until { current.findViewById<View>(R.id.progressBar).visibility == View.GONE }
            assertEquals("You are up to date", current.findViewById<TextView>(R.id.text_title).text)
            assertEquals("You are using the latest version v1.1", current.findViewById<TextView>(R.id.text_description).text)
            val inApp = InAppUpdateManager(update)
            inApp.checkForUpdate()
            idle()
            assertTrue(inApp.appUpdateManager is AppUpdateManager)
            assertNull(inApp.snackbar)
            // Play Core's own answer here: no Play Store, so no update to offer.
            val answer = inApp.appUpdateManager!!.appUpdateInfo
            // appUpdateInfo is a Task, so the test waits for it to complete before reading its
            // exception.
            until { answer.isComplete }
            assertEquals(InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND, (answer.exception as InstallException).errorCode)
            assertNull(shadowOf(update).nextStartedActivity)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aboutItemsOtherAppLinksAndTheTerms() {
        val about = start(AboutActivity::class.java)
        val items = about.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(8, items.adapter!!.itemCount)
        // Of the eight rows, row 3 starts a share intent, row 6 the update screen and row 7 the
        // other-apps screen.
        val opened = listOf(3, 6, 7).map { items.row(it).performClick(); shadowOf(about).nextStartedActivity }
        assertEquals(Intent.ACTION_SEND, opened[0].action)
        assertEquals(listOf(AppUpdateActivity::class.java.name, OtherAppActivity::class.java.name), opened.drop(1).map { it.component!!.className })

        val other = start(OtherAppActivity::class.java)
        val links = listOf(R.id.tvInstallMediaPlayer, R.id.tvInstallDiary, R.id.tvInstallXtreamPlayer).map {
            other.findViewById<View>(it).performClick(); shadowOf(other).nextStartedActivity.data.toString()
        }
        // Only the part after id=, the package to open, is compared for each link.
        assertEquals(listOf("com.example.player", "com.example.personaldiary", "com.velbevel.iptvxtreamplayer"), links.map { it.substringAfter("id=") })

        val terms = start(TermsConditionActivity::class.java)
        // The terms are loaded from the app's bundled assets into the WebView.
        assertEquals("file:///android_asset/terms_and_conditions.html", shadowOf(terms.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        // The acceptance (DialogClickListener 1, which no screen builds yet) is stored only with the box ticked.
        val box = android.widget.CheckBox(terms)
        val dialog = android.app.Dialog(terms).apply { show() }
        val accept = app.adapters.DialogClickListener(box, dialog, terms, 1)
        // With the box unticked, mode 1 shows a toast and leaves the dialog up; once ticked, it
        // stores showAgreement true and dismisses the dialog.
        accept.onClick(box)
        assertEquals("Please accept the terms and conditions to continue", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        box.isChecked = true
        accept.onClick(box)
        assertTrue(AppPrefs.prefs!!.getBoolean("showAgreement", false) && !dialog.isShowing)
    }
}
