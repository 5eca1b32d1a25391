package com.velbevel.devplayer.activities

import android.widget.Toast

/** An external player type that ExternalPlayerActivity cannot open. */
object UnsupportedPlayer {
    fun handle() {
        Toast.makeText(AppActivity.appContext, "Unsupported player", Toast.LENGTH_SHORT).show()
    }
}
