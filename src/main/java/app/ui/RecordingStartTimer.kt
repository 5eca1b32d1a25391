/*
 * Drives the recording notification in two stages. RecordingStartTimer polls
 * StreamPlaybackHelper.isRecordingStarted once a second for up to 20 seconds, then hands over to
 * RecordingProgressTimer, which counts elapsed seconds and refreshes an ongoing notification until
 * durationMillis runs out. Both timers read and write shared state on StreamPlaybackHelper, and
 * the progress timer is stored in progressTimer so that its own callbacks can cancel it through
 * that field.
 */
package app.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import com.velbevel.firepremium.R
import prefs.AppPrefs

/**
 * 20-second countdown that starts the progress timer once casting is enabled,
 * and reports a failed recording if it runs out while recording is still active.
 */
class RecordingStartTimer(
    private val durationMillis: Long,
    private val context: Context,
) : CountDownTimer(20_000, 1000) {

    /**
     * Checks once a second for up to 20 s; as soon as casting is enabled this timer stops and the
     * progress timer takes over through progressTimer.
     */
    override fun onTick(millisUntilFinished: Long) {
        Log.e("onTick", "Testing:$millisUntilFinished")
        if (StreamPlaybackHelper.isRecordingStarted) {
            Log.e("download started", "Testing:$millisUntilFinished")
            // cancel stops further ticks and prevents onFinish, so a failure can only be reported
            // when the start was never seen. start returns the timer itself, which is what
            // progressTimer stores.
            cancel()
            StreamPlaybackHelper.progressTimer = RecordingProgressTimer(durationMillis, context).start()
        }
    }

    override fun onFinish() {
        cancel()
        // This runs only when all 20 seconds passed without isRecordingStarted becoming true. The
        // failed status is skipped while a retry is under way or once recording is no longer
        // active.
        if (!StreamPlaybackHelper.isRetrying && StreamPlaybackHelper.isRecordingActive) {
            StreamPlaybackHelper.showRecordingStatus(context, "failed")
        }
    }

    private class RecordingProgressTimer(
        private val durationMillis: Long,
        private val context: Context,
    ) : CountDownTimer(durationMillis, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // The value read before the increment is the one shown, so the first tick displays 0
            // elapsed seconds. The total shown is durationMillis / 1000, so 90_000 ms shows 90
            // seconds.
            val formatRecPosition = StreamPlaybackHelper.recordedSeconds[0]
            StreamPlaybackHelper.recordedSeconds[0] = formatRecPosition + 1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                StreamPlaybackHelper.notification = Notification.Builder(context)
                    .setContentTitle(
                        "Recording.. " +
                                "${StreamPlaybackHelper.formatDuration(formatRecPosition)} - ${
                                    StreamPlaybackHelper.formatDuration(
                                        durationMillis / 1000,
                                    )
                                }",
                    )
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId("ksjadf87")
                    .setSound(null, null)
                    .build()
                // The channel is created again on every tick with the same id, and notify reuses
                // id 12345, so each tick replaces the previous notification rather than adding a
                // new one.
                val channel = NotificationChannel(
                    "ksjadf87",
                    "Recording...",
                    NotificationManager.IMPORTANCE_LOW,
                )
                StreamPlaybackHelper.activeNotificationManager?.createNotificationChannel(channel)
                StreamPlaybackHelper.activeNotificationManager?.notify(12345, StreamPlaybackHelper.notification)
            } else {
                StreamPlaybackHelper.pendingNotificationBuilder?.setContentText(
                    "Recording..." +
                            "${StreamPlaybackHelper.formatDuration(formatRecPosition)} - ${
                                StreamPlaybackHelper.formatDuration(
                                    durationMillis / 1000,
                                )
                            }",
                )
                // On older versions pendingNotificationBuilder must already be set, or the !!
                // throws.
                StreamPlaybackHelper.activeNotificationManager?.notify(
                    12345,
                    StreamPlaybackHelper.pendingNotificationBuilder!!.build(),
                )
            }
            // Once isCompleted is set, all notifications and this timer are cancelled, yet the
            // status write below still runs on this tick.
            if (StreamPlaybackHelper.isCompleted) {
                StreamPlaybackHelper.activeNotificationManager?.cancelAll()
                StreamPlaybackHelper.progressTimer?.cancel()
            }
            AppPrefs.editor?.putString(
                "recording_current_status",
                "processing",
            )?.apply()
        }

        override fun onFinish() {
            StreamPlaybackHelper.activeNotificationManager?.cancelAll()
            StreamPlaybackHelper.progressTimer?.cancel()
            // Reached only when the full duration elapses without an earlier cancel.
            StreamPlaybackHelper.isNotificationShown = true
        }
    }
}
