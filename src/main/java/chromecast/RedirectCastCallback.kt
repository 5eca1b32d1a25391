/*
 * Picks the URL to cast from an OkHttp response and passes it to a TypeSelectCallback. A
 * successful response reports its request URL. A 301 or 302 response also reports that URL, unless
 * the isRedirectionCastEnable preference is true; then the URL is requested again through a fresh
 * client and a new instance of this callback. Other error codes and network failures report
 * originalUrl instead.
 */
package chromecast

import android.util.Log
import app.callbacks.TypeSelectCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import prefs.AppPrefs
import java.io.IOException
import java.net.HttpURLConnection

class RedirectCastCallback(private val callback: TypeSelectCallback, private val originalUrl: String) : Callback {

    override fun onResponse(call: Call, response: Response) {
        response.close()
        if (response.isSuccessful) {
            val urlWithParameter = response.request.url
            val redirected = urlWithParameter.toString()
            Log.e("redirected url", "url->$redirected")
            callback.onTypeSelected(redirected)
        } else {
            val responseCode = response.code
            if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
                val urlWithParameter = response.request.url
                val redirected = urlWithParameter.toString()
                // Follow the redirect again only when redirection for casting is enabled
                try {
                    // Null shared preferences count as disabled, and any exception here still
                    // reports the redirected URL.
                    if (AppPrefs.sharedPreferences?.getBoolean("isRedirectionCastEnable", false) ?: false) {
                        val client = OkHttpClient()
                        val builder = Request.Builder()
                        builder.url(redirected)
                        // The redirected URL becomes the next hop's originalUrl, which is its
                        // fallback on failure.
                        client.newCall(builder.build()).enqueue(RedirectCastCallback(callback, redirected))
                    } else {
                        callback.onTypeSelected(redirected)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback.onTypeSelected(redirected)
                }
            } else {
                callback.onTypeSelected(originalUrl)
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        callback.onTypeSelected(originalUrl)
        Log.e("chrome cast ====>  ","Unable to cast,please try again")
    }
}
