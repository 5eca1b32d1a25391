package app.callbacks

import com.velbevel.ndplayer.models.FileModel

/** The entries of the menu of one recording. */
interface RecordingMenuCallbacks {
    fun onRename(model: FileModel)
    fun onDelete(model: FileModel, position: Int)
    fun onShare(model: FileModel)
    fun onPlay(model: FileModel)
}
