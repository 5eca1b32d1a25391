package app.playback

import app.callbacks.ActivationListener
import com.velbevel.devplayer.models.ActivationCodeModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import app.ui.ToastUtils
import com.velbevel.devplayer.activities.AppActivity

internal class ActivationCallback(

    private val viewModel: LogViewModel

) : ActivationListener {

    override fun onActivated(model: ActivationCodeModel?) {
        val authList = model?.authentication
        if (!authList.isNullOrEmpty()) {
            val data = authList[0]
            if (data.status == "001") {
                viewModel.multiUserModel.setP1(data.username ?: "")
                viewModel.multiUserModel.setP2(data.password ?: "")
                viewModel.attemptLogin(isFromFreeTrial = false)
            } else {
                viewModel.loadingState.value = false
                ToastUtils.makeToast(AppActivity.appContext, data.msg, 3000, 3).show()
            }
        }
    }

    override fun onFailure(message: String) {
        viewModel.loadingState.value = false
        if (message.isNotEmpty()) {
            ToastUtils.makeToast(AppActivity.appContext, message, 3000, 3).show()
        }
    }
}
