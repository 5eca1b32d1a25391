package app.ui

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.velbevel.firepremium.R
import prefs.AppPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Screen setup, the loader, permissions, and the clock and EPG time helpers. */
object TimeUtils {
    private const val DAY_FORMAT = "EEE, dd MMM yyyy"
    private var loader: Dialog? = null

    /** Settings applied before a screen inflates its layout: the chosen language and theme. */
    @JvmStatic
    fun setupActivity(activity: Activity) {
        LanguageHelper.applyLanguage(activity)
        // ThemeActivity's "themes": 2 to 5 as stored, unset 4, any other value theme 1.
        val theme = AppPrefs.prefs?.getInt("themes", 4) ?: 4
        activity.setTheme(THEMES[if (theme in 2..5) theme - 1 else 0])
    }

    private val THEMES = intArrayOf(R.style.Theme1, R.style.Theme2, R.style.Theme3, R.style.Theme4, R.style.Theme5)

    /** Full screen: status and navigation bars hidden until swiped in. */
    @JvmStatic
    fun hideSystemUi(activity: Activity) {
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /** A modal spinner over the screen until [hideLoader]; one at a time. */
    @JvmStatic
    fun showLoader(context: Context) {
        hideLoader()
        loader = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(ProgressBar(context))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (context !is Activity || !context.isFinishing) show()
        }
    }

    @JvmStatic
    fun hideLoader() {
        try {
            loader?.takeIf { it.isShowing }?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loader = null
    }

    /** Storage access for backups below Android 11; the answer comes back with request code 200. */
    @JvmStatic
    fun requestStoragePermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && !hasStoragePermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), 200)
        }
    }

    /** Recordings are written to shared storage: true when allowed, else the permission is asked. */
    @JvmStatic
    fun checkRecordingPermission(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasStoragePermission(context)) return true
        if (context is Activity) requestStoragePermission(context)
        return false
    }

    private fun hasStoragePermission(context: Context) = ContextCompat.checkSelfPermission(context,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    /** The clock in the chosen "time_format" ("hh:mm a" or "HH:mm"). */
    @JvmStatic
    fun getTime(): String = formatTime(System.currentTimeMillis())

    @JvmStatic
    fun getDate(): String = format(DAY_FORMAT, System.currentTimeMillis())

    /** For file names, e.g. backup20240501153000.dev. */
    @JvmStatic
    fun getDateTimeStamp(): String = format("yyyyMMddHHmmss", System.currentTimeMillis())

    /** Today as stored in the load-date preferences ("yyyy-MM-dd"). */
    @JvmStatic
    fun getCurrentDate(): String = format("yyyy-MM-dd", System.currentTimeMillis())

    /** A catch-up day ("yyyy-MM-dd") as a header; other text unchanged. */
    @JvmStatic
    fun formatHeader(day: String): String =
        parse("yyyy-MM-dd", day)?.let { format(DAY_FORMAT, it.time) } ?: day

    /** A panel EPG time ("yyyy-MM-dd HH:mm:ss") in ms, moved by the "EPG Time Shift" hours; 0 if unreadable. */
    @JvmStatic
    fun parseTime(time: String): Long = shifted(parse("yyyy-MM-dd HH:mm:ss", time))

    @JvmStatic
    fun formatTime(time: Long): String =
        format(AppPrefs.prefs?.getString("time_format", "hh:mm a") ?: "hh:mm a", time)

    /** The part of a programme still to run, in percent; 0 outside it. */
    @JvmStatic
    fun getProgress(start: Long, end: Long): Int {
        val now = System.currentTimeMillis()
        return if (start in 1..now && now < end) ((end - now) * 100 / (end - start)).toInt() else 0
    }

    /** As [getProgress], for XMLTV times ("yyyyMMddHHmmss +0000"). */
    @JvmStatic
    fun getExternalProgress(start: String?, stop: String?): Int =
        getProgress(parseExternalTime(start), parseExternalTime(stop))

    @JvmStatic
    fun formatExternalTime(time: String?): String = formatTime(parseExternalTime(time))

    internal fun parseExternalTime(time: String?): Long =
        shifted(parse("yyyyMMddHHmmss Z", time ?: "") ?: parse("yyyyMMddHHmmss", time ?: ""))

    private fun shifted(date: Date?): Long {
        if (date == null) return 0
        val shift = AppPrefs.prefs?.getString("EPG Time Shift", "0")?.trim()?.toIntOrNull() ?: 0
        return date.time + shift * 3_600_000L
    }

    private fun parse(pattern: String, text: String): Date? =
        try { SimpleDateFormat(pattern, Locale.US).parse(text) } catch (e: Exception) { null }

    private fun format(pattern: String, time: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
