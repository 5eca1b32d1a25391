package app.playback

import app.callbacks.UpdateListener
import app.ui.ActivationResponseHandler
import app.ui.ApiClient
import app.ui.ApiService
import app.ui.AccountUtils
import com.velbevel.devplayer.models.AppUpdateDataModel
import com.velbevel.devplayer.viewmodels.LogViewModel
import app.ui.ToastUtils
import com.velbevel.devplayer.activities.AppActivity

internal class UpdateCallback(

    private val viewModel: LogViewModel

) : UpdateListener {

    override fun onAppUpdate(model: AppUpdateDataModel?) {
        if (model != null) {
            viewModel.profileList = if (!model.dns.isNullOrEmpty()) {
                ArrayList(listOf(*model.dns!!.split(",".toRegex()).toTypedArray()))
            } else {
                ArrayList(listOf(*"djIuZGltYXByby54eXo6ODA4MA==".split(",".toRegex()).toTypedArray()))
            }

            val androidId = viewModel.multiUserModel.p1
            val callback = ActivationCallback(viewModel)
            try {
                val apiService: ApiService = ApiClient
                    .buildRetrofit(AccountUtils.toBaseUrl(AccountUtils.decode("aHR0cDovL3NiaXgucHJvLw==")))
                    .b(ApiService::class.java)
                val call = apiService.getActivationCode(androidId)

                call?.u(ActivationResponseHandler(callback))

            } catch (e: Exception) {
                callback.onFailure("Something went wrong, Please try again")
            }
        }
    }

    override fun onError(message: String) {
        viewModel.loadingState.value = false
        if (message.isNotEmpty()) {
            ToastUtils.makeToast(AppActivity.appContext, message, 3000, 3).show()
        }
    }
}
