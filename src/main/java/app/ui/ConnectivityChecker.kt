/*
 * Reports whether the device has a usable network connection by asking the system
 * ConnectivityManager again on every read of isNetworkAvailable; nothing is cached between reads.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.activities.getAppContext

object ConnectivityChecker {

    val isNetworkAvailable: Boolean
        get() {
            val cm =
                AppActivity.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // With no active network the capabilities come back null, and the expression below
                // then yields false.
                val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)

                // Any one flag is enough, so a Wi-Fi or cellular link counts even when the system
                // has not marked it validated. True means a network is attached, not that a server
                // is reachable.
                capabilities != null &&
                        (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ||
                                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE))

            } else {

                // Old Android versions (API < 23)
                val networkInfo = cm.activeNetworkInfo

                networkInfo != null && networkInfo.isConnected
            }
        }
}
