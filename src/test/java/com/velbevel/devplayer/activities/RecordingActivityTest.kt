/*
 * Robolectric test of RecordingActivity listing, playing, sharing and deleting recorded files in
 * the recording directory. The folder field empties that directory when the test class is built,
 * and file writes zero-filled files of a chosen size. rows polls until the adapter holds the
 * expected count, since the scan runs on another thread. pick lays out the list, clicks the row
 * with a given name and chooses an entry in the menu dialog.
 */
package com.velbevel.devplayer.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fileadapters.RecordingAdapter
import app.ui.ImageLoader
import com.velbevel.firepremium.R
import com.velbevel.ndplayer.player.FilePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** F2: the recordings screen lists the recorded .ts files; a row plays, shares or deletes its file. */
@RunWith(RobolectricTestRunner::class)
class RecordingActivityTest {
    /**
     * Emptying the folder at construction keeps files from earlier runs out of the listing;
     * listFiles returns null when the path is not a readable directory, hence the safe call.
     */
    private val folder = File(ImageLoader.recordingDirectory()).apply { listFiles()?.forEach { it.delete() } }

    private fun file(name: String, bytes: Int = 10) = File(folder, name).apply { writeBytes(ByteArray(bytes)) }

    /** The names listed once the scan thread has handed its result to the main looper. */
    private fun rows(activity: RecordingActivity, count: Int): List<String> {
        val end = System.currentTimeMillis() + 10_000
        // Stops once the count matches or after 10 seconds; the caller's assertion then catches a
        // wrong list.
        while ((activity.adapter?.itemCount != count) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Sorted, so the order of the scan does not matter.
        return activity.adapter!!.items.map { it.fileName!! }.sorted()
    }

    /** Opens the menu of the row showing [name] and picks its [entry] (0 play, 1 share, 3 delete). */
    private fun pick(activity: RecordingActivity, name: String, entry: Int) {
        // measure(0, 0) and an explicit layout create the child views, so rows can be matched by
        // title.
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { (list.getChildViewHolder(it) as RecordingAdapter.RecordingViewHolder).title.text == name }.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun recordingsAreListedPlayedSharedDeletedAndListedAgain() {
        // Four files: two non-empty .ts files, an empty .ts and an .mp4; only the first two should
        // be listed.
        val news = file("news.ts"); file("sport.ts"); file("empty.ts", 0); file("clip.mp4")
        val activity = Robolectric.buildActivity(RecordingActivity::class.java).setup().get()
        // only the non-empty .ts files are recordings
        assertEquals(listOf("news.ts", "sport.ts"), rows(activity, 2))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.includeNoDataLayout).visibility)

        pick(activity, "news.ts", 0)
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(FilePlayerActivity::class.java.name to Uri.fromFile(news), play.component!!.className to play.data)

        pick(activity, "news.ts", 1)
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The stream extra's string form equals the file's absolute path.
        assertEquals(Intent.ACTION_SEND to news.absolutePath, share.action to share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())

        pick(activity, "news.ts", 3)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("sport.ts"), rows(activity, 1))
        assertFalse(news.exists())

        file("late.ts")
        // Refresh rescans the folder, so the file added after the first scan is listed.
        activity.findViewById<View>(R.id.iv_refresh).performClick()
        assertEquals(listOf("late.ts", "sport.ts"), rows(activity, 2))
    }
}
