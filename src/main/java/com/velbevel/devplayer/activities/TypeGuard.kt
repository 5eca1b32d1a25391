package com.velbevel.devplayer.activities

import android.util.Log

/** StreamActivity opened with neither a category nor a "type": noted, the screen goes on empty. */
object TypeGuard {
    @JvmStatic
    fun onEmptyType() {
        Log.w("StreamActivity", "no stream type given")
    }
}
