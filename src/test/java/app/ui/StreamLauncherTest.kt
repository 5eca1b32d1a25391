package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import app.data.FavouriteStore
import app.data.stream
import app.data.useProfile
import app.startup.App
import callbacks.CompletionCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class StreamLauncherTest {
    private fun latest() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aStreamAddedToANewPlaylistIsListedInIt() {
        useProfile("1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var completed = false
        StreamLauncher.open(activity, stream("6", "movie", "77"), object : CompletionCallback {
            override fun onComplete() { completed = true }
        })
        idle()
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val create = latest()
        (shadowOf(create).view as EditText).setText("  Mine ")
        create.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val playlist = FavouriteStore(activity).getCategories("playlist_category", "", false).single()
        assertEquals("Mine" to "movie", playlist.categoryName to playlist.categoryType)
        shadowOf(latest()).clickOnItem(0)
        idle()
        assertTrue(completed)
        assertEquals(listOf("6"), FavouriteStore(activity).getStreams(playlist.categoryId, "playlist", "movie").map { it.streamId })
    }
}
