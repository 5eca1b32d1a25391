package app.listeners

import android.view.View
import app.callbacks.LoginListener
import app.ui.ToastUtils
import com.velbevel.devplayer.activities.AccountInfoActivity
import com.velbevel.firepremium.R

/** The account refresh on the account info screen: the progress bar goes, the details are shown again. */
class LoginHandler(@JvmField val activity: AccountInfoActivity) : LoginListener {

    override fun onSuccess() {
        activity.findViewCached(R.id.progressBar)?.visibility = View.GONE
        activity.populateAccountInfo()
    }

    override fun onError(error: String?) {
        activity.findViewCached(R.id.progressBar)?.visibility = View.GONE
        if (!error.isNullOrEmpty()) {
            ToastUtils.makeToast(activity, error, 3000, 3).show()
        }
    }
}
