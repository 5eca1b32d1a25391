/*
 * Checks that a programme row written to the epg table of the EpgDatabaseHelper singleton is
 * counted by a later reader and removed by ImportViewModel.deleteEpgData.
 */
package app.storage

import android.content.ContentValues
import android.database.DatabaseUtils
import app.data.DataRepository
import app.playback.ImportViewModel
import app.playback.deleteEpgData
import app.startup.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EpgDatabaseHelperTest {
    private fun programmes() = DatabaseUtils.queryNumEntries(EpgDatabaseHelper.getInstance().readableDatabase, "epg")

    @Test
    fun importedProgrammesAreReadBackUntilTheImportDeletesTheGuide() {
        // Resetting the singleton makes getInstance build a helper in this test's Robolectric
        // context instead of reusing an earlier one.
        EpgDatabaseHelper.instance = null
        // as handleEpg stores them
        val helper = EpgDatabaseHelper.getInstance()
        helper.database = helper.writableDatabase
        helper.database!!.insert("epg", null, ContentValues().apply { put("title", "News"); put("channel_id", "one.tv") })
        helper.closeDatabase()
        // The count opens readableDatabase again after closeDatabase and still finds the row.
        assertEquals(1L, programmes())

        // runBlocking waits for deleteEpgData to finish before the count.
        runBlocking { ImportViewModel(DataRepository()).deleteEpgData() }
        assertEquals(0L, programmes())
    }
}
