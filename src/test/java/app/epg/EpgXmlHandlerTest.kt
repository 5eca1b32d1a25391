/*
 * Starts the local panel server from stubs/panel and fetches its xmltv.php over HTTP. It feeds the
 * reply through a SAX reader with EpgXmlHandler as the content handler and then checks the
 * programmes collected. The expected counts and channel ids follow the server's panel-data.json.
 */
package app.epg

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.xml.sax.InputSource
import stubs.panel.PanelServer
import java.net.URL
import java.nio.file.Paths
import javax.xml.parsers.SAXParserFactory

/** The panel stand-in's xmltv.php read the way handleEpg reads it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EpgXmlHandlerTest {
    @Test
    fun programmesOfTheGuideAreCollected() {
        // The working directory may be the project root or a module folder, so stubs is looked up
        // there and otherwise in the parent.
        val root = if (Paths.get("stubs").toFile().isDirectory) Paths.get(".") else Paths.get("..")
        // Port 0 asks for a free port, which is read back through PanelServer.port.
        val server = PanelServer.start(0, root.resolve("stubs/panel/panel-data.json"))
        try {
            val handler = EpgXmlHandler()
            handler.url = "http://127.0.0.1:${PanelServer.port(server)}/xmltv.php?username=demo&password=demo123"
            val xmlReader = SAXParserFactory.newInstance().newSAXParser().xmlReader
            xmlReader.contentHandler = handler
            xmlReader.parse(InputSource(URL(handler.url).openStream()))

            // filterNotNull drops empty slots of epgData before counting the 13 programmes.
            val epg = handler.epgData!!.filterNotNull()
            assertEquals(13, epg.size)
            assertEquals(listOf("news.one", "world.news", "sport.plus"), epg.map { it.channelId }.distinct())
            val weather = epg.first { it.title == "Weather" }
            // The escaped angle brackets of the XML come back as plain text in the description.
            assertEquals("Sun, rain <and> wind.", weather.description)
            assertTrue(weather.start!!.matches(Regex("\\d{14} \\+0000")))
        } finally {
            // The server stops even when an assertion fails.
            server.stop(0)
        }
    }
}
