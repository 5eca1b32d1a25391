/*
 * Removes stored EPG data. It first deletes the database file; if that fails, it drops the epg
 * table and recreates it. Errors are printed and swallowed.
 */
package app.playback

import app.storage.EpgDatabaseHelper

internal suspend fun ImportViewModel.deleteEpgData() {
    val epgDatabaseHelper = EpgDatabaseHelper.getInstance()
    try {
        val result = epgDatabaseHelper.context?.deleteDatabase("epgdatabase.db") ?: false
        // The shared helper reference is cleared whether or not the file was deleted.
        EpgDatabaseHelper.instance = null
        if (!result) {
            epgDatabaseHelper.database?.execSQL("DROP TABLE IF EXISTS epg")
            if (epgDatabaseHelper.database != null) {
                epgDatabaseHelper.onCreate(epgDatabaseHelper.writableDatabase)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
