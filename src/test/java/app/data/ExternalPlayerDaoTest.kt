/*
 * Checks ExternalPlayerDao against a Robolectric database. Players are listed in insertion order,
 * one can be removed by package name, and the table is empty after it is dropped and rebuilt
 * through onCreate.
 */
package app.data

import android.content.ContentValues
import app.startup.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ExternalPlayerDaoTest {
    private val helper = ExternalPlayerDao(App.appContext)

    /**
     * Inserts straight through writableDatabase, setting only app_name and package_name.
     */
    private fun add(name: String, pkg: String) = helper.writableDatabase.insert(helper.tableName, null,
        ContentValues().apply { put("app_name", name); put("package_name", pkg) })

    @Test
    fun removingAPlayerByPackageKeepsTheOthersAndTheRestoreDropEmptiesTheTable() {
        add("VLC", "org.videolan.vlc"); add("MX", "com.mxtech.videoplayer.ad")
        assertEquals(listOf("VLC", "MX"), helper.getExternalPlayers().map { it.appName })
        assertEquals(1, helper.deleteExternalPlayer("org.videolan.vlc"))
        assertEquals(listOf("com.mxtech.videoplayer.ad"), helper.getExternalPlayers().map { it.packageName })

        // ViewClickDispatcher's wipe before a restore
        helper.database = helper.writableDatabase
        helper.database!!.execSQL("DROP TABLE IF EXISTS " + helper.tableName)
        // onCreate must follow the drop, or the next getExternalPlayers would query a table that
        // no longer exists.
        helper.onCreate(helper.database!!)
        assertTrue(helper.getExternalPlayers().isEmpty())
    }
}
