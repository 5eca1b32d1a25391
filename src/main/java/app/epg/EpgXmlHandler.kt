/*
 * A SAX handler: each programme start tag opens a new Epg, the title and desc end tags fill it
 * from the buffered text, and the programme end tag appends it to epgData.
 */
package app.epg

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * Collects the programmes of an XMLTV guide: start, stop and channel from the programme's
 * attributes, title and description from its elements.
 */
class EpgXmlHandler : DefaultHandler() {

    val TAG = "EpgXmlHandler"
    var url: String? = null
    /**
     * When set to null, finished programmes are dropped.
     */
    var epgData: ArrayList<Epg?>? = ArrayList()

    /**
     * Null outside a programme, so a title or desc found there is ignored.
     */
    private var current: Epg? = null
    private val text = StringBuilder()

    class Epg {
        var title: String? = null
        var start: String? = null
        var stop: String? = null
        var description: String? = null
        var channelId: String? = null
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        // The buffer is emptied at every start tag, so an end tag sees only the text after the
        // latest start tag.
        text.setLength(0)
        if ((qName ?: localName) == "programme") {
            current = Epg().apply {
                start = attributes?.getValue("start")
                stop = attributes?.getValue("stop")
                channelId = attributes?.getValue("channel")
            }
        }
    }

    /**
     * The parser may deliver one element's text in several chunks, so they are appended.
     */
    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        when (qName ?: localName) {
            "title" -> current?.title = text.toString().trim()
            "desc" -> current?.description = text.toString().trim()
            "programme" -> {
                epgData?.add(current)
                current = null
            }
        }
    }
}
