package settings

import android.content.SharedPreferences

/** The "MyPref" preference store, opened by AppActivity. */
object MyPrefs {
    @JvmField
    var sharedPreferences: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor? = null
}
