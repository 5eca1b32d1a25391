/*
 * Global preference handles that stay null until assigned; until then every getter returns its
 * default and every setter does nothing, and getters read prefs while setters write through
 * editor.
 */
package prefs

import android.content.SharedPreferences

/** The main preference store ("xtreamplayerPreference_helper"), opened by AppActivity. */
object AppPrefs {
    /**
     * Each field must be set by whoever opens the store; these objects never open it themselves.
     */
    @JvmField
    var sharedPreferences: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor? = null

    /** The same store as [sharedPreferences], under the names the screens read it by. */
    @JvmField
    var prefs: SharedPreferences? = null

    @JvmField
    var preferences: SharedPreferences? = null

    object AppPrefsKey {
        const val APP_UPDATE_AVAILABLE = "app_update_available"
    }

    /** The player chosen for movies in the player settings. */
    @JvmStatic
    fun getPlayerName(): String =
        prefs?.getString("movie_player_name", "Default Player") ?: "Default Player"

    /**
     * Empty string when no package is stored.
     */
    @JvmStatic
    fun getPlayerPackageName(): String = prefs?.getString("Movie_player_package_name", "") ?: ""

    @JvmStatic
    fun getLoginType(): String = prefs?.getString("login_type", "xtream code api") ?: "xtream code api"

    @JvmStatic
    fun setLiveDataLoaded(loaded: Boolean) = put { putBoolean("live_data_loaded", loaded) }

    @JvmStatic
    fun setMovieDataLoaded(loaded: Boolean) = put { putBoolean("movie_data_loaded", loaded) }

    /**
     * Counts are stored as strings, not numbers.
     */
    @JvmStatic
    fun setLiveCategoryCount(count: String) = put { putString("live_category_count", count) }

    @JvmStatic
    fun setMovieCategoryCount(count: String) = put { putString("movie_category_count", count) }

    @JvmStatic
    fun setSeriesCategoryCount(count: String) = put { putString("series_category_count", count) }

    @JvmStatic
    fun setLiveStreamCount(count: String) = put { putString("live_stream_count", count) }

    @JvmStatic
    fun setMovieStreamCount(count: String) = put { putString("movie_stream_count", count) }

    /**
     * Runs the given edits on the shared editor and then Editor.apply, the member winning over
     * Kotlin's apply, which updates memory at once and writes to disk in the background.
     */
    private fun put(change: SharedPreferences.Editor.() -> Unit) {
        editor?.apply { change(); apply() }
    }
}
