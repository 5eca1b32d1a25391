package app.ui

import android.app.Activity
import app.callbacks.LoginListener
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.UserAuthModelClass
import prefs.AppPrefs
import prefs.PlayerPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The panel's answer to player_api.php with username and password. auth 1 with status Active is a
 * login; unless a profile is only being added, the credentials and the account details are stored
 * first. A 301 or 302 is asked again at the Location host.
 */
class AuthCallback(
    val isAdd: Boolean,
    val profileData: MultiUserDBModel,
    val callback: LoginListener
) : Callback<UserAuthModelClass?> {

    /** The account refresh: the stored url and credentials, the screen's handler. */
    constructor(url: String?, callback: LoginListener, activity: Activity, username: String?, password: String?) :
        this(false, MultiUserDBModel().apply { p1 = username; p2 = password; p3 = url }, callback)

    override fun onFailure(call: Call<UserAuthModelClass?>, t: Throwable) {
        callback.onError("Something went wrong, Please try again")
    }

    override fun onResponse(call: Call<UserAuthModelClass?>, response: Response<UserAuthModelClass?>) {
        if (response.raw().code == 301 || response.raw().code == 302) {
            val location = response.raw().header("Location", null) ?: run {
                callback.onError("Something went wrong, Please try again")
                return
            }
            // Retry against the redirected host
            profileData.p3 = location.split("/player_api.php").toTypedArray()[0]
            try {
                ApiClient.createService(profileData.p3)?.authenticate(profileData.p1, profileData.p2)?.enqueue(this)
            } catch (e: Exception) {
                e.printStackTrace()
                callback.onError("Something went wrong, Please try again")
            }
            return
        }
        val info = response.body()?.userInfo
        if (!response.isSuccessful || info == null) {
            callback.onError("Something went wrong, Please try again")
            return
        }
        if (info.auth != 1) {
            callback.onError("Invalid username or password")
            return
        }
        if (info.status != "Active") {
            callback.onError("Account " + (info.status ?: ""))
            return
        }
        if (!isAdd) {
            PlayerPrefs.editor?.putString("username", profileData.p1)
            PlayerPrefs.editor?.putString("password", profileData.p2)
            PlayerPrefs.editor?.putString("url", profileData.p3)
            // The profile list marks the profile whose login and name are the stored ones.
            PlayerPrefs.editor?.putString("name", profileData.name)
            PlayerPrefs.editor?.apply()
            profileData.userid?.let { AppPrefs.editor?.putString("userId", it) }
            AppPrefs.editor?.putString("login_type", "xtream code api")
            AppPrefs.editor?.putString("username", profileData.p1)
            AppPrefs.editor?.putString("status", info.status)
            AppPrefs.editor?.putString("expdate", info.expDate ?: "")
            AppPrefs.editor?.putString("activeconnection", info.activeCons ?: "")
            AppPrefs.editor?.putString("MaxConnection", info.maxConnections ?: "")
            AppPrefs.editor?.putString("istrail", if (info.isTrial == "1") "Yes" else "No")
            AppPrefs.editor?.putString("createdAt", info.createdAt ?: "")
            AppPrefs.editor?.apply()
        }
        callback.onSuccess()
    }
}
