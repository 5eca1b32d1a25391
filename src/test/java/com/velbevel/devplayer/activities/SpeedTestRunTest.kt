/*
 * Runs the speed-test screen end to end against a local server from stubs.speedtest, with
 * ServerListTask's serviceUrl pointed at it. run sets that static URL before building the activity
 * and presses the test button. Progress is read from the button text, which goes from the host
 * line to the restart label. A service URL with nothing listening must end in the problem_host
 * text.
 */
package com.velbevel.devplayer.activities

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.velbevel.firepremium.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import speedtest.ServerListTask
import stubs.speedtest.SpeedTestServer

/** H1: the speed test's run against the speed-test stand-in (stubs/speedtest), ServerListTask pointed at it. */
@RunWith(RobolectricTestRunner::class)
class SpeedTestRunTest {
    private fun run(service: String): SpeedTestActivity {
        // serviceUrl is static, so it has to be set before the activity is built, and it stays set
        // afterwards.
        ServerListTask.serviceUrl = service
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        activity.findViewById<Button>(R.id.test_button).performClick()
        return activity
    }

    /**
     * Takes the text before the first space, so a figure followed by its unit parses as a Double.
     */
    private fun SpeedTestActivity.figure(id: Int) = findViewById<TextView>(id).text.toString().substringBefore(' ').toDouble()

    @Test
    fun theRunNamesTheNearestHostAndMeasuresPingDownloadAndUpload() {
        val server = SpeedTestServer.start(0)
        try {
            val activity = run("http://127.0.0.1:${SpeedTestServer.port(server)}/")
            val button = activity.findViewById<Button>(R.id.test_button)
            awaitLooper(30) { button.text.startsWith("Host Location: ") }
            // Only the host's city and the first digit of the distance are checked.
            assertTrue(button.text.toString(), button.text.startsWith("Host Location: Potsdam [Distance: 2"))
            awaitLooper(60) { button.text == activity.getString(R.string.restart_test) }
            assertTrue(button.isEnabled)
            assertTrue(activity.figure(R.id.ping_text) > 0 && activity.figure(R.id.down_text) > 0 && activity.figure(R.id.upl_text) > 0)
            for (chart in listOf(R.id.ping, R.id.download, R.id.upload)) assertTrue(activity.findViewById<LinearLayout>(chart).childCount > 0)

            activity.findViewById<android.view.View>(R.id.ivBack).performClick()
            assertTrue(activity.isFinishing)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun noHostFromTheServiceSaysSo() {
        // Nothing listens on port 1 of loopback, so no host can be found.
        val activity = run("http://127.0.0.1:1/")
        awaitLooper(30) { activity.findViewById<Button>(R.id.test_button).text == activity.getString(R.string.problem_host) }
    }
}
