/*
 * Drives one stream recording as an RxJava Observer. On subscription it marks recording as active
 * in AppPrefs, replaces any notifications with an ongoing "Recording" notification and restarts
 * RecordingStartTimer for durationMs. onNext turns the result into a completed or failed status,
 * or schedules a retry 10 seconds later. That choice depends on whether an output stream was
 * opened, the "recording_status" flag and the retry state kept in StreamPlaybackHelper. The file
 * and name live in Ref.ObjectRef holders, so updates made by other code are seen here and passed
 * on to the retry runnables.
 */
package app.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import prefs.AppPrefs
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.firepremium.R
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

/**
 * All retry, notification and timer state is read from and written to StreamPlaybackHelper, so the
 * observers of every attempt share it.
 */
class RecordingObserver(
    @JvmField val context: Context, @JvmField val durationMs: Long,
    @JvmField val outputStream: Ref.ObjectRef<FileOutputStream?>,
    @JvmField val fileName: Ref.ObjectRef<String?>,
    @JvmField val streamUrl: String
) : Observer<Boolean> {
    override fun onSubscribe(d: Disposable) {
        // The flag is set to true at the start. If it is later false when onNext runs, the run is
        // reported as completed rather than retried.
        AppPrefs.editor?.putBoolean("recording_status", true)
        AppPrefs.editor?.apply()

        // Both managers are cleared first, so an earlier recording or retry notification does not
        // stay beside the new one.
        StreamPlaybackHelper.activeNotificationManager?.cancelAll()
        StreamPlaybackHelper.systemNotificationManager?.cancelAll()

        // On a retry attempt the toast is skipped, so only the first attempt announces the start.
        if (!StreamPlaybackHelper.isRetrying) {
            ToastUtils.makeToast(AppActivity.appContext, "Recording Started", 2000, 1).show()
        }

        StreamPlaybackHelper.activeNotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val notificationBuilder = NotificationCompat.Builder(context)
        StreamPlaybackHelper.pendingNotificationBuilder = notificationBuilder
        // Android 8.0 and later need a notification channel before posting. Both branches post
        // with id 12345, so each attempt replaces the same notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "ksjadf87", "Recording...",
                NotificationManager.IMPORTANCE_LOW
            )
            StreamPlaybackHelper.notification =
                Notification.Builder(context).setContentTitle("Recording")
                    .setContentText("Recording...")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setChannelId("ksjadf87")
                    .setProgress(100, 0, true).build()
            StreamPlaybackHelper.activeNotificationManager?.createNotificationChannel(
                notificationChannel
            )
            StreamPlaybackHelper.activeNotificationManager?.notify(
                12345,
                StreamPlaybackHelper.notification
            )
        } else {
            notificationBuilder.setContentTitle("Recording")
            notificationBuilder.setProgress(100, 0, true)
            notificationBuilder.setContentText("Recording...")
            notificationBuilder.setSmallIcon(R.drawable.ic_record)
            StreamPlaybackHelper.activeNotificationManager?.notify(
                12345, StreamPlaybackHelper.pendingNotificationBuilder!!.build()
            )
        }

        // Any earlier timer is cancelled before a new one starts, so at most one timer counts down
        // durationMs.
        if (StreamPlaybackHelper.startTimer != null) {
            StreamPlaybackHelper.startTimer!!.cancel()
        }
        StreamPlaybackHelper.startTimer =
            RecordingStartTimer(durationMs, context).start()
    }

    /**
     * Retries happen only when isRetrying is already true. Once retryCount reaches 5
     * the run is reported failed; below that, a retry is scheduled. retryCount is not changed
     * here.
     */
    override fun onNext(`object`: Boolean) {
        try {
            // A non-null stream means a file was opened. It selects RetryDownloadRunnable for
            // retries, and otherwise RetryDownloadTaskRunnable is used.
            if (outputStream.element != null) {
                // A missing key reads as true, so only an explicit false leads to "completed".
                if (AppPrefs.preferences
                        ?.getBoolean("recording_status", true) == false
                ) {
                    StreamPlaybackHelper.showRecordingStatus(context, "completed")
                } else {
                    if (StreamPlaybackHelper.isRetrying) {
                        if (StreamPlaybackHelper.retryCount >= 5) {
                            ToastUtils.makeToast(
                                AppActivity.appContext, "failed",
                                3000, 3
                            ).show()
                            StreamPlaybackHelper.isRetrying = false
                            StreamPlaybackHelper.isRecordingActive = true
                            StreamPlaybackHelper.showRecordingStatus(context, "failed")
                        } else {
                            StreamPlaybackHelper.isRetrying = true
                            // The retry runs on the main looper after 10000 ms and reuses the same
                            // file-name holder, duration and URL.
                            Handler(Looper.getMainLooper()).postDelayed(
                                RetryDownloadRunnable(
                                    context, fileName, durationMs, streamUrl
                                ), 10000
                            )
                        }
                    }
                }
            } else {
                if (StreamPlaybackHelper.isRetrying) {
                    if (StreamPlaybackHelper.retryCount >= 5) {
                        StreamPlaybackHelper.isRetrying = false
                        StreamPlaybackHelper.isRecordingActive = true
                        StreamPlaybackHelper.showRecordingStatus(context, "failed")
                    } else {
                        StreamPlaybackHelper.isRetrying = true
                        Handler(Looper.getMainLooper()).postDelayed(
                            RetryDownloadTaskRunnable(
                                context, fileName, durationMs,
                                streamUrl
                            ), 10000
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during the decision is reported as a failed recording.
            StreamPlaybackHelper.isRecordingActive = true
            StreamPlaybackHelper.showRecordingStatus(context, "failed")
        }
    }

    /**
     * An upstream error is reported the same way as running out of retries, as "failed".
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        StreamPlaybackHelper.isRecordingActive = true
        StreamPlaybackHelper.showRecordingStatus(context, "failed")
    }

    /**
     * Completion adds nothing, because every outcome is decided in onNext or onError.
     */
    override fun onComplete() {}
}
