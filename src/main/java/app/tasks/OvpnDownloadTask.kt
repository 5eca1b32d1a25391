/*
 * doInBackground downloads, unpacks and returns the folder path or null; onPostExecute then passes
 * the path to onPathSelected or the saved error to onImportFailed.
 */
package app.tasks

import android.os.AsyncTask
import app.callbacks.DownloadCallback
import app.ui.ImageLoader
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity
import com.velbevel.firepremium.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.util.zip.ZipInputStream

/**
 * Downloads a zip of .ovpn profiles to filePath and unpacks its files into the cache folder
 * "vpncertificate" that VpnLoginActivity lists; the callback gets that folder or the error.
 */
class OvpnDownloadTask(
    private val filePath: String,
    private val activity: ImportVpnActivity,
    private val callback: DownloadCallback
) : AsyncTask<String, Void, String?>() {
    private var error: String? = null

    override fun doInBackground(vararg urls: String?): String? = try {
        // The zip is saved whole to filePath, then read back from there.
        URL(urls[0]).openStream().use { input -> FileOutputStream(filePath).use { input.copyTo(it) } }
        val folder = File(ImageLoader.getCacheDirectory() + "/vpncertificate")
        folder.mkdirs()
        var profiles = 0
        ZipInputStream(FileInputStream(filePath)).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    // Only the last path part of each entry is kept: dir/x.ovpn lands as x.ovpn,
                    // and same-named files overwrite each other.
                    FileOutputStream(File(folder, File(entry.name).name)).use { zip.copyTo(it) }
                    // Other files are unpacked too but not counted.
                    if (entry.name.endsWith(".ovpn")) profiles++
                }
                entry = zip.nextEntry
            }
        }
        // Files with no .ovpn among them still fail with the no-data message.
        if (profiles == 0) throw Exception(activity.getString(R.string.no_data_found))
        folder.path
    } catch (e: Exception) {
        e.printStackTrace()
        // Read by onPostExecute; the exception's text stands in when it has no message.
        error = e.message ?: e.toString()
        null
    }

    override fun onPostExecute(result: String?) {
        if (result != null) callback.onPathSelected(result) else callback.onImportFailed(error)
    }
}
