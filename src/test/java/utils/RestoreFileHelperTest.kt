/*
 * Checks which backup file RestoreFileHelper picks from the backup directory: an empty path when
 * none exists, the newest by modification time when no name is given, and the named file
 * otherwise.
 */
package utils

import app.ui.ImageLoader
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RestoreFileHelperTest {
    @Test
    fun aRestoreStartsFromTheNewestBackupOfTheBackupFolder() {
        assertEquals("", RestoreFileHelper.getRestoreFilePath(null))
        val old = File(ImageLoader.getBackupDirectory(), "backup1.dev").apply { writeText("{}"); setLastModified(1000) }
        // Modification times of 1000 and 2000 make backup2 the newest, whatever order the files
        // were written in.
        val new = File(ImageLoader.getBackupDirectory(), "backup2.dev").apply { writeText("{}"); setLastModified(2000) }
        assertEquals(new.path, RestoreFileHelper.getRestoreFilePath(null))
        assertEquals(old.path, RestoreFileHelper.getRestoreFilePath("backup1.dev"))
    }
}
