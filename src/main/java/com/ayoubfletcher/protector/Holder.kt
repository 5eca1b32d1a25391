/*
 * Loads the native library on first companion use and lazily creates a shared Holder returned by
 * getInstance.
 */
package com.ayoubfletcher.protector

import android.content.Context

public class Holder {

    public external fun init(context: Context)

    companion object {
        init {
            System.loadLibrary("library")
        }
        val holder: Lazy<Holder> = lazy {
            Holder()
        }

        @JvmStatic
        fun getInstance(): Holder = holder.value
    }
}
