/*
 * Fetches the m3u_plus playlist from the local panel stub over HTTP and runs parseM3uPlaylist on
 * it. It then checks that there is one entry per #EXTINF line and that a known channel keeps its
 * group, its URL against the stub's base and its stream type. The stub is stopped in a finally
 * block, so a failed assertion does not leave it running.
 */
package app.ui

import com.velbevel.devplayer.activities.ImportM3uActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.panel.PanelServer
import java.net.URL
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class M3uParsingTest {
    @Test
    fun thePanelsPlaylistParsesIntoEntriesWithTheirAttributes() {
        // Tests may run from the project root or from a module folder. Whichever has "stubs" next
        // to it is taken as the root.
        val root = if (Paths.get("stubs").toFile().isDirectory) Paths.get(".") else Paths.get("..")
        // The stub is started with port 0, and the port it actually got is read back through
        // PanelServer.port.
        val server = PanelServer.start(0, root.resolve("stubs/panel/panel-data.json"))
        try {
            val base = "http://127.0.0.1:${PanelServer.port(server)}/"
            val text = URL("${base}get.php?username=demo&password=demo123&type=m3u_plus&output=ts").readText()
            // The parser is given an activity, which is built here only up to onCreate.
            val activity = Robolectric.buildActivity(ImportM3uActivity::class.java).create().get()
            val entries = parseM3uPlaylist(text, activity)!!
            val lines = text.lines().filter { it.startsWith("#EXTINF") }
            assertEquals(lines.size, entries.size)
            val first = entries.first { it.tvgId == "news.one" }
            assertTrue(first.groupTitle!!.isNotEmpty())
            // The URL is the live path for the demo login and stream 101, with the ts output
            // requested in the query.
            assertEquals("${base}live/demo/demo123/101.ts", first.url)
            assertEquals("live", first.streamType)
        } finally {
            server.stop(0)
        }
    }
}
