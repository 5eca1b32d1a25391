/*
 * Exercises the local media screens. A fake media store provider under the media authority returns
 * four video paths; MainActivity groups them into folders, DetailActivity lists a folder's files
 * and FilePlayerActivity plays one. Search results are read only once the adapter's
 * lastQueryLength matches the typed text. The tests show that a search longer than the last one
 * filters the last results, while a shorter one searches all folders.
 */
package com.velbevel.ndplayer.activities

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.velbevel.devplayer.activities.WelcomeActivity
import com.velbevel.firepremium.R
import com.velbevel.ndplayer.player.FilePlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** F3: local media from the welcome screen: the media store's video folders, their files, search, play. */
@RunWith(RobolectricTestRunner::class)
class LocalMediaTest {
    /** The media store: its videos' paths. */
    class Videos : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores projection, selection and sort order: every query gets the same four rows in the
         * _data column, so any order seen on screen is the screens' own.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply {
                // Three folders: Movies with two files, Camera and Films with one each; b.mkv is
                // listed before a.mp4 so the file list's sorting shows.
                listOf("/sdcard/Movies/b.mkv", "/sdcard/Movies/a.mp4", "/sdcard/DCIM/Camera/c.mp4", "/sdcard/Films/d.mp4").forEach { addRow(arrayOf(it)) }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Before
    fun mediaStoreAndPermission() {
        // Registers the provider under the media authority, where MediaStore's content URIs point.
        Robolectric.buildContentProvider(Videos::class.java).create("media")
        // Grants the permissions MainActivity asks for, so it reads the store without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.permission())
    }

    private fun rows(list: RecyclerView): List<View> {
        // A RecyclerView creates no child views until measured and laid out; 1000 by 2000 pixels
        // gives room for every row these tests use.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(activity: MainActivity) = activity.adapter.searchList.map { it.folderName }

    /** Types [text] (of another length than the last query) in the search field; the search thread's result. */
    private fun search(activity: MainActivity, text: String): List<String> {
        Thread.sleep(50)
        // Runs pending main-looper work before the new text is typed.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<EditText>(R.id.et_search).setText(text)
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s until the adapter records a query of this length; text of the same
        // length as the last query would match at once, so each call must change the length.
        while (activity.adapter.lastQueryLength != text.length && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return names(activity)
    }

    private fun main(): MainActivity {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // shown on a phone (hidden on a television)
        welcome.findViewById<View>(R.id.tv_local_media).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
    }

    @Test
    fun aVideoFolderOpensItsFilesAndAFilePlays() {
        val main = main()
        // Folders are named by their last path segment and sorted by name.
        assertEquals(listOf("Camera", "Films", "Movies"), names(main))
        main.findViewById<View>(R.id.iv_search).performClick()
        // Search ignores case: MOV matches Movies.
        assertEquals(listOf("Movies"), search(main, "MOV"))

        // a folder tap within a second of the last one (or of the clock's start) is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Only Movies is left after the search, so the single row is that folder.
        rows(main.findViewById(R.id.recyclerView)).single().performClick()
        val open = shadowOf(main).nextStartedActivity
        // The folder path is the parent directory of the folder's files.
        assertEquals("/sdcard/Movies" to "Movies", open.getStringExtra("folder_path") to open.getStringExtra("folder_name"))
        val detail = Robolectric.buildActivity(DetailActivity::class.java, open).setup().get()
        val files = rows(detail.findViewById(R.id.recyclerView))
        // Files are sorted by name, so a.mp4 comes first though the store lists b.mkv before it.
        assertEquals(listOf("a.mp4", "b.mkv"), files.map { it.findViewById<android.widget.TextView>(R.id.tv_title).text.toString() })

        files[1].performClick()
        val play = shadowOf(detail).nextStartedActivity
        // The player is started with a file URI built from the file's path.
        assertEquals(FilePlayerActivity::class.java.name to Uri.fromFile(File("/sdcard/Movies/b.mkv")), play.component!!.className to play.data)
        val player = Robolectric.buildActivity(FilePlayerActivity::class.java, play).setup().get().player
        // The player is given that URI and starts playing without a tap.
        assertEquals(play.data to true, player.currentMediaItem!!.playbackProperties!!.uri to player.playWhenReady)
    }

    @Test
    fun aLongerSearchNarrowsTheLastResultAndAShorterOneSearchesAllFolders() {
        val main = main()
        val none = main.findViewById<View>(R.id.tv_no_movie_cat_found)
        // Only Camera contains a c.
        assertEquals(listOf("Camera"), search(main, "c"))
        assertEquals(View.GONE, none.visibility)
        // "fi" looks only among the "c" folders, so Films is not found
        assertEquals(listOf<String>(), search(main, "fi"))
        // An empty result shows the no-folder message.
        assertEquals(View.VISIBLE, none.visibility)
        // Shorter than fi, so every folder is searched again: i matches Films and Movies, not
        // Camera.
        assertEquals(listOf("Films", "Movies"), search(main, "i"))
        // An empty query, shorter still, lists every folder.
        assertEquals(listOf("Camera", "Films", "Movies"), search(main, ""))
    }
}
