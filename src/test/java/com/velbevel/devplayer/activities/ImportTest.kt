/*
 * Robolectric tests of ImportActivity loading a local panel server's data into FavouriteStore and
 * the stored counts. The import() helper stores a completed Xtream login and the internal guide
 * source before starting the activity, so the activity begins loading at once. Each test builds
 * its own Panel and stops it in finally. One test checks that counts in the store and in the
 * preferences match the served JSON; the other breaks the movies entry and checks that nothing is
 * kept.
 */
package com.velbevel.devplayer.activities

import android.widget.TextView
import app.data.FavouriteStore
import app.ui.TimeUtils
import com.google.gson.JsonParser
import com.velbevel.firepremium.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AppPrefs

/** B4: ImportActivity loads the panel's categories and streams into the local store. */
@RunWith(RobolectricTestRunner::class)
class ImportTest {
    private fun import(panel: Panel): ImportActivity {
        // The internal guide source: the dashboard follows the load (the external one's guide import is E3's).
        AppPrefs.editor!!.putString("userId", "1").putBoolean("isActive", true).putBoolean("external_epg", false).commit()
        panel.storeLogin()
        return Robolectric.buildActivity(ImportActivity::class.java).setup().get()
    }

    @Test
    fun thePanelsDataIsStoredWithItsCountsAndTheDashboardOpens() {
        val panel = Panel()
        try {
            val import = import(panel)
            // Waits until the next started activity is the dashboard, which marks the end of the
            // import.
            awaitLooper { shadowOf(import).nextStartedActivity?.component?.className == NewDashboardActivity::class.java.name }
            val data = JsonParser.parseString(panel.data).asJsonObject
            val store = FavouriteStore(import)
            // Each triple pairs a store type with the JSON array the panel serves and with the
            // preference key that should hold that array's size as a string.
            for ((type, key, count) in listOf(Triple("live", "live_categories", "live_category_count"),
                    Triple("movie", "vod_categories", "movie_category_count"), Triple("series", "series_categories", "series_category_count"))) {
                assertEquals(data[key].asJsonArray.size(), store.getCategories(type, type, false).size)
                assertEquals(data[key].asJsonArray.size().toString(), AppPrefs.prefs!!.getString(count, ""))
            }
            assertEquals(data["movies"].asJsonArray.size().toString(), AppPrefs.prefs!!.getString("movie_stream_count", ""))
            assertEquals(data["series"].asJsonArray.size(), store.getStreams("-1", "series", "series").size)
            assertEquals(TimeUtils.getCurrentDate(), AppPrefs.prefs!!.getString("date", ""))
        } finally {
            panel.stop()
        }
    }

    @Test
    fun aPanelFailingMidWayShowsAnErrorAndNoDashboard() {
        // Replaces the movies array with a plain string, so the load fails partway through.
        val panel = Panel { JsonParser.parseString(it).asJsonObject.apply { addProperty("movies", "broken") }.toString() }
        try {
            val import = import(panel)
            val error = import.getString(R.string.load_data_error)
            awaitLooper { import.findViewById<TextView>(R.id.tvLoading).text == error }
            assertEquals(null, shadowOf(import).nextStartedActivity)
            // No live categories and no stored count show that the partly loaded data was not
            // kept.
            assertEquals(0, FavouriteStore(import).getCategories("live", "live", false).size)
            assertEquals("", AppPrefs.prefs!!.getString("live_category_count", ""))
        } finally {
            panel.stop()
        }
    }
}
