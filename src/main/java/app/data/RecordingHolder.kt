package app.data

import com.velbevel.ndplayer.models.FileModel

/** The recordings found by the last scan, shared between screens. */
class RecordingHolder {
    var recordings: ArrayList<FileModel>? = null

    companion object {
        @JvmStatic
        var instance: RecordingHolder? = null
    }
}
