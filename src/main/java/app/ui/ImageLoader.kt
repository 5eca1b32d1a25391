package app.ui

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Environment
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/** Artwork loading and the app's file places (recordings, backups, downloads). */
object ImageLoader {
    private const val FOLDER = "FirePremium"

    /** Loads a poster or logo URL, showing [placeholder] while loading and on failure. */
    @JvmStatic
    @JvmOverloads
    fun load(context: Context, url: String?, imageView: ImageView?, placeholder: Drawable? = null) {
        if (imageView == null || url.isNullOrEmpty()) return
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /** Runs the animated drawable (the loading or empty-list GIF) that the layout gives the view. */
    @JvmStatic
    fun loadGif(context: Context?, imageView: ImageView?) {
        (imageView?.drawable as? Animatable)?.start()
    }

    /** The app's cache directory (java.io.tmpdir on Android), e.g. for downloaded VPN profiles. */
    @JvmStatic
    fun getCacheDirectory(): String = System.getProperty("java.io.tmpdir") ?: ""

    /** Recordings (.ts) go to the shared Movies folder. */
    @JvmStatic
    fun recordingDirectory(): String = folder(Environment.DIRECTORY_MOVIES)

    @JvmStatic
    fun getBackupDirectory(): String = folder(Environment.DIRECTORY_DOCUMENTS)

    /** The backup file of that name, or without a name a temporary one removed on exit. */
    @JvmStatic
    fun getBackupPath(name: String?): String {
        if (name != null) return File(getBackupDirectory(), name).path
        return File.createTempFile("backup", ".dev").apply { deleteOnExit() }.path
    }

    private fun folder(type: String): String =
        File(Environment.getExternalStoragePublicDirectory(type), FOLDER).apply { mkdirs() }.path
}
