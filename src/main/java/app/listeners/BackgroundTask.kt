/*
 * Runs one of three blocking jobs, chosen by the type code, and returns the Boolean each branch
 * ends on. Code 0 scans the recording directory into FileModel entries and publishes them through
 * the shared RecordingHolder. Code 1 probes a URL over HTTP. Any other code delegates to the
 * activity's loadRecordings. Each branch catches its own exceptions and reports failure as false,
 * so call never throws from inside a branch.
 */
package app.listeners

import android.util.Log
import app.data.RecordingHolder
import app.ui.ImageLoader
import com.velbevel.devplayer.activities.RecordingActivity
import com.velbevel.ndplayer.models.FileModel
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

class BackgroundTask(
    private val payload: Any?,
    private val type: Int
) : Callable<Any?> {
    override fun call(): Any? {
        return when (type) {
            0 -> {
                val activity = payload as RecordingActivity
                // The list is replaced before scanning, so a failed or empty scan leaves the
                // activity with an empty list rather than stale entries.
                activity.recordings = ArrayList()
                // Ids are assigned in sequence from 200, in listFiles order: the first matching
                // file gets "200", the second "201", and so on.
                var counter = 200
                val files = ArrayList<File>()
                var loaded = false
                try {
                    val recordingDir = File(ImageLoader.recordingDirectory())
                    val list = recordingDir.listFiles()
                    // listFiles returns null when the path is not a readable directory; that case
                    // and an empty directory both end with false.
                    if (list != null && list.isNotEmpty()) {
                        files.clear()
                        val it = list.iterator()
                        while (it.hasNext()) {
                            val file = it.next()
                            val path = file.toString()
                            // Only non-empty ".ts" files are listed.
                            if (path.endsWith(".ts") && file.length() > 0) {
                                files.add(file)
                            }
                        }
                        if (files.isNotEmpty()) {
                            val iter = files.iterator()
                            while (iter.hasNext()) {
                                val file = iter.next()
                                val model = FileModel()
                                model.fileName = file.name
                                model.file = file
                                model.path = file.absolutePath
                                model.type = "type_video"
                                model.setId(counter.toString())
                                activity.recordings?.add(model)
                                counter++
                            }
                            // The holder is created on first use and then given the same list
                            // object the activity holds, so changes made through either are seen
                            // by both.
                            if (RecordingHolder.instance == null) {
                                RecordingHolder.instance = RecordingHolder()
                            }
                            val holder = RecordingHolder.instance
                            holder?.recordings = activity.recordings
                            // Only this point, reached with at least one matching file, makes the
                            // result true.
                            loaded = true
                        }
                    }
                } catch (e: Exception) {
                    // a failed scan leaves the recordings unloaded
                }
                loaded
            }

            1 -> {
                val url = payload as String
                var reachable = false
                try {
                    val conn = URL(url).openConnection() as HttpURLConnection
                    conn.instanceFollowRedirects = true
                    // Connect and read may each wait 30 seconds, so this branch can block for
                    // about a minute; Android forbids network calls like this on the main thread.
                    conn.connectTimeout = 30000
                    conn.readTimeout = 30000
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.doInput = true
                    conn.connect()
                    val code = conn.responseCode
                    // A 200 counts as reachable, and so does HTTP 405 Method Not Allowed, since
                    // either way a server answered the POST.
                    reachable = code == 200 || code == 405
                    conn.disconnect()
                } catch (e: Exception) {
                    // Timeouts, unknown hosts and other failures are logged and leave the result
                    // false.
                    Log.e("Google", e.toString())
                }
                reachable
            }


            else -> {
                val activity = payload as RecordingActivity
                var result = false
                try {
                    // Any exception from loadRecordings is printed and reported as false.
                    result = activity.loadRecordings()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                result
            }
        }
    }
}
