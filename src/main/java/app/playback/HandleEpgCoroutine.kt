/*
 * Downloads an EPG XML feed from the configured URL and parses it with a SAX handler that collects
 * entries. It then inserts those entries into the epg table inside one transaction. If the
 * download or the parse throws, the error is logged and the insert step still runs with whatever
 * the handler gathered. importStatus is posted after parsing, and epgStatus is posted after the
 * database is closed and the epg_api_status flag is saved.
 */
package app.playback

import android.content.ContentValues
import android.util.Log
import app.epg.EpgXmlHandler
import prefs.AppPrefs
import app.storage.EpgDatabaseHelper
import app.ui.StreamPlaybackHelper
import java.io.InputStream
import java.net.URL
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.XMLReader

internal suspend fun ImportViewModel.handleEpg(
    epgDatabaseHelper: EpgDatabaseHelper
) {
    val epgXmlHandler = EpgXmlHandler()
    try {
        val urlString: String? = StreamPlaybackHelper.getEpgUrl()
        epgXmlHandler.url = urlString
        // A null or empty URL skips the download, so the handler's list keeps its initial
        // contents.
        if (epgXmlHandler.url?.isNotEmpty() == true) {
            val factory: SAXParserFactory = SAXParserFactory.newInstance()
            val saxParser: SAXParser = factory.newSAXParser()
            val xmlReader: XMLReader = saxParser.xmlReader
            xmlReader.contentHandler = epgXmlHandler
            val stream: InputStream = (URL(epgXmlHandler.url)).openStream()
            xmlReader.parse(InputSource(stream))
            stream.close()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.e(epgXmlHandler.TAG, "Exception: ${e.message}")
    }
    val epgList = epgXmlHandler.epgData
    importStatus.postValue(true)
    try {
        // Opens a writable handle only when none is cached on the helper.
        if (epgDatabaseHelper.database == null) {
            epgDatabaseHelper.database = epgDatabaseHelper.writableDatabase
        }
        epgDatabaseHelper.database?.beginTransaction()
        epgList?.let {
            if (it.isNotEmpty()) {
                // One ContentValues is reused; each entry overwrites the same five keys before its
                // insert, so no value carries over between rows.
                val contentValues = ContentValues()
                it.forEach { epg ->
                    epg?.let { entry ->
                        contentValues.put("title", entry.title)
                        contentValues.put("start", entry.start)
                        contentValues.put("stop", entry.stop)
                        contentValues.put("description", entry.description)
                        // An entry with a null or empty channel id is keyed by its title instead;
                        // for example, title News with no id gives channel_id News.
                        contentValues.put(
                            "channel_id",
                            if (entry.channelId.isNullOrEmpty()) entry.title else entry.channelId
                        )
                        epgDatabaseHelper.database?.insert("epg", null, contentValues)
                    }
                }
            }
        }
        // If anything before this throws, endTransaction in the finally block rolls back the whole
        // batch.
        epgDatabaseHelper.database?.setTransactionSuccessful()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        epgDatabaseHelper.database?.endTransaction()
        epgDatabaseHelper.closeDatabase()
    }
    // The flag is saved even when the download or the insert failed.
    AppPrefs.editor?.putBoolean("epg_api_status", true)
    AppPrefs.editor?.apply()
    epgStatus.postValue(true)
}
