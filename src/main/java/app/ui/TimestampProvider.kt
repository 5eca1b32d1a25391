package app.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time stamps that keep recording file names apart. */
object TimestampProvider {
    @JvmStatic
    fun now(): String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())

    /** The stamp of a new recording's output file. */
    @JvmStatic
    fun recordingStamp(): String = now()
}
