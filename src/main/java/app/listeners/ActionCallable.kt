/*
 * Runs one of two background jobs chosen by kind and hands its result to whoever calls call. Kind
 * 0 downloads the text at the URL stored under the "url" preference and returns it, or an empty
 * string on any failure. Every other kind fills the target activity's appInfoList with apps that
 * answer a video view intent and returns true. Each branch casts target to its own activity type,
 * so a mismatched kind and target throws ClassCastException.
 */
package app.listeners

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import prefs.PlayerPrefs
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.ShowExternalPlayerListActivity
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.ProtocolException
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.Callable

class ActionCallable(
    target: BaseActivity,
    @JvmField val kind: Int
) : Callable<Any> {

    /**
     * Held as Any so each branch of call casts it to the activity type its kind needs.
     */
    @JvmField
    val target: Any = target

    override fun call(): Any {
        return when (kind) {
            0 -> {
                val activity = target as ImportM3uActivity
                var line: String?
                val sb = StringBuilder()
                try {
                    // A missing preference yields an empty string, which URL rejects; that
                    // exception falls to the generic catch, so the branch returns an empty string.
                    val url = URL(PlayerPrefs.sharedPreferences?.getString("url", "") ?: "")
                    val connection = url.openConnection() as HttpURLConnection
                    // Both timeouts are in milliseconds, so connecting and each blocking read may
                    // wait up to 80 seconds.
                    connection.connectTimeout = 80000
                    connection.readTimeout = 80000
                    connection.setRequestProperty("Accept-Encoding", "identity")
                    // No streaming mode: this GET sends no body (the JVM refuses a chunked GET; Android ignores it).
                    val inputStream = connection.inputStream
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    // readLine strips line terminators, so every line, the last one included, is
                    // re-ended with a single '\n'.
                    while (reader.readLine().also { line = it } != null) {
                        sb.append(line).append('\n')
                    }
                    // The reader and connection are closed only on this success path.
                    reader.close()
                    connection.disconnect()
                    return sb.toString()
                } catch (e1: OutOfMemoryError) {
                    e1.printStackTrace()
                    // Only the out-of-memory case is reported to the UI thread; the other failures
                    // are just logged.
                    activity.runOnUiThread(ActivityRunnable(activity, "Low Memory", 2))
                } catch (e1: ProtocolException) {
                    e1.printStackTrace()
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                ""
            }
            else -> {
                val activity = target as ShowExternalPlayerListActivity
                val appList = ArrayList<ApplicationInfo>()
                // Replaced with a fresh list first, so earlier results never mix with this run.
                activity.appInfoList = arrayListOf()
                activity.installedApps =
                    activity.packageManager?.getInstalledApplications(PackageManager.GET_META_DATA)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(
                    Uri.fromFile(File("content://media/internal/video/media")),
                    "video/*"
                )
                val videoApps =
                    activity.packageManager.queryIntentActivities(intent, 0) as List<ResolveInfo>
                // A package with several matching activities appears once per activity, so it can
                // be added more than once.
                for (resolveInfo in videoApps) {
                    try {
                        val info: ApplicationInfo? = activity.packageManager.getApplicationInfo(
                            resolveInfo.activityInfo.packageName,
                            PackageManager.GET_META_DATA
                        )
                        // Leave this app itself out of the list
                        if (info!!.packageName != "com.velbevel.firepremium")
                            activity.appInfoList?.add(info)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // Returns true no matter how many apps were added.
                true
            }
        }
    }
}
