package com.velbevel.devplayer.utils

/** Starts the dashboard's in-app update check. */
object InAppUpdateHelper {
    @JvmStatic
    fun start(manager: InAppUpdateManager) = manager.checkForUpdate()
}
