/*
 * Carries out a small action selected by kind, for one of several screens. Kind 0 sets a loading
 * label, kind 2 runs a category filter and kind 3 seeks a player and reschedules a delayed UI
 * action. Kind 1 is a long blocking loop. It waits for the activity's speedThread to finish, picks
 * the nearest allowed host, and builds three chart renderers. It then runs ping, download and
 * upload tasks one after another, polling them and posting readings and results to the UI thread
 * until all three finish.
 */
package app.listeners

import android.graphics.Color
import android.location.Location
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Button
import com.google.android.exoplayer2.SimpleExoPlayer
import speedtest.DownloadTask
import speedtest.PingTask
import speedtest.UploadTask
import app.adapters.SideCategoryAdapter.CategoryFilter
import app.dialogs.StreamFragment
import app.ui.tasks.DeferredAction
import app.ui.AccountUtils
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.SpeedTestActivity
import com.velbevel.devplayer.player.StreamPlayerActivity
import com.velbevel.firepremium.R
import com.google.android.exoplayer2.Format
import java.io.IOException
import java.text.DecimalFormat
import java.util.ArrayList
import org.achartengine.renderer.XYMultipleSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine

/**
 * Runs one of several actions chosen by kind, each casting target and argument to its own pair of
 * types. A mismatched pair throws ClassCastException when run. Kinds outside 0 to 3 do nothing.
 */
class ActionRunnable(
    @JvmField val target: Any,
    @JvmField val argument: Any,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Kind 1 sleeps between polls and can run for a long time, blocking whichever thread calls
     * run; the other kinds return at once.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as ImportM3uActivity
                val loaderTitle = argument as String
                // Touches the view directly, so this kind must run on the UI thread, as Android
                // requires for view changes.
                val loadingTextView = activity.findViewById<TextView>(R.id.tvLoading)
                loadingTextView.text = loaderTitle
            }
            1 -> {
                val activity = target as SpeedTestActivity
                val decimalFormat = argument as DecimalFormat
                activity.runOnUiThread { (activity.getViewById(R.id.test_button) as Button).text = activity.getString(R.string.please_wait) }
                // Wait up to 600 polls for the host list before giving up
                for (i in 600 downTo 1) {
                    // Requires speedThread to be set; a null one throws here through the non-null
                    // assertion.
                    if (activity.speedThread!!.finished) {
                        val serverIP = activity.speedThread!!.hostUrls
                        val serverURL = activity.speedThread!!.hostInfo
                        val clientLat = activity.speedThread!!.latitude
                        val clientLon = activity.speedThread!!.longitude
                        // Starting bound for the nearest-host search: only hosts whose distance is
                        // below it can be chosen.
                        var distance = 19349458.0
                        var closestServerDist = 0.0
                        // Stays 0 when no host qualifies; the lookup of host 0 then usually finds
                        // nothing, and the null check below handles that.
                        var serverID = 0
                        // Pick the nearest host that is not excluded
                        for (hostId in serverIP.keys) {
                            // Each host's info list is read by position: entry 5 is checked
                            // against urlSet to skip excluded hosts, entries 0 and 1 are latitude
                            // and longitude, and entry 6 is used below as the ping address.
                            if (!activity.urlSet!!.contains(serverURL[hostId]!![5])) {
                                val startPoint = Location("Source")
                                startPoint.latitude = clientLat
                                startPoint.longitude = clientLon
                                val info = serverURL[hostId]!!
                                val endPoint = Location("Dest")
                                endPoint.latitude = info[0].toDouble()
                                endPoint.longitude = info[1].toDouble()
                                // Location.distanceTo gives metres. Because the comparison below
                                // is strict, a tie keeps whichever host the key iteration reached
                                // first.
                                val dist = startPoint.distanceTo(endPoint).toDouble()
                                if (distance > dist) {
                                    distance = dist
                                    serverID = hostId
                                    closestServerDist = distance
                                }
                            }
                        }
                        val closestServer = serverIP[serverID]
                        val closestServerInfo = serverURL[serverID]
                        if (closestServerInfo == null) {
                            // No usable host: hands DeferredAction kind 1 to the UI thread and
                            // ends the test.
                            activity.runOnUiThread(DeferredAction(activity, 1))
                            return
                        }
                        activity.runOnUiThread(HostLocationUpdater(activity, closestServerInfo, closestServerDist))
                        val pingChart = activity.findViewById<LinearLayout>(R.id.ping)
                        // The three charts share one style: a filled line with no value labels and
                        // no legend. They differ only in panning, which is on for ping and off for
                        // download and upload.
                        val seriesRenderer = XYSeriesRenderer()
                        val fillOutsideLine = XYSeriesRenderer.FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL)
                        fillOutsideLine.color = Color.parseColor("#4d5a6a")
                        seriesRenderer.addFillOutsideLine(fillOutsideLine)
                        seriesRenderer.isDisplayChartValues = false
                        seriesRenderer.isShowLegendItem = false
                        seriesRenderer.color = Color.parseColor("#04D9F5")
                        seriesRenderer.lineWidth = 5.0f
                        val pingRenderer = XYMultipleSeriesRenderer()
                        // Zero label counts leave both axes without tick labels.
                        pingRenderer.setXLabels(0)
                        pingRenderer.setYLabels(0)
                        pingRenderer.isZoomEnabled = false
                        pingRenderer.xAxisColor = Color.parseColor("#647488")
                        pingRenderer.yAxisColor = Color.parseColor("#2F3C4C")
                        pingRenderer.setPanEnabled(true, true)
                        pingRenderer.isZoomButtonsVisible = false
                        // Alpha 0 makes the margins fully transparent, so the red component has no
                        // visible effect.
                        pingRenderer.marginsColor = Color.argb(0x0, 0xff, 0x0, 0x0)
                        pingRenderer.addSeriesRenderer(seriesRenderer)
                        val downloadChart = activity.findViewById<LinearLayout>(R.id.download)
                        val seriesRenderer1 = XYSeriesRenderer()
                        val fillOutsideLine1 = FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL)
                        fillOutsideLine1.color = Color.parseColor("#4d5a6a")
                        seriesRenderer1.addFillOutsideLine(fillOutsideLine1)
                        seriesRenderer1.isDisplayChartValues = false
                        seriesRenderer1.color = Color.parseColor("#04D9F5")
                        seriesRenderer1.isShowLegendItem = false
                        seriesRenderer1.lineWidth = 5.0f
                        val downloadRenderer = XYMultipleSeriesRenderer()
                        downloadRenderer.setXLabels(0)
                        downloadRenderer.setYLabels(0)
                        downloadRenderer.isZoomEnabled = false
                        downloadRenderer.xAxisColor = Color.parseColor("#647488")
                        downloadRenderer.yAxisColor = Color.parseColor("#2F3C4C")
                        downloadRenderer.setPanEnabled(false, false)
                        downloadRenderer.isZoomButtonsVisible = false
                        downloadRenderer.marginsColor = Color.argb(0x0, 0xff, 0x0, 0x0)
                        downloadRenderer.addSeriesRenderer(seriesRenderer1)
                        val uploadChart = activity.findViewById<View>(R.id.upload) as LinearLayout
                        val seriesRenderer2 = XYSeriesRenderer()
                        val fillOutsideLine2 = XYSeriesRenderer.FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL)
                        fillOutsideLine2.color = Color.parseColor("#4d5a6a")
                        seriesRenderer2.addFillOutsideLine(fillOutsideLine2)
                        seriesRenderer2.isDisplayChartValues = false
                        seriesRenderer2.color = Color.parseColor("#04D9F5")
                        seriesRenderer2.isShowLegendItem = false
                        seriesRenderer2.lineWidth = 5.0f
                        val uploadRenderer = XYMultipleSeriesRenderer()
                        uploadRenderer.setXLabels(0)
                        uploadRenderer.setYLabels(0)
                        uploadRenderer.isZoomEnabled = false
                        uploadRenderer.xAxisColor = Color.parseColor("#647488")
                        uploadRenderer.yAxisColor = Color.parseColor("#2F3C4C")
                        uploadRenderer.setPanEnabled(false, false)
                        uploadRenderer.isZoomButtonsVisible = false
                        uploadRenderer.marginsColor = Color.argb(0x0, 0xff, 0x0, 0x0)
                        uploadRenderer.addSeriesRenderer(seriesRenderer2)
                        // Hands the three chart containers to the UI thread before any samples are
                        // plotted.
                        activity.runOnUiThread(DeferredUiAction(activity, pingChart, downloadChart, uploadChart))
                        val pingArr = ArrayList<Double>()
                        val downloadArr = ArrayList<Double>()
                        val uploadArr = ArrayList<Double>()
                        // Removes every ":8080" from entry 6 to get the ping target; for example,
                        // "host:8080" becomes "host".
                        val ip = closestServerInfo!![6].replace(":8080", "")
                        val pingTask = PingTask(ip, 6)
                        var downloadAddress: String? = null
                        var uploadAddress: String? = null
                        if (closestServer != null) {
                            val downloadIP = closestServer.split("/").toTypedArray()
                            val parts = closestServer.split("/").toTypedArray()
                            // Deletes every occurrence of the last path segment, not only the
                            // final one. For example, "a/b/c" gives "a/b/", while "x/y/x" gives
                            // "/y/".
                            downloadAddress = closestServer.replace(downloadIP[parts.size - 1], "")
                        }
                        val downloadTask = DownloadTask(downloadAddress)
                        if (closestServer != null) {
                            // Upload goes to the full host URL, while download uses its parent
                            // path.
                            uploadAddress = closestServer
                        }
                        val uploadTask = UploadTask(uploadAddress)
                        // The start flags go from 0 to 1 once their task is started. The end flags
                        // are latched from each task's finished property at the bottom of every
                        // pass, so a task's final result is handled on the pass after it finishes.
                        var pEnd = false
                        var pStart = 0
                        var dStart = 0
                        var dEnd = false
                        var uStart = 0
                        var uEnd = false
                        var speed: Double
                        // Ping first, then download, then upload
                        while (true) {
                            if (pStart == 0) {
                                pingTask.start()
                                pStart = 1
                            }
                            if (pEnd && dStart == 0) {
                                downloadTask.start()
                                dStart = 1
                            }
                            if (dEnd && uStart == 0) {
                                uploadTask.start()
                                uStart = 1
                            }
                            if (pEnd) {
                                // An average round trip of exactly 0 is treated as a failed ping,
                                // and the failure is only printed.
                                if (pingTask.avgRtt == 0.0) {
                                    println("Ping error...")
                                } else {
                                    activity.runOnUiThread(SpeedTestUiRunnable(activity, decimalFormat, pingTask, 1))
                                }
                            } else {
                                // While ping runs, each pass samples the instant round trip,
                                // updates the label and redraws the ping chart.
                                pingArr.add(pingTask.instantRtt)
                                activity.runOnUiThread { (activity.getViewById(R.id.ping_text) as TextView).text = decimalFormat.format(pingTask.instantRtt) + " ms" }
                                activity.runOnUiThread(ChartRunnable(pingArr, activity, pingRenderer, pingChart, 1))
                            }
                            if (pEnd) {
                                if (dEnd) {
                                    // A final rate that rounds to 0 at two decimals counts as a
                                    // failed download.
                                    if (downloadTask.round(downloadTask.finalRate, 2) == 0.0) {
                                        println("Download error...")
                                    } else {
                                        activity.runOnUiThread(TaskRunnable(activity, decimalFormat, downloadTask, 0))
                                    }
                                } else {
                                    speed = downloadTask.instantRate
                                    downloadArr.add(speed)
                                    // The gauge angle is written to downloadSpeed and then copied
                                    // into uploadSpeed, so both fields always hold the same value
                                    // here.
                                    activity.downloadSpeed = activity.calculateSpeedAngle(speed).toFloat()
                                    activity.runOnUiThread(SpeedTestUiRunnable(activity, decimalFormat, downloadTask, 2))
                                    activity.uploadSpeed = activity.downloadSpeed
                                    activity.runOnUiThread(DeferredUiAction(downloadArr, activity, downloadRenderer, downloadChart, 0))
                                }
                            }
                            if (dEnd) {
                                if (uEnd) {
                                    if (uploadTask.round(uploadTask.finalRate, 2) == 0.0) {
                                        println("Upload error...")
                                    } else {
                                        activity.runOnUiThread(SpeedTestUiRunnable(activity, decimalFormat, uploadTask, 0))
                                    }
                                } else {
                                    speed = uploadTask.instantRate()
                                    uploadArr.add(speed)
                                    // The upload phase drives the same two gauge fields as the
                                    // download phase.
                                    activity.downloadSpeed = activity.calculateSpeedAngle(speed).toFloat()
                                    activity.runOnUiThread(SpeedTestUiRunnable(activity, decimalFormat, uploadTask, 0))
                                    activity.uploadSpeed = activity.downloadSpeed
                                    activity.runOnUiThread(ChartRunnable(uploadArr, activity, uploadRenderer, uploadChart, 0))
                                }
                            }
                            // The only normal exit, taken once all three end flags are set; it
                            // re-enables the button and relabels it for a rerun.
                            if (pEnd && dEnd && uEnd) {
                                activity.runOnUiThread { (activity.getViewById(R.id.test_button) as Button).apply { isEnabled = true; text = activity.getString(R.string.restart_test) } }
                                return
                            }
                            // Checked after the reporting steps, so that the final-result branches
                            // above run on the next pass.
                            if (pingTask.finished) {
                                pEnd = true
                            }
                            if (downloadTask.finished) {
                                dEnd = true
                            }
                            if (uploadTask.finished) {
                                uEnd = true
                            }
                            try {
                                // Ping readings are sampled about every 300 ms, download and
                                // upload readings about every 100 ms.
                                if (pStart != 0 && !pEnd) {
                                    Thread.sleep(300)
                                } else {
                                    Thread.sleep(100)
                                }
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                // Reached only when speedThread never finished within the polling budget; it
                // signals the activity and then clears speedThread.
                activity.runOnUiThread(DispatchRunnable(activity, 0))
                activity.speedThread = null
            }
            2 -> {
                val streamFragment = target as StreamFragment
                val s = argument as CharSequence
                // Typed text is ignored while there is no adapter or the category list is null or
                // empty.
                if (streamFragment.categoryAdapter != null && (streamFragment.categories != null && streamFragment.categories?.isEmpty() != true)) {
                    val categoryFilter = CategoryFilter(streamFragment.categoryAdapter!!)
                    categoryFilter.filter(s.toString())
                }
            }
            3 -> {
                val player = target as SimpleExoPlayer
                val streamPlayerActivity = argument as StreamPlayerActivity
                // seekOffset is added to the position in milliseconds, and any result that is zero
                // or below seeks to 0. For example, position 5000 with offset -10000 gives -5000,
                // so the player seeks to 0.
                if (player.currentPosition + streamPlayerActivity.seekOffset > 0) {
                    player.seekTo(player.currentPosition + streamPlayerActivity.seekOffset)
                } else {
                    player.seekTo(0)
                }
                player.let {
                    // Passing null removes every pending callback and message on uiHandler, so
                    // repeated seeks restart the three-second delay instead of stacking
                    // DeferredAction posts.
                    streamPlayerActivity.uiHandler?.removeCallbacksAndMessages(null)
                }
                // Schedules DeferredAction kind 5 to run 3000 ms after the latest seek.
                streamPlayerActivity.uiHandler?.postDelayed(DeferredAction(streamPlayerActivity, 5), 3000)
            }
        }
    }
}
