/*
 * Opens the VPN connect screen by its class name given as a string, which a rename would not
 * update, and passes allowInputRequired as an extra.
 */
package app.ui

import android.content.Context
import android.content.Intent

/** Help and Support: the VPN connect screen. */
object VpnLauncher {
    @JvmStatic
    fun launch(context: Context, allowInputRequired: Boolean) {
        context.startActivity(Intent().setClassName(context, "com.velbevel.devplayer.vpn.activties.VPNConnectActivity")
            .putExtra("allowInputRequired", allowInputRequired))
    }
}
