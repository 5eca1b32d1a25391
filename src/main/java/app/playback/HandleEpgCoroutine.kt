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
        if (epgXmlHandler.url?.isNotEmpty() == true) {
            val factory: SAXParserFactory = SAXParserFactory.newInstance()
            val saxPaser: SAXParser = factory.newSAXParser()
            val xmlReader: XMLReader = saxPaser.xmlReader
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
        if (epgDatabaseHelper.database == null) {
            epgDatabaseHelper.database = epgDatabaseHelper.writableDatabase
        }
        epgDatabaseHelper.database?.beginTransaction()
        epgList?.let {
            if (it.isNotEmpty()) {
                val contentValues = ContentValues()
                it.forEach { epg ->
                    epg?.let { epgModal ->
                        contentValues.put("title", epgModal.title)
                        contentValues.put("start", epgModal.start)
                        contentValues.put("stop", epgModal.stop)
                        contentValues.put("description", epgModal.description)
                        contentValues.put(
                            "channel_id",
                            if (epgModal.channelId.isNullOrEmpty()) epgModal.title else epgModal.channelId
                        )
                        epgDatabaseHelper.database?.insert("epg", null, contentValues)
                    }
                }
            }
        }
        epgDatabaseHelper.database?.setTransactionSuccessful()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        epgDatabaseHelper.database?.endTransaction()
        epgDatabaseHelper.closeDatabase()
    }
    AppPrefs.editor?.putBoolean("epg_api_status", true)
    AppPrefs.editor?.apply()
    epgStatus.postValue(true)
}
