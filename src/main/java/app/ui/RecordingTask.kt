package app.ui

import prefs.AppPrefs
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * Records a stream into the recording folder for up to durationMs. The file is fileName (prefixed
 * with the stamp when that name is taken) and its stream is kept in output; once bytes flow,
 * isRecordingStarted starts the progress timer. A recording that ends normally stores
 * "recording_status" false (completed); a failure returns false and leaves it for a retry, with
 * isRetrying set: RecordingObserver retries (up to 5 times) only when it is.
 */
class RecordingTask(
    private val url: String,
    private val stamp: Ref.ObjectRef<Any?>,
    private val fileName: Ref.ObjectRef<String?>,
    private val output: Ref.ObjectRef<FileOutputStream?>,
    private val durationMs: Long
) : Callable<Boolean> {
    override fun call(): Boolean = try {
        val folder = File(ImageLoader.recordingDirectory())
        folder.mkdirs()
        var file = File(folder, fileName.element ?: "recording.ts")
        if (file.exists()) {
            file = File(folder, "${stamp.element}_${file.name}")
            fileName.element = file.name
        }
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.inputStream.use { input ->
            FileOutputStream(file).use { out ->
                output.element = out
                StreamPlaybackHelper.isRecordingStarted = true
                val end = System.currentTimeMillis() + durationMs
                val buffer = ByteArray(16384)
                var n = input.read(buffer)
                while (n >= 0 && System.currentTimeMillis() < end) {
                    out.write(buffer, 0, n)
                    n = input.read(buffer)
                }
            }
        }
        AppPrefs.editor?.putBoolean("recording_status", false)?.apply()
        true
    } catch (e: Exception) {
        e.printStackTrace()
        StreamPlaybackHelper.isRetrying = true
        false
    }
}
