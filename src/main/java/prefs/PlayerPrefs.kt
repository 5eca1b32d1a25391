package prefs

import android.content.SharedPreferences

/**
 * The login store ("xtreamplayerPreference"), opened by AppActivity: url, username, password,
 * name and endpart of the active login.
 */
object PlayerPrefs {
    @JvmField
    var sharedPreferences: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor? = null

    /** The same store as [sharedPreferences], under the name the screens read it by. */
    @JvmField
    var prefs: SharedPreferences? = null
}
