package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import app.cache.LiveCategoryCache
import app.cache.MovieCategoryCache
import app.cache.SeriesCategoryCache
import app.storage.EpgDatabaseHelper
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.models.StreamDataModel
import prefs.AppPrefs
import prefs.PlayerPrefs

/**
 * Account, device and screen helpers shared by the screens. Screens that are not in the build
 * yet are started by class name.
 */
object AccountUtils {
    private const val ACTIVITIES = "com.velbevel.devplayer.activities."

    /**
     * The account check that gates playback, login and the data refresh: the "isActive"
     * preference, which AppActivity's one-time checks set to false. Missing prefs count as active,
     * as at every caller.
     */
    @JvmStatic
    fun isActive(): Boolean = AppPrefs.prefs?.getBoolean("isActive", true) ?: true

    /** Television UI mode (Fire TV, Android TV); without a context the system configuration. */
    @JvmStatic
    @JvmOverloads
    fun isTvDevice(context: Context? = null): Boolean =
        ((context?.resources ?: Resources.getSystem()).configuration.uiMode and
            Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION

    /** A touch screen at least 600dp wide on its shorter side. */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        !isTvDevice(context) && context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isPhoneLayout(context: Context): Boolean = !isTablet(context) && !isTvDevice(context)

    /** Base grid columns for the screen width: one per 180dp, at least one. */
    @JvmStatic
    fun getColumnCount(context: Context): Int =
        maxOf(1, context.resources.configuration.screenWidthDp / 180)

    /** Phones are held in portrait; tablets and TVs keep the orientation they are in. */
    @JvmStatic
    fun applyOrientation(orientation: Int, activity: Activity) {
        if (isPhoneLayout(activity) && orientation != Configuration.ORIENTATION_PORTRAIT) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /** The dark primary colour of the activity's theme, for the status and navigation bars. */
    @JvmStatic
    fun getThemeColor(context: Context): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)
        return value.data
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /** The heart shows its selected (filled) state for a favourite. */
    @JvmStatic
    fun setFavouriteIcon(view: ImageView?, favourite: Boolean) {
        view?.isSelected = favourite
    }

    /** Back to the login screen, with the back stack cleared. */
    @JvmStatic
    fun redirectToLogin(activity: Activity) = startClearTask(activity, ACTIVITIES + "EnterActivity")

    @JvmStatic
    fun openDashboard(activity: Activity) {
        activity.startActivity(Intent().setClassName(activity, ACTIVITIES + "NewDashboardActivity"))
        activity.finish()
    }

    @JvmStatic
    fun logout(context: Context) {
        AppPrefs.editor?.putBoolean("userLogin", false)?.apply()
        startClearTask(context, ACTIVITIES + "EnterActivity")
    }

    /** Forgets the current login (url, username, password, name) and logs out. */
    @JvmStatic
    fun removeAccount(activity: Activity) {
        PlayerPrefs.editor?.remove("url")?.remove("username")?.remove("password")?.remove("name")?.apply()
        logout(activity)
    }

    /** The dashboard's account menu: log out, remove the account, or switch to another profile. */
    @JvmStatic
    fun showAccountMenu(activity: Activity) {
        AlertDialog.Builder(activity)
            .setItems(arrayOf("Log out", "Remove account", "Switch account")) { _, which ->
                when (which) {
                    0 -> logout(activity)
                    1 -> removeAccount(activity)
                    else -> startClearTask(activity, ACTIVITIES + "MultiUserActivity")
                }
            }.show()
    }

    /** Starts the app again from its launcher screen. */
    @JvmStatic
    fun restartApp(activity: Activity) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    /** Marks the loaded data stale, as the daily refresh does, so the next import loads it all. */
    @JvmStatic
    fun reset() {
        AppPrefs.setLiveDataLoaded(false)
        AppPrefs.setMovieDataLoaded(false)
        AppPrefs.setLiveCategoryCount("0")
        AppPrefs.setMovieCategoryCount("0")
        AppPrefs.setSeriesCategoryCount("0")
        AppPrefs.setLiveStreamCount("0")
        AppPrefs.setMovieStreamCount("0")
        AppPrefs.editor?.putBoolean("epg_api_status", false)?.apply()
    }

    /** Refreshes all data from the dashboard: reset, then the import screen of the login type. */
    @JvmStatic
    fun refreshAllData(activity: Activity, scope: String) {
        Log.i("AccountUtils", scope)
        reset()
        val m3u = AppPrefs.getLoginType() == "xtream code m3u"
        startClearTask(activity, ACTIVITIES + if (m3u) "ImportM3uActivity" else "ImportActivity")
    }

    /** A category lock changed: every cached category list is read again. */
    @JvmStatic
    fun clearCategoryCaches() {
        LiveCategoryCache.categories = null
        MovieCategoryCache.categories = null
        SeriesCategoryCache.categories = null
    }

    /** The sort-order key of a content type's categories ("movie" -> "movie_category"). */
    @JvmStatic
    fun getSortKey(type: String?): String = type + "_category"

    /** Encodes text letter by letter as its place in the alphabet (a=1 ... z=26). */
    @JvmStatic
    fun encode(text: String): String =
        text.lowercase().map { if (it in 'a'..'z') (it - 'a' + 1).toString() else it.toString() }
            .joinToString("")

    /** The app's encoded literals are not decoded: the input is returned unchanged. */
    @JvmStatic
    fun decode(text: String): String = text

    /** The panel sends EPG titles and descriptions base64-encoded; other text shows as it is. */
    @JvmStatic
    fun formatEpgText(text: String): String =
        if (text.length % 4 == 0 && text.matches(Regex("[A-Za-z0-9+/]+={0,2}"))) {
            String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), Charsets.UTF_8)
        } else {
            text
        }

    /** A Retrofit base URL: scheme added when missing, ending in "/". */
    @JvmStatic
    fun toBaseUrl(url: String): String {
        val full = if (url.startsWith("http://") || url.startsWith("https://")) url.trim() else "http://" + url.trim()
        return if (full.endsWith("/")) full else "$full/"
    }

    /** The playlist URLs of an entered M3U address: the address itself. */
    @JvmStatic
    fun getPlaylistUrls(url: String): List<String> = listOf(url)

    @JvmStatic
    fun formatUrl(url: String): String = url.trim()

    /** Spinner position of an "EPG Time Shift" value; the entries run from -12 to +12 hours. */
    @JvmStatic
    fun timeShiftToIndex(shift: String): Int = ((shift.trim().toIntOrNull() ?: 0) + 12).coerceIn(0, 24)

    /** The EPG comes from an XMLTV guide ("external_epg", default true) rather than the panel. */
    @JvmStatic
    fun isExternalEpgEnabled(): Boolean = AppPrefs.prefs?.getBoolean("external_epg", true) ?: true

    /** The imported XMLTV programmes of the stream's channel (its epg_channel_id) not yet ended, in start order, at most [limit]. */
    @JvmStatic
    fun getEpgListings(model: StreamDataModel, limit: Int): List<EpgListing> =
        EpgDatabaseHelper.getInstance().readableDatabase.rawQuery(
            "SELECT title, start, stop, description FROM epg WHERE channel_id=? ORDER BY start", arrayOf(model.tvgId ?: "")
        ).use { c ->
            generateSequence {
                if (!c.moveToNext()) null else EpgListing().apply {
                    title = c.getString(0)
                    externalStartTimeStamp = c.getString(1)
                    externalStopTimeStamp = c.getString(2)
                    description = c.getString(3)
                    isExternalEpg = true
                }
            }.filter { TimeUtils.parseExternalTime(it.externalStopTimeStamp) > System.currentTimeMillis() }.take(limit).toList()
        }

    /** A saved XMLTV address ("epg_url") replaces the panel's own xmltv.php. */
    @JvmStatic
    fun useEpgUrl(): Boolean = !AppPrefs.prefs?.getString("epg_url", "").isNullOrEmpty()

    /** On TVs the native player is the default player of every content type. */
    @JvmStatic
    fun isNativeDefault(): Boolean = isTvDevice()

    /** From Android 11 files are picked and created through the system picker (scoped storage). */
    @JvmStatic
    fun useSystemFilePicker(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun isStorageAvailable(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    private fun startClearTask(context: Context, activityClass: String) {
        context.startActivity(Intent().setClassName(context, activityClass)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        (context as? Activity)?.finish()
    }
}
