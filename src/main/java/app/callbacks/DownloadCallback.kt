package app.callbacks

import app.ui.ToastUtils
import app.vpn.callbacks.ImportListener
import com.velbevel.devplayer.vpn.activties.ImportVpnActivity

/** The end of a profile download: the unpacked folder goes to the screen; a failure is shown first. */
class DownloadCallback(private val activity: ImportVpnActivity) : ImportListener {
    override fun onPathSelected(path: String?) = activity.onPathSelected(path)

    override fun onImportFailed(message: String?) {
        ToastUtils.makeToast(activity, message, 3000, 3).show()
        activity.onImportFailed(message)
    }
}
