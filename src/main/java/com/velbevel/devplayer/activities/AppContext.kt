package com.velbevel.devplayer.activities

import android.content.Context

/** Kotlin callers' name for the application context (Java's AppActivity.getAppContext()). */
fun AppActivity.Companion.getAppContext(): Context = appContext
