/*
 * Checks that AccountUtils.getEpgListings returns, from rows written into the shared "epg" table,
 * only the programmes of the model's tvgId that have not yet ended, starting with the one on air,
 * and never more than the limit it is given. The rows carry XMLTV-style times that are computed
 * from the current clock, so the test holds whatever day it runs.
 */
package app.ui

import android.content.ContentValues
import app.startup.App
import app.storage.EpgDatabaseHelper
import com.velbevel.devplayer.models.StreamDataModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EpgListingsTest {
    /**
     * Formats now plus this many hours in the XMLTV layout, fixed to UTC. For example, at(-1) is
     * one hour ago with the offset +0000.
     */
    private fun at(hours: Int): String = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(System.currentTimeMillis() + hours * 3_600_000L))

    @Test
    fun theRowShowsTheChannelsProgrammeOnAirNow() {
        val db = EpgDatabaseHelper.getInstance().writableDatabase
        // Each programme spans start-1 to start+1 hours. "Over" ran from -3 to -1 and has ended,
        // "Now" runs from -1 to +1, and "Next" runs from +1 to +3. "Other" is on air, but on a
        // different channel. "Next" is inserted before "Now" on purpose.
        for ((title, channel, start) in listOf(Triple("Over", "bbc.uk", -2), Triple("Next", "bbc.uk", 2), Triple("Now", "bbc.uk", 0), Triple("Other", "itv.uk", 0)))
            db.insert("epg", null, ContentValues().apply {
                put("title", title); put("channel_id", channel); put("start", at(start - 1)); put("stop", at(start + 1))
            })
        val model = StreamDataModel().apply { tvgId = "bbc.uk" }
        assertEquals(listOf("Now"), AccountUtils.getEpgListings(model, 1).map { it.title })
        // With room for five, only "Now" and "Next" come back, in that order rather than in insert
        // order. The ended programme and the other channel are left out.
        assertEquals(listOf("Now", "Next"), AccountUtils.getEpgListings(model, 5).map { it.title })
    }
}
