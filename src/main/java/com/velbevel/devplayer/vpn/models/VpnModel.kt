package com.velbevel.devplayer.vpn.models

/** A VPN profile (table vpntable): the .ovpn file and its login. */
class VpnModel {
    @JvmField var fileName: String? = null
    @JvmField var filePath: String? = null
    @JvmField var userName: String? = null
    @JvmField var name: String? = null
    @JvmField var certificateType: String? = null
}
