package com.velbevel.devplayer.models

/** A row of the external-player table: an installed app chosen as player. */
class ExternalPlayerModelClass {
    @JvmField var id: Int = 0
    @JvmField var appName: String = ""
    @JvmField var packageName: String = ""
}
