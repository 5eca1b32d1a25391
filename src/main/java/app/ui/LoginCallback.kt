/*
 * Reacts to a login result: both paths hide the loader first, an error shows a toast only when its
 * text is non-empty, and success saves the userLogin flag before replacing the whole task with the
 * import screen.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import com.velbevel.devplayer.activities.ImportActivity
import app.callbacks.LoginListener
import prefs.AppPrefs
import com.velbevel.devplayer.activities.AppActivity

class LoginCallback(@JvmField val activity: Activity) : LoginListener {
    override fun onError(error: String?) {
        TimeUtils.hideLoader()
        if (!error.isNullOrEmpty()) { 
            ToastUtils.makeToast(AppActivity.appContext,
                error, 
                3000, 
                3
            ).show()
        }
    }
    
    override fun onSuccess() {
        TimeUtils.hideLoader()
        AppPrefs.editor?.putBoolean(
            "userLogin", 
            true
        )
        AppPrefs.editor?.apply()
        
        val intent = Intent(activity, ImportActivity::class.java).apply {
            // Clearing the task leaves no earlier screen, login included, to return to with Back.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
