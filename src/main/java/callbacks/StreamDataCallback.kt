package callbacks

import com.velbevel.devplayer.models.StreamDataModel

/** The streams parsed for an action, or the action that failed. */
interface StreamDataCallback {
    fun onSuccess(streams: ArrayList<StreamDataModel>, action: String)
    fun onError(action: String)
}
