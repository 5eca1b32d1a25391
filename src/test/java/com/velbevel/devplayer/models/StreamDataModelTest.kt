/*
 * Checks that Gson reads a panel's stream entry and a short EPG answer by their JSON field names.
 * It also checks that a stream entry keeps its values through an Android Parcel round trip.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StreamDataModelTest {
    @Test
    fun panelListEntryIsReadByItsJsonNamesAndSurvivesAParcel() {
        val json = """{"num":7,"name":"News","stream_type":"live","stream_id":1234,"stream_icon":"http://x/i.png",
            "epg_channel_id":"news.uk","category_id":"3","tv_archive":1,"added":"1700000000"}"""
        val model = Gson().fromJson(json, StreamDataModel::class.java)
        // backdropPath is set by hand because the JSON carries none, so the parcel check also
        // covers a field that was not read from the panel.
        model.backdropPath = "http://x/a.jpg,http://x/b.jpg"

        val parcel = Parcel.obtain()
        parcel.writeParcelable(model, 0)
        // The parcel must be rewound to position 0 before reading, or the read starts past the
        // data just written.
        parcel.setDataPosition(0)
        val back = parcel.readParcelable<StreamDataModel>(StreamDataModel::class.java.classLoader)!!
        parcel.recycle()

        assertEquals(7, back.num)
        assertEquals("News", back.name)
        assertEquals("live", back.streamType)
        // stream_id arrives as the JSON number 1234 and tv_archive as 1, yet both come back as
        // strings, so Gson's number-to-string reading is relied on.
        assertEquals("1234", back.streamId)
        assertEquals("http://x/i.png", back.streamIcon)
        assertEquals("news.uk", back.tvgId)
        assertEquals("3", back.categoryId)
        assertEquals("1", back.tvArchive)
        assertEquals("http://x/a.jpg,http://x/b.jpg", back.backdropPath)
        // seriesId is absent from the JSON and stays null through the parcel.
        assertNull(back.seriesId)
        assertEquals(true, back.isPlayable())
    }

    @Test
    fun shortEpgAnswerGivesItsListings() {
        val json = """{"epg_listings":[{"id":"1","epg_id":"2","title":"Morning news","lang":"en","start":"2024-01-01 10:00:00",
            "end":"2024-01-01 11:00:00","description":"","channel_id":"news.uk","start_timestamp":"1704103200","stop_timestamp":"1704106800"}]}"""
        val epg = Gson().fromJson(json, SingleEPGModel::class.java)
        assertEquals(1, epg.epgListings!!.size)
        assertEquals("2024-01-01 10:00:00", epg.epgListings!![0].start)
        assertEquals("2024-01-01 11:00:00", epg.epgListings!![0].end)
    }
}
