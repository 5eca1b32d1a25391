package com.velbevel.devplayer.activities

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import org.robolectric.RuntimeEnvironment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.FavouriteStore
import app.ui.AccountUtils
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPrefs
import prefs.PlayerPrefs
import stubs.panel.PanelServer
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/**
 * Logs in to the panel stand-in as profile "1" and loads its data through ImportActivity, as the
 * app does after a login. The process-wide caches and store of an earlier test are dropped first.
 */
fun loadPanel(): HttpServer {
    FavouriteStore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    AccountUtils.clearCategoryCaches()
    val root = if (File("stubs").isDirectory) Paths.get(".") else Paths.get("..")
    val server = PanelServer.start(0, root.resolve("stubs/panel/panel-data.json"))
    PlayerPrefs.editor!!.putString("url", "http://127.0.0.1:${PanelServer.port(server)}/")
        .putString("username", "demo").putString("password", "demo123").commit()
    // The state passing licence checks leave, and the profile the rows belong to.
    AppPrefs.editor!!.putBoolean("isActive", true).putString("userId", "1").commit()
    val import = Robolectric.buildActivity(ImportActivity::class.java).setup().get()
    await { shadowOf(import).peekNextStartedActivity() != null }
    shadowOf(import).nextStartedActivity
    return server
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] (answers and filters come from other threads) or 10 s pass. */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue("not done in time", done())
}

fun next(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

/** Picks [item] in the popup menu shown last (androidx's PopupMenu shows a list in a PopupWindow). */
fun pickInPopup(item: Int) {
    fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    val list = find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
    list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }, 0)
    idle()
}

fun dialog(): Dialog = ShadowDialog.getLatestDialog()

/** The texts of view [id] in the shown rows of [list]. */
fun rows(list: RecyclerView, id: Int): List<String> {
    val spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
    list.measure(spec, spec)
    list.layout(0, 0, 4000, 4000)
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
}
