package com.velbevel.devplayer.activities

import android.app.Activity
import android.content.pm.PackageManager
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ActivitiesInflateTest {
    @Test
    fun everyActivityInTheManifestInflatesItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        speedtest.ServerListTask.serviceUrl = "http://127.0.0.1:9/" // the speed test's start asks no outside host
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!
        // The Cast expanded controls need Play services' CastContext, which a JVM can't start.
        val failures = activities.filter { !it.name.endsWith("ExpandedControlsActivity") }.mapNotNull { info ->
            try {
                @Suppress("UNCHECKED_CAST")
                val activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>).create().get()
                // The external-player launchers show only a dialog, so they set no layout.
                val content = activity.findViewById<ViewGroup>(android.R.id.content)
                if (content.childCount == 0 && !info.name.contains("ExternalPlayer")) "${info.name}: no layout" else null
            } catch (e: Throwable) {
                "${info.name}: $e"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
