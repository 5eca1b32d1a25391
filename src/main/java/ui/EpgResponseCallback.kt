/*
 * Turns the panel's EPG reply into a call of callback's onSuccess or onError, following a redirect
 * by queueing the same request at the new host with this same object.
 */
package ui

import app.ui.ApiClient
import app.ui.ApiService
import callbacks.EpgCallback
import com.velbevel.devplayer.models.SingleEPGModel
import prefs.PlayerPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The panel's get_simple_data_table answer for streamId, handed to callback; a 301 or 302 is posted
 * again to the host from Location.
 */
class EpgResponseCallback(
    private val callback: EpgCallback,
    private val streamId: String
) : Callback<SingleEPGModel?> {

    override fun onFailure(call: Call<SingleEPGModel?>, t: Throwable) {
        t.printStackTrace()
        callback.onError()
    }

    override fun onResponse(call: Call<SingleEPGModel?>, response: Response<SingleEPGModel?>) {
        if (response.isSuccessful) {
            val body = response.body()
            // A successful answer with no body counts as an error.
            if (body != null) callback.onSuccess(body) else callback.onError()
            return
        }
        val location = if (response.raw().code == 301 || response.raw().code == 302)
            response.raw().header("Location", null) else null
        if (location == null) {
            callback.onError()
            return
        }
        // Retry against the redirected host
        try {
            // The base URL is Location's text before the first "/player_api.php", or all of it if
            // that is absent; the stored credentials are read again here, empty when missing.
            ApiClient.buildRetrofit(location.split("/player_api.php").toTypedArray()[0])
                .create(ApiService::class.java)
                .postShortEpg(
                    PlayerPrefs.prefs?.getString("username", "") ?: "",
                    PlayerPrefs.prefs?.getString("password", "") ?: "",
                    "get_simple_data_table", streamId
                )?.enqueue(this)
        } catch (e: Exception) {
            // Any exception while building or queueing the retry ends as onError.
            e.printStackTrace()
            callback.onError()
        }
    }
}
