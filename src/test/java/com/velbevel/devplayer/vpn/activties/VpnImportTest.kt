/*
 * Drives ImportVpnActivity and VpnLoginActivity under Robolectric and checks the rows they leave
 * in the vpntable database. A local HTTP server answers /page.html with HTML and every other path
 * with a zip holding certs/office.ovpn. URL import downloads into the vpncertificate cache folder
 * and hands off to the login screen, whose save stores the profile. File import takes a path
 * through ActivityEventListener and saves it on the next press. The second test blocks AsyncTasks
 * so save is pressed before the profile list is filled.
 */
package com.velbevel.devplayer.vpn.activties

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import app.listeners.ActivityEventListener
import app.ui.ImageLoader
import app.vpn.VpnDatabaseHelper
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.activities.awaitLooper
import com.velbevel.firepremium.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** H2: a .ovpn profile imported from a zip at a URL and from a file, and saved; a URL serving no profile is refused. */
@RunWith(RobolectricTestRunner::class)
class VpnImportTest {
    /**
     * Reads every saved profile as filename to filepath, in row order; the sequence ends when the
     * cursor runs out, and use closes the cursor.
     */
    private fun profiles() = VpnDatabaseHelper(RuntimeEnvironment.getApplication()).readableDatabase
        .rawQuery("SELECT filename, filepath FROM vpntable", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toList() }

    @Test
    fun aProfileIsImportedFromAZipUrlOrAFileAndSaved() {
        // The one profile sits in a subfolder of the zip, yet it is expected as office.ovpn
        // directly in the vpncertificate folder.
        val zip = ByteArrayOutputStream().also { ZipOutputStream(it).use { z -> z.putNextEntry(ZipEntry("certs/office.ovpn")); z.write("client\n".toByteArray()) } }.toByteArray()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The root context matches every path, so /Certificates.zip gets the zip, while the longer
        // /page.html context below wins for that one path.
        server.createContext("/") { ex -> ex.sendResponseHeaders(200, zip.size.toLong()); ex.responseBody.use { it.write(zip) } }
        server.createContext("/page.html") { ex -> ex.sendResponseHeaders(200, 6); ex.responseBody.use { it.write("<html>".toByteArray()) } }
        server.start()
        // Cleared first so files left by an earlier run cannot be listed as profiles.
        val folder = File(ImageLoader.getCacheDirectory(), "vpncertificate").apply { deleteRecursively() }
        try {
            val import = Robolectric.buildActivity(ImportVpnActivity::class.java).setup().get()
            val url = import.findViewById<EditText>(R.id.editTextUrl)
            val ok = import.findViewById<Button>(R.id.btn_positive)
            // An empty URL is refused with the required message.
            url.setText(""); ok.performClick()
            assertEquals(import.getString(R.string.required), ShadowToast.getTextOfLatestToast())
            url.setText("http://127.0.0.1:${server.address.port}/page.html"); ok.performClick()
            // The download does not finish within the click, so the test waits with awaitLooper
            // until the no-data toast shows.
            awaitLooper { ShadowToast.getTextOfLatestToast() == import.getString(R.string.no_data_found) }
            // An HTML page holds no profile: no next screen starts and the import screen stays
            // open.
            assertTrue(shadowOf(import).peekNextStartedActivity() == null && !import.isFinishing)
            url.setText("http://127.0.0.1:${server.address.port}/Certificates.zip"); ok.performClick()
            awaitLooper { shadowOf(import).peekNextStartedActivity() != null }

            val login = Robolectric.buildActivity(VpnLoginActivity::class.java, shadowOf(import).nextStartedActivity).setup().get()
            // Save is pressed only once the scan lists the one profile; the second test covers
            // pressing it earlier.
            awaitLooper { login.findViewById<Spinner>(R.id.spinner).adapter?.count == 1 }
            login.findViewById<Button>(R.id.btn_positive).performClick()
            // The profile's name is the file name without .ovpn, and its path is the extracted
            // file.
            assertEquals(listOf("office" to File(folder, "office.ovpn").path), profiles())

            val fromFile = Robolectric.buildActivity(ImportVpnActivity::class.java).setup().get()
            // The second radio button switches to file import; pressing save with no file chosen
            // is refused.
            fromFile.findViewById<RadioGroup>(R.id.radioGroupFile).getChildAt(1).performClick()
            fromFile.findViewById<Button>(R.id.btn_positive).performClick()
            assertEquals(fromFile.getString(R.string.please_select_file), ShadowToast.getTextOfLatestToast())
            // Delivers a picked path through ActivityEventListener, as a file picker's result
            // would.
            ActivityEventListener(fromFile, 6).onSelectedFilePaths(arrayOf("/sdcard/vpn/home.ovpn"))
            fromFile.findViewById<Button>(R.id.btn_positive).performClick()
            // A file profile is stored under its own path, not copied into the certificate folder,
            // and the screen then finishes.
            assertEquals("home" to "/sdcard/vpn/home.ovpn", profiles().last())
            assertTrue(fromFile.isFinishing)
        } finally {
            server.stop(0)
            folder.deleteRecursively()
        }
    }

    /** Save pressed before the certificate scan has filled the spinner saves nothing (and does not crash). */
    @Test
    fun aSaveBeforeTheScanHasListedTheProfilesSavesNothing() {
        // An executor that drops every task means the certificate scan never runs, so the spinner
        // stays empty.
        ShadowPausedAsyncTask.overrideExecutor { }
        val login = Robolectric.buildActivity(VpnLoginActivity::class.java, Intent().putExtra("type", "url")).setup().get()
        login.findViewById<Button>(R.id.btn_positive).performClick()
        // Nothing is saved, and no exception ends the test.
        assertEquals(emptyList<Pair<String, String>>(), profiles())
    }
}
