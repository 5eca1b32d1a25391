package app.callbacks

import com.velbevel.devplayer.models.AppUpdateDataModel

/** The answer of the app update request. */
interface UpdateListener {
    fun onAppUpdate(model: AppUpdateDataModel?)
    fun onError(message: String)
}
