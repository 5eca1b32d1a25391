/*
 * Pins down the EPG time helpers: parsing panel times ("yyyy-MM-dd HH:mm:ss") and XMLTV times
 * (with or without an offset), the user's hour shift applied to both, the spinner index for a
 * stored shift, and the base64 handling of titles. It also checks that progress is the share of a
 * programme still to run, and 0 when now falls outside it. The shift is written to shared
 * preferences before each check because the helpers read it at call time.
 */
package app.ui

import app.startup.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prefs.AppPrefs
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The EPG time rules the rows, the guide and the catch-up screen rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EpgTimeRulesTest {
    private val at = 1_714_559_400_000L // 2024-05-01 10:30:00 UTC

    /**
     * Points AppPrefs.prefs at the helper preference file and stores the shift as a string of
     * hours. commit() writes synchronously, so the very next parse already sees the new value.
     */
    private fun shift(hours: String) {
        AppPrefs.prefs = App.appContext.getSharedPreferences("xtreamplayerPreference_helper", 0)
        AppPrefs.prefs!!.edit().putString("EPG Time Shift", hours).commit()
    }

    @Test
    fun panelAndXmltvTimesAreParsedAndMovedByTheShift() {
        // With the default zone at UTC, a panel time and an XMLTV time that have no offset both
        // read as UTC and so equal `at`.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        shift("0")
        assertEquals(at, TimeUtils.parseTime("2024-05-01 10:30:00"))
        // 12:30 at +0200 is the same instant as 10:30 UTC.
        assertEquals(at, TimeUtils.parseExternalTime("20240501123000 +0200"))
        assertEquals(at, TimeUtils.parseExternalTime("20240501103000"))
        // A string that does not fit the full date layout comes back as 0 rather than throwing.
        assertEquals(0L, TimeUtils.parseTime("10:30"))
        shift("-3")
        // A shift of -3 moves the parsed instant 10_800_000 ms earlier. This holds for both
        // formats, offset or not.
        assertEquals(at - 3 * 3_600_000L, TimeUtils.parseTime("2024-05-01 10:30:00"))
        assertEquals(at - 3 * 3_600_000L, TimeUtils.parseExternalTime("20240501103000 +0000"))
        // The settings spinner runs from -12 to +12.
        assertEquals(listOf(0, 12, 24, 12), listOf("-12", "0", "12", "soon").map { AccountUtils.timeShiftToIndex(it) })
        // Panel titles come base64-encoded, XMLTV ones plain.
        assertEquals(listOf("News Now", "Weather"), listOf("TmV3cyBOb3c=", "Weather").map { AccountUtils.formatEpgText(it) })
    }

    @Test
    fun progressIsThePartStillToRunAndZeroOutsideTheProgramme() {
        shift("0")
        val now = System.currentTimeMillis()
        val min = 60_000L
        // The programme started 15 minutes ago and ends in 45, so 45 of its 60 minutes are still
        // to run: 75. The tolerance of 1 absorbs clock movement between calls.
        assertEquals(75.0, TimeUtils.getProgress(now - 15 * min, now + 45 * min).toDouble(), 1.0)
        assertEquals(0, TimeUtils.getProgress(now + min, now + 60 * min))
        assertEquals(0, TimeUtils.getProgress(now - 60 * min, now - min))
        // A start of 0, which is what a failed parse yields, also gives 0.
        assertEquals(0, TimeUtils.getProgress(0, now + min))
        val xmltv = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        // The formatter writes its own offset, so the string stands for the same instant whatever
        // the default zone is. 30 of 60 minutes remain: 50.
        assertEquals(50.0, TimeUtils.getExternalProgress(xmltv.format(Date(now - 30 * min)), xmltv.format(Date(now + 30 * min))).toDouble(), 1.0)
        shift("2") // the shifted programme has not begun yet
        // Start now-30 min shifted by +2 h becomes now+90 min, which is still ahead of now, so the
        // result is 0.
        assertEquals(0, TimeUtils.getExternalProgress(xmltv.format(Date(now - 30 * min)), xmltv.format(Date(now + 30 * min))))
    }
}
