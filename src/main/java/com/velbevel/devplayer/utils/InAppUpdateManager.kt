package com.velbevel.devplayer.utils

import android.app.Activity
import android.view.View
import app.download.EventRunnable
import app.listeners.ViewClickDispatcher
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.velbevel.firepremium.R

/**
 * Play in-app update of the dashboard: an available update is started (EventRunnable 2); once a
 * flexible one is downloaded, a snackbar offers the install (its button: ViewClickDispatcher 24,
 * which completes the update). The dashboard dismisses the snackbar on a touch outside it.
 */
class InAppUpdateManager(@JvmField val activity: Activity) {
    @JvmField
    var appUpdateManager: AppUpdateManager? = null
    @JvmField
    val requestCode = REQUEST_CODE
    var snackbar: Snackbar? = null

    private val installListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) showInstallSnackbar()
    }

    fun checkForUpdate() {
        val manager = AppUpdateManagerFactory.create(activity)
        appUpdateManager = manager
        manager.registerListener(installListener)
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                showInstallSnackbar()
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // EventRunnable 2 starts the flow of the stored "updateType" (0 flexible, 1 immediate).
                EventRunnable(this, info, 2).run()
            }
        }
    }

    private fun showInstallSnackbar() {
        val root = activity.findViewById<View>(android.R.id.content) ?: return
        snackbar = Snackbar.make(root, R.string.new_update_available, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.install_it, ViewClickDispatcher(this, 24))
            .also { it.show() }
    }

    companion object {
        const val REQUEST_CODE = 1001
    }
}
