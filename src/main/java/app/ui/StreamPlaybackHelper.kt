/*
 * Builds stream URLs from stored server credentials and launches the player activity picked in
 * preferences; it also posts the recording status notification. Most URL builders read the same
 * base url, username and password from PlayerPrefs and join them into a path, then pass the result
 * through encodeUrl. The launchers read a player-name preference and start a built-in player or an
 * external one; the external route takes its URL from buildMovieUrl or buildSeriesUrl.
 * playWithCast checks account and Cast state first and then either shows the Cast menu or calls
 * playStream. The recording fields are shared mutable state that showRecordingStatus reads and
 * writes, so every caller sees the same values.
 */
package app.ui

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import com.velbevel.devplayer.activities.ExternalPlayerActivity
import com.velbevel.devplayer.activities.PlayExternalPlayerActivity
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.StreamLivePlayerActivity
import com.velbevel.devplayer.player.StreamPlayerActivity
import com.velbevel.devplayer.player.myplayer.activities.IJKLivePlayerActivity
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity
import com.velbevel.firepremium.R
import com.google.android.gms.cast.framework.CastContext
import app.player.LiveStreamStateHolder
import prefs.AppPrefs
import prefs.PlayerPrefs
import androidx.core.app.NotificationCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import com.velbevel.devplayer.activities.AppActivity

/**
 * A singleton, so the mutable fields below live for the whole process and are shared by every
 * screen that touches them.
 */
object StreamPlaybackHelper {

    // ─── State fields ─────────────────────────────────────────────────────────

    @JvmField var isRecordingActive = false
    /**
     * While true, showRecordingStatus still updates the notification and saved status but shows no
     * toast.
     */
    @JvmField var isRetrying = false
    @JvmField var isRecordingStarted = false
    @JvmField var retryCount = 0
    @JvmField var isNotificationShown = false
    /**
     * Read by showRecordingStatus, which cancels all of its notifications before posting a new
     * one; nothing happens while it is null.
     */
    @JvmField var activeNotificationManager: NotificationManager? = null
    /**
     * Holds the system NotificationManager that showRecordingStatus looked up on its last call.
     */
    @JvmField var systemNotificationManager: NotificationManager? = null
    @JvmField var notification: Notification? = null
    @JvmField var pendingNotificationBuilder: NotificationCompat.Builder? = null
    /**
     * showRecordingStatus replaces this builder on every call, so it only holds the builder from
     * the latest status.
     */
    @JvmField var progressNotificationBuilder: NotificationCompat.Builder? = null
    @JvmField var startTimer: CountDownTimer? = null
    /**
     * showRecordingStatus cancels this timer when it runs, so no further progress update can
     * arrive after a final status.
     */
    @JvmField var progressTimer: CountDownTimer? = null
    /**
     * Set to true only by the "completed" branch of showRecordingStatus and never cleared there.
     */
    @JvmField var isCompleted = false

    /**
     * A one-element array kept in a val, so the reference stays fixed while its single slot can
     * still be changed from Java or from a lambda.
     */
    @JvmField
    val recordedSeconds = longArrayOf(1L)

    // ─── Notification helpers ─────────────────────────────────────────────────

    /**
     * Displays a download/recording status notification.
     * [status] can be "completed", "failed", or "stopped".
     */
    @JvmStatic
    fun showRecordingStatus(context: Context, status: String) {
        // Clears every earlier notification and stops the progress timer first, so the status
        // posted below is the only one left.
        activeNotificationManager?.cancelAll()
        progressTimer?.cancel()

        // A fresh builder with the launcher icon and a fixed title; only the content text changes
        // between statuses.
        val builder = NotificationCompat.Builder(context, "ksjadf87").also {
            it.setSmallIcon(R.mipmap.ic_launcher)
            it.setContentTitle("Live Recording")
        }
        progressNotificationBuilder = builder

        // A status outside these three cases saves nothing and sets no text, but the notification
        // below is still posted with the title alone.
        when (status) {
            "stopped" -> {
                saveRecordingStatus("stopped")
                progressNotificationBuilder?.setContentText("Downloading Stopped")
                // Toasts go through the application context rather than the passed context, and
                // they are left out while a retry is running.
                if (!isRetrying)
                    ToastUtils.makeToast(AppActivity.appContext, "Downloading Stopped", 3000, 3).show()
            }
            "completed" -> {
                saveRecordingStatus("completed")
                isCompleted = true
                progressNotificationBuilder?.setContentText("Download Completed")
                if (!isRetrying)
                    ToastUtils.makeToast(AppActivity.appContext, "Download Completed", 2000, 1).show()
            }
            "failed" -> {
                saveRecordingStatus("failed")
                progressNotificationBuilder?.setContentText("Download Failed")
                if (!isRetrying)
                    ToastUtils.makeToast(AppActivity.appContext, "Downloading Failed", 3000, 3).show()
            }
        }

        // Posting again under the same id replaces the earlier status notification instead of
        // adding a second one.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        systemNotificationManager = manager
        manager.notify(
            456,
            progressNotificationBuilder?.build()
        )
    }

    // ─── URL helpers ──────────────────────────────────────────────────────────

    /** Returns the effective EPG URL (stored EPG or derived from stream credentials). */
    @JvmStatic
    fun getEpgUrl(): String {
        // The stored url is joined straight onto "xmltv.php" with no separator, so it has to end
        // with a slash for the derived address to be valid.
        return if (AccountUtils.useEpgUrl()) {
            AppPrefs.prefs?.getString("epg_url", "") ?: ""
        } else {
            val url = PlayerPrefs.prefs?.getString("url", "") ?: ""
            val user = PlayerPrefs.prefs?.getString("username", "") ?: ""
            val pass = PlayerPrefs.prefs?.getString("password", "") ?: ""
            "${url}xmltv.php?username=$user&password=$pass"
        }
    }

    /** Replaces spaces in [url] with %20. */
    @JvmStatic
    fun encodeUrl(url: String): String {
        // Only spaces are escaped; any other reserved character in the credentials or the id is
        // passed through unchanged.
        return Pattern.compile(" ").matcher(url).replaceAll("%20")
    }

    /** Builds the live stream URL for the given [streamId]. */
    @JvmStatic
    fun buildLiveUrl(streamId: String?): String {
        val liveFormat = AppPrefs.prefs?.getString("live_format", "") ?: ""
        val url = PlayerPrefs.prefs?.getString("url", "") ?: ""
        val user = PlayerPrefs.prefs?.getString("username", "") ?: ""
        val pass = PlayerPrefs.prefs?.getString("password", "") ?: ""

        // With no live_format stored, the path has no "live/" segment and no suffix. Otherwise the
        // suffix is appended exactly as stored, so it must carry its own dot (for example ".ts").
        val result = if (liveFormat.isEmpty()) {
            encodeUrl("$url$user/$pass/$streamId")
        } else {
            encodeUrl("${url}live/$user/$pass/$streamId$liveFormat")
        }
        return result
    }

    /** Builds the series episode URL for [episode]. */
    @JvmStatic
    fun buildSeriesUrl(episode: EpisodeSeasonModel?): String {
        // A null episode gives an empty URL, which playSeriesEpisode's external branch passes on
        // unchanged.
        if (episode == null) return ""
        val url = PlayerPrefs.prefs?.getString("url", "") ?: ""
        val user = PlayerPrefs.prefs?.getString("username", "") ?: ""
        val pass = PlayerPrefs.prefs?.getString("password", "") ?: ""
        // An episode with no container extension falls back to mp4.
        val ext = episode.containerExtension ?: "mp4"
        return encodeUrl("${url}series/$user/$pass/${episode.id}.$ext")
    }

    /**
     * Builds a timeshift/catchup URL for the given [listing] and [streamId].
     * Returns empty string when timing fields are missing.
     */
    @JvmStatic
    fun buildTimeshiftUrl(listing: EpgListing, streamId: String): String {
        // The timeshift path is built from two values: the program length in whole minutes, and
        // the start time rewritten in another format.
        if (listing.start.isNullOrEmpty() || listing.end.isNullOrEmpty()) return ""

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        var programDuration = 0L
        try {
            // End minus start in milliseconds, reduced to whole minutes by integer division.
            // Example: 20:00:00 to 21:30:00 gives 5,400,000 ms, 5,400 s and then 90 minutes; a
            // 59-second remainder is dropped.
            var startMs = sdf.parse(listing.end)!!.time
            startMs -= sdf.parse(listing.start)!!.time
            programDuration = startMs / 1000 / 60
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val duration = programDuration.toString()

        val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // Rewrites "yyyy-MM-dd HH:mm:ss" as "yyyy-MM-dd:HH-mm", so a start of 20:00:00 ends in
        // ":20-00" and the seconds are dropped.
        val outputFormat = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US)
        var start = ""
        try {
            start = outputFormat.format(inputFormat.parse(listing.start)!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var liveFormat = AppPrefs.prefs?.getString("live_format", "") ?: ""
        // Unlike buildLiveUrl, an empty live_format here falls back to ".ts", so catch-up URLs
        // always carry a suffix.
        if (liveFormat.isEmpty()) liveFormat = ".ts"

        val url = PlayerPrefs.prefs?.getString("url", "") ?: ""
        val user = PlayerPrefs.prefs?.getString("username", "") ?: ""
        val pass = PlayerPrefs.prefs?.getString("password", "") ?: ""
        return encodeUrl("${url}timeshift/$user/$pass/$duration/$start/$streamId$liveFormat")
    }

    /** Builds the playback URL for a movie or any [streamDataModel]. */
    @JvmStatic
    fun buildMovieUrl(streamDataModel: StreamDataModel?): String {
        if (streamDataModel == null) return ""
        val loginType = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
        // For m3u logins the streamId already holds a full stream address, so it is returned
        // without credentials or encoding.
        if (loginType == "xtream code m3u") {
            return streamDataModel.streamId ?: ""
        }
        // Live and radio items reuse the live URL layout. Every other type is treated as a movie
        // file, with mp4 as the default extension.
        val result = if (streamDataModel.streamType == "live" ||
            streamDataModel.streamType == "radio"
        ) {
            buildLiveUrl(streamDataModel.streamId)
        } else {
            val streamId = streamDataModel.streamId
            val ext = streamDataModel.containerExtension ?: "mp4"
            val url = PlayerPrefs.prefs?.getString("url", "") ?: ""
            val user = PlayerPrefs.prefs?.getString("username", "") ?: ""
            val pass = PlayerPrefs.prefs?.getString("password", "") ?: ""
            encodeUrl("${url}movie/$user/$pass/$streamId.$ext")
        }
        return result
    }

    // ─── Playback launchers ───────────────────────────────────────────────────

    /**
     * Inspects [model.streamType] and routes
     * to either [openLivePlayer] or [openMoviePlayer].
     */
    @JvmStatic
    fun playStream(context: Context, model: StreamDataModel, catId: String?, streamType: String) {
        // Only the model's own stream type picks the route; the streamType argument is just
        // forwarded as the "type" extra.
        when (model.streamType) {
            "live", "radio" -> openLivePlayer(context, model, catId, streamType)
            else            -> openMoviePlayer(context, model, catId, streamType)
        }
    }

    /** Opens the appropriate live player activity based on the user's preference. */
    @JvmStatic
    fun openLivePlayer(context: Context, model: StreamDataModel?, catId: String?, streamType: String) {
        try {
            val playerName = AppPrefs.prefs?.getString("live_player_name", "Native Player") ?: "Native Player"
            // The stored player name picks one of three routes: "Default Player", "Native Player",
            // or any other value, which is treated as the name of an external app.
            if (playerName == "Default Player") {
                val intent = Intent(context, IJKLivePlayerActivity::class.java).apply {
                    putExtra("type", streamType)
                    putExtra("category_id", catId)
                    putExtra("model", model)
                }
                val endpart = PlayerPrefs.prefs?.getString("endpart", "firepremium") ?: "firepremium"
                // The activity is started only when the stored endpart occurs inside this fixed
                // string. With no stored value the default passes the check.
                if ("com.velbevel.firepremium".contains(endpart)) {
                    context.startActivity(intent)
                }
            } else if (playerName == "Native Player") {
                // The shared holder is updated before the activity starts, so the player can read
                // the stream type from it when it opens.
                LiveStreamStateHolder.getInstance().streamType = model?.streamType
                // A null model also fails both comparisons and opens the on-demand player rather
                // than the live one.
                val intent = if (model?.streamType != "live" && model?.streamType != "radio") {
                    Intent(context, StreamPlayerActivity::class.java)
                } else {
                    Intent(context, StreamLivePlayerActivity::class.java)
                }.apply {
                    putExtra("type", streamType)
                    putExtra("category_id", catId)
                    putExtra("model", model)
                }
                val endpart = PlayerPrefs.prefs?.getString("endpart", "firepremium") ?: "firepremium"
                if ("com.velbevel.firepremium".contains(endpart)) {
                    context.startActivity(intent)
                }
            } else {
                // External player
                val intent = Intent(context, PlayExternalPlayerActivity::class.java)
                // If no package has been stored, the player-name default text is sent as the
                // package name.
                val pkg = AppPrefs.prefs?.getString("live_player_package_name", "Native Player") ?: "Native Player"
                intent.putExtra("package_name", pkg)
                val appName = AppPrefs.prefs?.getString("live_player_name", "Native Player") ?: "Native Player"
                intent.putExtra("app_name", appName)

                val loginType = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
                // For a non-null model both branches give the same URL, because buildMovieUrl also
                // returns the streamId for m3u logins. With a null model this branch sends null,
                // while buildMovieUrl would give an empty string.
                if (loginType == "xtream code m3u") {
                    intent.putExtra("url", model?.streamId)
                } else {
                    intent.putExtra("url", buildMovieUrl(model))
                }
                val endpart = PlayerPrefs.prefs?.getString("endpart", "firepremium") ?: "firepremium"
                if ("com.velbevel.firepremium".contains(endpart)) {
                    context.startActivity(intent)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /** Opens the appropriate movie player activity based on the user's preference. */
    @JvmStatic
    fun openMoviePlayer(context: Context, model: StreamDataModel, catId: String?, streamType: String) {
        try {
            // Reads the player choice through AppPrefs accessors rather than the raw keys used by
            // openLivePlayer.
            val moviePlayerName = AppPrefs.getPlayerName()
            if (moviePlayerName == "Default Player") {
                val intent = Intent(context, MyMoviePlayerActivity::class.java).apply {
                    putExtra("type", streamType)
                    putExtra("category_id", catId)
                    putExtra("model", model)
                }
                val endpart = PlayerPrefs.prefs?.getString("endpart", "firepremium") ?: "firepremium"
                if ("com.velbevel.firepremium".contains(endpart)) {
                    context.startActivity(intent)
                }
            } else if (moviePlayerName == "Native Player") {
                // The native route always opens the on-demand player here, whatever the model's
                // stream type.
                LiveStreamStateHolder.getInstance().streamType = model.streamType
                val intent = Intent(context, StreamPlayerActivity::class.java).apply {
                    putExtra("type", streamType)
                    putExtra("category_id", catId)
                    putExtra("model", model)
                }
                val endpart = PlayerPrefs.prefs?.getString("endpart", "firepremium") ?: "firepremium"
                if ("com.velbevel.firepremium".contains(endpart)) {
                    context.startActivity(intent)
                }
            } else {
                // External player
                val intent = Intent(context, PlayExternalPlayerActivity::class.java)
                intent.putExtra("package_name", AppPrefs.getPlayerPackageName())
                intent.putExtra("app_name", AppPrefs.getPlayerName())
                // Same URL rule as in openLivePlayer: for m3u logins the raw streamId is used as
                // the address.
                if (AppPrefs.getLoginType() == "xtream code m3u") {
                    intent.putExtra("url", model.streamId)
                } else {
                    intent.putExtra("url", buildMovieUrl(model))
                }
                val endpart = PlayerPrefs.prefs?.getString("endpart", "firepremium") ?: "firepremium"
                if ("com.velbevel.firepremium".contains(endpart)) {
                    context.startActivity(intent)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /** Plays a specific [episode] from [episodeList] using the series player preference. */
    @JvmStatic
    fun playSeriesEpisode(
        context: Context,
        episode: EpisodeSeasonModel?,
        episodeList: ArrayList<EpisodeSeasonModel>?,
        seriesModel: StreamDataModel?
    ) {
        // When series_player_name has not been saved, the default player depends on
        // AccountUtils.isNativeDefault(); a null preferences object falls back to "Default
        // Player".
        val defaultPref = if (AccountUtils.isNativeDefault()) "Native Player" else "Default Player"
        val playerName = AppPrefs.prefs?.getString("series_player_name", defaultPref) ?: "Default Player"

        // This launcher has no endpart check and no try/catch, so an exception from startActivity
        // reaches the caller.
        when (playerName) {
            "Default Player" -> {
                val intent = Intent(context, MyMoviePlayerActivity::class.java).apply {
                    putExtra("model", seriesModel)
                    putExtra("episode_model", episode)
                    putExtra("type", "series")
                    // The whole episode list goes along with the chosen episode, so the player
                    // gets the full list and not just a single item.
                    putExtra("episode_list", episodeList)
                }
                context.startActivity(intent)
            }
            "Native Player" -> {
                // The stream type is set to "series" to match the "type" extra sent with the
                // intent.
                LiveStreamStateHolder.getInstance().streamType = "series"
                val intent = Intent(context, StreamPlayerActivity::class.java).apply {
                    putExtra("episode_model", episode)
                    putExtra("model", seriesModel)
                    putExtra("type", "series")
                    putExtra("episode_list", episodeList)
                }
                context.startActivity(intent)
            }
            else -> { // External player
                val intent = Intent(context, PlayExternalPlayerActivity::class.java)
                val pkgDefault = if (AccountUtils.isNativeDefault()) "Native Player" else "Default Player"
                val seriesPackage = AppPrefs.prefs?.getString("series_player_package_name", pkgDefault) ?: "Default Player"
                intent.putExtra("package_name", seriesPackage)
                val nameDefault = if (!AccountUtils.isNativeDefault()) "Default Player" else "Native Player"
                val seriesPlayerName = AppPrefs.prefs?.getString("series_player_name", nameDefault) ?: "Default Player"
                intent.putExtra("app_name", seriesPlayerName)
                // The external app gets a ready-built URL; for a null episode this is an empty
                // string.
                intent.putExtra("url", buildSeriesUrl(episode))
                context.startActivity(intent)
            }
        }
    }

    /**
     * Shows the Cast menu if Cast is available and connected; falls back to
     * normal local playback otherwise.
     */
    @JvmStatic
    fun playWithCast(
        context: Context,
        view: View,
        streamDataModel: StreamDataModel,
        catId: String?,
        streamType: String
    ) {
        // Nothing happens at all unless both the account check and the stored isActive flag (true
        // when missing) pass.
        if (AccountUtils.isActive()) {
            val isActive = AppPrefs.prefs?.getBoolean("isActive", true) ?: true
            if (isActive) {
                // TV devices skip Cast and always play locally.
                if (!AccountUtils.isTvDevice(context)) {
                    try {
                        val castContext = CastContext.getSharedInstance(context)
                        val sessionManager = castContext.sessionManager
                        // A session that is missing or not connected leads to local playback, so
                        // the Cast menu only appears for a live connection.
                        val session = sessionManager.currentCastSession

                        if (session?.isConnected == true) {
                            StreamActions.showCastMenu(
                                context, view, streamDataModel, catId, streamType, session
                            )
                        } else {
                            playStream(context, streamDataModel, catId, streamType)
                        }
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                        playStream(context, streamDataModel, catId, streamType)
                    }
                } else {
                    playStream(context, streamDataModel, catId, streamType)
                }
            }
        }
    }

    /** Opens the [ExternalPlayerActivity] with the given [url] and [playerType]. */
    @JvmStatic
    fun openExternalPlayer(context: Context, url: String, playerType: String?) {
        val intent = Intent(context, ExternalPlayerActivity::class.java).apply {
            putExtra("player_type", playerType)
            putExtra("url", url)
        }
        // Unlike the preference-driven launchers, this one starts the activity with no endpart
        // check and no exception handling.
        context.startActivity(intent)
    }

    // ─── Internal utilities ───────────────────────────────────────────────────

    /** Formats [seconds] as "HH:MM:SS". */
    fun formatDuration(seconds: Long): String =
        String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60)

    /** Persists the given [status] under the "recording_current_status" preference key. */
    fun saveRecordingStatus(status: String) {
        // If the editor is null nothing is saved. apply() writes to disk in the background, so a
        // read straight after this call sees the new value in memory.
        AppPrefs.editor?.putString("recording_current_status", status)
        AppPrefs.editor?.apply()
    }
}
