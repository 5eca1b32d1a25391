package utils

import app.ui.ImageLoader
import java.io.File

/** The backup file that a restore starts from. */
object RestoreFileHelper {
    /** The named file of the backup folder, or without a name its newest .dev backup ("" when it has none). */
    @JvmStatic
    fun getRestoreFilePath(name: String?): String =
        (if (name != null) File(ImageLoader.getBackupDirectory(), name)
        else File(ImageLoader.getBackupDirectory()).listFiles { f -> f.name.endsWith(".dev") }?.maxByOrNull { it.lastModified() })
            ?.path ?: ""
}
