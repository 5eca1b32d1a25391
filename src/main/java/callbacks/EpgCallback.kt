package callbacks

import com.velbevel.devplayer.models.SingleEPGModel

/** The result of a short EPG request. */
interface EpgCallback {
    fun onSuccess(model: SingleEPGModel?)
    fun onError()
}
