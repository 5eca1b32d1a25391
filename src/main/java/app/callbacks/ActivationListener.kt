package app.callbacks

import com.velbevel.devplayer.models.ActivationCodeModel

/** The answer of the activation code request. */
interface ActivationListener {
    fun onActivated(model: ActivationCodeModel?)
    fun onFailure(message: String)
}
