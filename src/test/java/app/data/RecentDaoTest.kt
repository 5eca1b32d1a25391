/*
 * Checks RecentDao's watch history per profile. Rows are written straight into the two tables:
 * series go to table_series_recent_watch and everything else to table_recent_watches. They are
 * read back through getRecent and the dashboard's query, then removed by item, stream type,
 * profile and in full, in turn.
 */
package app.data

import app.startup.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class RecentDaoTest {
    private val dao = RecentDao(App.appContext)

    /** A row as a player stores what it played. */
    private fun watch(user: String, id: String, type: String) {
        val table = if (type == "series") "table_series_recent_watch" else "table_recent_watches"
        // Series rows also carry seriesId, which deleteItem and getRecent("series") use.
        val model = stream(id, type).apply { if (type == "series") seriesId = id }
        dao.writableDatabase.insert(table, null, streamValues(model, user))
    }

    /** DashboardLiveClickListener's query for the live channel to resume. */
    private fun lastLive(user: String) = dao.readableDatabase.rawQuery(
        "SELECT * FROM table_recent_watches WHERE userid=? AND stream_type='live' ORDER BY id DESC LIMIT 1", arrayOf(user)
    ).use { if (it.moveToFirst()) dao.fromCursor(it).streamId else null }

    @Test
    fun theDashboardResumesTheProfilesLastLiveChannel() {
        // Profile 1 watches channel 4, then channel 7; the later row has the higher id.
        watch("1", "4", "live"); watch("1", "7", "live"); watch("2", "9", "live"); watch("1", "30", "movie")
        // ORDER BY id DESC picks the newest live row, so profile 1 resumes channel 7.
        assertEquals("7", lastLive("1"))
        assertEquals("9", lastLive("2"))
        useProfile("1")
        assertEquals(listOf("30"), dao.getRecent("movie").map { it.streamId })
    }

    @Test
    fun deletingRemovesJustTheNamedStreamTypeOrProfile() {
        watch("1", "4", "live"); watch("1", "30", "movie"); watch("1", "50", "series"); watch("2", "4", "live")
        useProfile("1")
        // Only the series row with id 50 matches, so one row is deleted.
        assertEquals(1, dao.deleteItem("50", "recent_watch_series"))
        assertEquals(listOf<String>(), dao.getRecent("series").map { it.seriesId })
        // Only profile 1's movies go; its live row stays, and "all" then removes every row of
        // profile 1 but none of profile 2's.
        dao.deleteByStreamType("movie")
        assertEquals("4", lastLive("1"))
        dao.deleteByStreamType("all")
        assertNull(lastLive("1"))
        assertEquals("4", lastLive("2"))
        // clearAll empties the history of every profile.
        dao.clearAll()
        assertNull(lastLive("2"))
    }
}
