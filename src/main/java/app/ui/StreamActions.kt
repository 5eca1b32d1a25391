/*
 * Builds popup menus for a stream or episode and carries out the chosen item: handing a URL to an
 * external player, casting through the current Cast session, changing favourites or playlist
 * entries, deleting recent items, recording and catch-up. Each menu is inflated from a resource,
 * and items are shown or hidden based on the stream type, stored favourites, the cast session and
 * saved preferences. A click listener then dispatches by item id. External players are appended as
 * items whose ids are their list indices. Favourite changes also drop the cached category list for
 * the stream's type.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.cache.LiveCategoryCache
import app.cache.MovieCategoryCache
import app.cache.SeriesCategoryCache
import app.callbacks.TypeSelectCallback
import app.callbacks.ChannelActionCallback
import app.callbacks.FavouriteListener
import app.interfaces.OptionListener
import app.callbacks.ConfirmDeleteCallback
import prefs.AppPrefs
import prefs.PlayerPrefs
import app.data.ExternalPlayerDao
import app.data.FavouriteStore
import app.data.RecentDao
import app.listeners.TaskRunnable
import chromecast.LiveCastCallback
import chromecast.RedirectCastCallback
import com.velbevel.devplayer.activities.CatchUpActivity
import com.velbevel.devplayer.activities.PlayExternalPlayerActivity
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.ExternalPlayerModelClass
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage
import okhttp3.OkHttpClient
import okhttp3.Request
import com.velbevel.devplayer.activities.AppActivity
import app.dialogs.DialogUtils
import kotlin.jvm.internal.Ref
import callbacks.ConfirmCallback

/**
 * Stream-related actions: popup menus (play, cast, options), cast operations,
 * favourites, and cache clearing.
 */
object StreamActions {

    /**
     * Builds the episode play menu. It is shown only when at least one extra choice exists: the
     * recent-series item, a connected cast session, or one or more external players.
     */
    @JvmStatic
    fun showPlayMenu(
        context: Context,
        view: View,
        episodeSeasonModel: EpisodeSeasonModel?,
        coverIMG: String?,
        streamType: String,
        listener: OptionListener?
    ) {
        val popup = PopupMenu(context, view)
        popup.inflate(R.menu.menu_only_vls_mx)

        // Stays null if no cast session exists or the Cast framework lookup throws; the click
        // listener receives whatever value is left here.
        var session: CastSession? = null
        var externalItemCount = 0
        try {
            // Only the recent-watch-series list reveals the fourth menu item, and that item counts
            // as a choice.
            if (streamType == "recent_watch_series") {
                externalItemCount++
                popup.menu.getItem(3).isVisible = true
            }
            
            // Can throw when the Cast framework is unavailable. The catch below then leaves the
            // cast item's visibility as the menu resource set it, without counting it.
            session = CastContext.getSharedInstance(context).sessionManager.currentCastSession
            val hasCastSession = session != null && session.isConnected
            if (hasCastSession) externalItemCount++
            popup.menu.getItem(2).isVisible = hasCastSession
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each stored player becomes an extra item; one or more players count as a single choice
        // toward showing the menu.
        val externalPlayerModelClassList = ExternalPlayerDao(context).getExternalPlayers()
        if (externalPlayerModelClassList.isNotEmpty()) {
            externalItemCount++
            addExternalPlayerItems(popup, externalPlayerModelClassList)
        }
        
        // The session is wrapped in a Ref holder before it is passed to the listener.
        popup.setOnMenuItemClickListener(
            EpisodeOptionsMenuListener(
                externalPlayerModelClassList, 
                context, 
                episodeSeasonModel, 
                popup, 
                Ref.ObjectRef<CastSession?>().apply { element = session },
                coverIMG, 
                listener
            )
        )

        // With nothing counted, for example no recent series, no connected session and no stored
        // players, the menu is built but never shown.
        if (externalItemCount > 0) {
            popup.show()
        }
    }

    @JvmStatic
    fun addExternalPlayerItems(
        popup: PopupMenu, 
        externalPlayerModelClassList: ArrayList<ExternalPlayerModelClass>
    ) {
        // Item id and order both equal the list index, so for three players the ids are 0, 1 and
        // 2. Click handlers map a clicked id back to a player by that index.
        if (externalPlayerModelClassList.isNotEmpty()) {
            for (i in externalPlayerModelClassList.indices) {
                popup.menu.add(0, i, i, externalPlayerModelClassList[i].appName)
            }
        }
    }

    @JvmStatic
    fun showCastMenu(
        context: Context,
        view: View,
        streamDataModel: StreamDataModel,
        coverIMG: String?,
        streamType: String,
        castSession: CastSession?
    ) {
        // Plays or casts one stream. The listener receives the caller's cast session unchanged.
        val popup = PopupMenu(context, view)
        popup.inflate(R.menu.menu_play_cast)
        popup.setOnMenuItemClickListener(
            StreamMenuListener(
                streamDataModel, 
                context, 
                coverIMG, 
                streamType, 
                castSession
            )
        )
        popup.show()
    }

    @JvmStatic
    fun showStreamOptionsMenu(
        context: Context,
        view: View,
        streamDataModel: StreamDataModel,
        streamType: String,
        listener: ChannelActionCallback
    ) {
        val popup = PopupMenu(context, view)
        popup.inflate(R.menu.menu_option_vls_mx_dwnld_fav)

        // In the favourites list, only "unfavourite" is offered. Elsewhere the stored favourites
        // decide which of the two items appears.
        if (streamType == "favourite") {
            popup.menu.findItem(R.id.unfavorite).setVisible(true)
            popup.menu.findItem(R.id.favoirte).setVisible(false)
        } else {
            val favouriteStore = FavouriteStore(context)
            val isFavorite = favouriteStore.isInList(streamDataModel, "favourite")
            popup.menu.findItem(R.id.unfavorite).setVisible(isFavorite)
            popup.menu.findItem(R.id.favoirte).setVisible(!isFavorite)
        }

        when {
            // Recent-watch lists always offer delete. Other lists offer it only for streams whose
            // category id is "-4".
            streamType == "recent_watch_movie" || streamType == "recent_watch_series" -> {
                popup.menu.findItem(R.id.delete).setVisible(true)
            }
            else -> {
                if ((streamDataModel.categoryId ?: "") == "-4") {
                    popup.menu.findItem(R.id.delete).setVisible(true)
                }
            }
        }

        var castSession: CastSession? = null
        try {
            // Series skip the cast lookup, so castSession stays null and the cast item keeps its
            // resource visibility.
            if (streamDataModel.streamType != "series") {
                castSession = CastContext.getSharedInstance(context).sessionManager.currentCastSession
                popup.menu.findItem(R.id.play_with_cast).setVisible(castSession?.isConnected == true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("df", "$e")
        }

        val externalPlayerModelClassList: ArrayList<ExternalPlayerModelClass>

        when (streamDataModel.streamType) {
            "series" -> {
                // For series, external players are listed only when the saved login type is
                // "xtream code m3u". Otherwise an empty list is used, so no player ids are matched
                // on click.
                val loginType = AppPrefs.prefs?.getString("login_type", "xtream code api") ?: "xtream code api"
                if (loginType != "xtream code m3u") {
                    externalPlayerModelClassList = ArrayList()
                } else {
                    externalPlayerModelClassList = ExternalPlayerDao(context).getExternalPlayers()
                    addExternalPlayerItems(popup, externalPlayerModelClassList)
                }
            }
            "live" -> {
                // Live streams add the player items, show recording, and show catch-up only when
                // tvArchive equals "1".
                externalPlayerModelClassList = ExternalPlayerDao(context).getExternalPlayers()
                addExternalPlayerItems(popup, externalPlayerModelClassList)
                val tvArchive = streamDataModel.tvArchive
                popup.menu.findItem(R.id.catchup).setVisible((tvArchive ?: "").equals("1", false))
                popup.menu.findItem(R.id.recording).setVisible(true)
            }
            else -> {
                // Every type other than series and live gets the player items, with recording
                // hidden.
                externalPlayerModelClassList = ExternalPlayerDao(context).getExternalPlayers()
                addExternalPlayerItems(popup, externalPlayerModelClassList)
                popup.menu.findItem(R.id.recording).setVisible(false)
            }
        }

        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                try {
                    // The clicked id is first compared with player indices 0..n-1. A match opens
                    // that player with the movie URL and stops the loop; the resource-id dispatch
                    // below still runs for the same id.
                    if (externalPlayerModelClassList.isNotEmpty()) {
                        for (i in externalPlayerModelClassList.indices) {
                            if (menuItem.itemId == i) {
                                val appIntent = Intent(context, PlayExternalPlayerActivity::class.java)
                                appIntent.putExtra("url", StreamPlaybackHelper.buildMovieUrl(streamDataModel))
                                appIntent.putExtra("app_name", externalPlayerModelClassList[i].appName)
                                appIntent.putExtra("package_name", externalPlayerModelClassList[i].packageName)
                                // Playback starts only when AccountUtils reports an active account
                                // and the isActive preference is true or not yet stored.
                                if (AccountUtils.isActive()) {
                                    if (AppPrefs.prefs?.getBoolean("isActive", true) != false) {
                                        context.startActivity(appIntent)
                                    }
                                }
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The delete, recording, catch-up and remove-from-playlist branches open a dialog
                // or screen without dismissing the popup, and the cast branch does not dismiss it
                // either.
                when (menuItem.itemId) {
                    R.id.play_with_vlc -> {
                        if (AccountUtils.isActive()) {
                             if (AppPrefs.prefs?.getBoolean("isActive", true) != false) {
                                StreamPlaybackHelper.openExternalPlayer(context, StreamPlaybackHelper.buildMovieUrl(streamDataModel), "vlc")
                            }
                        }
                        popup.dismiss()
                    }
                    R.id.play_with_mx -> {
                        if (AccountUtils.isActive()) {
                             if (AppPrefs.prefs?.getBoolean("isActive", true) != false) {
                                StreamPlaybackHelper.openExternalPlayer(context, StreamPlaybackHelper.buildMovieUrl(streamDataModel), "mx")
                            }
                        }
                        popup.dismiss()
                    }
                    // Uses the session read when the menu was built, not one read at click time.
                    R.id.play_with_cast -> {
                        castStream(context, castSession, streamDataModel)
                    }
                    R.id.favoirte -> {
                        // The category cache for the stream's type is cleared right after the
                        // favourite change.
                        addToFavourites(context, streamDataModel, CallbackAdapter(listener))
                        clearCategoryCache(streamDataModel.streamType)
                        popup.dismiss()
                    }
                    R.id.add_to_playlist -> {
                        listener.onAddToPlaylist()
                        popup.dismiss()
                    }
                    R.id.unfavorite -> {
                        removeFromFavourites(context, streamDataModel, "favourite", CallbackAdapter(listener))
                        clearCategoryCache(streamDataModel.streamType)
                        popup.dismiss()
                    }
                    R.id.remove_from_playlist -> {
                        // Nothing is removed until the dialog is confirmed. After removal, the
                        // listener's list is refreshed whether the deletion succeeded or not.
                        DialogHelper.showConfirmationDialog(
                            context,
                            null,
                            null,
                            PlaylistRemoveAction(context, streamDataModel, FavouriteResultCallback(listener))
                        )
                    }
                    R.id.recording -> {
                        // When the permission check fails, nothing more happens here. A stored
                        // status of "processing" blocks a second recording.
                        if (TimeUtils.checkRecordingPermission(context)) {
                            val recordingStatus = AppPrefs.prefs?.getString("recording_current_status", "") ?: ""
                            if (recordingStatus == "processing") {
                                ToastUtils.makeToast(AppActivity.appContext,
                                    "Recording is already in progress",
                                    3000,
                                    3
                                ).show()
                            } else {
                                DialogHelper.showRecordingDialog(context, streamDataModel)
                            }
                        }
                    }
                    R.id.catchup -> {
                        context.startActivity(
                            Intent(context, CatchUpActivity::class.java).putExtra(
                                "stream_id",
                                streamDataModel.streamId
                            )
                        )
                    }
                    // Deletion runs in DeleteConfirmAction once confirmed. It receives the list's
                    // streamType, not the model's own type.
                    R.id.delete -> {
                        DialogUtils.showDeleteDialog(
                            context,
                            DeleteConfirmAction(streamType, context, streamDataModel, listener)
                        )
                    }
                }
                // Returns false for every item, whether or not a branch handled it.
                return false
            }
        })
        popup.show()
    }

    // ─── Cast ───────────────────────────────────────────────
    @JvmStatic
    fun castStream(
        context: Context, 
        castSession: CastSession?, 
        streamDataModel: StreamDataModel
    ) {
        // With no session there is nothing to cast to, so the call returns before any loader is
        // shown.
        if (castSession == null) return

        val coverIMG = streamDataModel.streamIcon

        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, streamDataModel.name ?: "")
        if (!coverIMG.isNullOrEmpty()) {
            movieMetadata.addImage(WebImage(Uri.parse(coverIMG), 0, 0))
        }

        // Live and radio URLs are built from the stored server URL and credentials, then fetched
        // with OkHttp. LiveCastCallback takes the main-thread handler and the remote media client
        // to finish the cast.
        if (streamDataModel.streamType == "live" || streamDataModel.streamType == "radio") {
            val client = castSession.remoteMediaClient

            val streamId = streamDataModel.streamId
            val liveStreamType = AppPrefs.prefs?.getString("cast_live_format", ".m3u8") ?: ".m3u8"

            // An empty format preference gives a URL without the "live/" segment or a suffix. For
            // base B, user u, password p and stream 7, the URL is B + "u/p/7".
            if (liveStreamType.isEmpty()) {
                val basicUrl = PlayerPrefs.prefs?.getString("url", "") ?: ""
                val username = PlayerPrefs.prefs?.getString("username", "") ?: ""
                val password = PlayerPrefs.prefs?.getString("password", "") ?: ""
                val rawUrl = basicUrl + username + "/" + password + "/" + streamId
                val liveUrl = StreamPlaybackHelper.encodeUrl(rawUrl)

                val okHttpClient = OkHttpClient()
                val mainHandler = Handler(Looper.getMainLooper())
                val request = Request.Builder().url(liveUrl).build()
                okHttpClient.newCall(request).enqueue(
                    LiveCastCallback(
                        movieMetadata,
                        mainHandler,
                        client,
                        context
                    )
                )
            } else {
                val basicUrl = PlayerPrefs.prefs?.getString("url", "") ?: ""
                val username = PlayerPrefs.prefs?.getString("username", "") ?: ""
                val password = PlayerPrefs.prefs?.getString("password", "") ?: ""
                // With the default ".m3u8" and the same values, the URL is B + "live/u/p/7.m3u8"
                // before encoding.
                val rawUrl =
                    basicUrl + "live/" + username + "/" + password + "/" + streamId + liveStreamType
                val liveUrl = StreamPlaybackHelper.encodeUrl(rawUrl)

                val okHttpClient = OkHttpClient()
                val mainHandler = Handler(Looper.getMainLooper())
                val request = Request.Builder().url(liveUrl).build()
                okHttpClient.newCall(request).enqueue(
                    LiveCastCallback(
                        movieMetadata,
                        mainHandler,
                        client,
                        context
                    )
                )
            }
        } else {
            // Other types cast the movie URL. The loader shown here is hidden when the callback
            // fires.
            val requestUrl = StreamPlaybackHelper.buildMovieUrl(streamDataModel)
            val mainHandler = Handler(Looper.getMainLooper())

            TimeUtils.showLoader(context)
            val callback = object : TypeSelectCallback {
                override fun onTypeSelected(url: String) {
                    TimeUtils.hideLoader()
                    var finalUrl = requestUrl
                    // A resolved URL replaces the request URL only if it is non-empty and starts
                    // with "http"; otherwise the original movie URL is cast.
                    if (!url.isEmpty() && url.startsWith("http")) {
                        finalUrl = url
                    }
                    val mediaInfo = MediaInfo.Builder(finalUrl).apply {
                        setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        setContentType("videos/mp4")
                        setMetadata(movieMetadata)
                    }.build()
                    // Loading is posted to the main thread because the callback may run on an
                    // OkHttp thread when redirection is on.
                    mainHandler.post(MediaActionRunnable(mediaInfo, castSession, context, 0))
                }
            }
            try {
                // When the redirection preference is on, the URL is requested first and
                // RedirectCastCallback passes a URL to the callback. When it is off, the request
                // URL is cast directly.
                if (AppPrefs.prefs?.getBoolean("isRedirectionCastEnable", false) ?: false) {
                    val client = OkHttpClient()
                    val request = Request.Builder().url(requestUrl).build()
                    val redirectCallback = RedirectCastCallback(callback, requestUrl)
                    client.newCall(request).enqueue(redirectCallback)
                } else {
                    callback.onTypeSelected(requestUrl)
                }
            } catch (e: Exception) {
                // Any exception while starting the request falls back to casting the unresolved
                // URL, which also hides the loader.
                e.printStackTrace()
                callback.onTypeSelected(requestUrl)
            }
        }
    }

    @JvmStatic
    fun castEpisode(
        context: Context, 
        castSession: CastSession?, 
        episodeSeasonModel: EpisodeSeasonModel?, 
        coverIMG: String?
    ) {
        // Casts one episode. Its flow matches the movie branch of castStream, but it uses the
        // series URL and posts a TaskRunnable.
        if (castSession == null) return

        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, episodeSeasonModel?.title ?: "")

        // The episode's own image wins over the series cover.
        val streamIcon = if (!episodeSeasonModel?.movieImage.isNullOrEmpty()) {
            // For example, an episode with an empty movieImage and a non-empty cover uses the
            // cover. When both are empty, no image is added.
            episodeSeasonModel?.movieImage
        } else {
            if (coverIMG.isNullOrEmpty()) "" else coverIMG
        }

        if (!streamIcon.isNullOrEmpty()) {
            movieMetadata.addImage(WebImage(Uri.parse(streamIcon), 0, 0))
        }

        val requestUrl = StreamPlaybackHelper.buildSeriesUrl(episodeSeasonModel)
        val mainHandler = Handler(Looper.getMainLooper())

        TimeUtils.showLoader(context)
        val callback = object : TypeSelectCallback {
            override fun onTypeSelected(url: String) {
                TimeUtils.hideLoader()
                // Unlike castStream, any non-empty resolved URL is used here, even one not
                // starting with "http".
                val finalUrl = url.ifEmpty { requestUrl }
                val mediaInfo = MediaInfo.Builder(finalUrl).apply {
                    setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    setContentType("videos/mp4")
                    setMetadata(movieMetadata)
                }.build()
                mainHandler.post(TaskRunnable(mediaInfo, castSession, context, 1))
            }
        }
        try {
            // The redirect pattern matches castStream: resolve the URL first when the preference
            // is on, otherwise cast directly, and fall back to the direct URL on any exception.
            if (AppPrefs.prefs?.getBoolean("isRedirectionCastEnable", false) ?: false) {
                 val client = OkHttpClient()
                val request = Request.Builder().url(requestUrl).build()
                val redirectCallback = RedirectCastCallback(callback, requestUrl)
                client.newCall(request).enqueue(redirectCallback)
            } else {
                callback.onTypeSelected(requestUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onTypeSelected(requestUrl)
        }
    }

    // ─── Favourites ─────────────────────────────────────────
    @JvmStatic
    fun addToFavourites(
        context: Context, 
        streamDataModel: StreamDataModel?, 
        listener: FavouriteListener
    ) {
        // A null model does nothing: no store call, no listener call, no toast.
        if (streamDataModel != null) {
            val streamsList = arrayListOf<StreamDataModel>()
            streamsList.add(streamDataModel)

            // The stream is inserted as a one-item list under the "favourite" key. A positive
            // result counts as success.
            val insertResult = FavouriteStore(context).insertStreams(streamsList, "favourite", false)

            // On success the listener receives true, meaning the stream is now a favourite. On
            // failure it receives false.
            if (insertResult > 0) {
                listener.onFavouriteStateChanged(true)
                ToastUtils.makeToast(AppActivity.appContext,
                    context.getString(R.string.add_to_fav),
                    2000,
                    1
                ).show()
            } else {
                // The failure toast uses the caller's context, while the success toast uses the
                // application context.
                listener.onFavouriteStateChanged(false)
                ToastUtils.makeToast(
                    context, 
                    context.getString(R.string.error_on_adding_fav), 
                    3000, 
                    3
                ).show()
            }
        }
    }

    @JvmStatic
    fun removeFromFavourites(
        context: Context, 
        streamDataModel: StreamDataModel?, 
        type: String, 
        listener: FavouriteListener
    ) {
        if (streamDataModel != null) {
            // Series rows are keyed by seriesId and other streams by streamId, so the id passed
            // must match how the row was stored.
            val streamType = streamDataModel.streamType
            val streamId: String? = if (streamType == "series") {
                streamDataModel.seriesId
            } else {
                streamDataModel.streamId
            }
            val deletionResult = FavouriteStore(context).deleteStream(streamId, streamType, type)

            // A positive deletion count means the row was removed. The toast text depends on
            // whether type is "playlist" or a favourite.
            if (deletionResult > 0) {
                if (type == "playlist") {
                    ToastUtils.makeToast(AppActivity.appContext,
                        context.getString(R.string.remove_from_playlist),
                        2000,
                        1
                    ).show()
                } else {
                    ToastUtils.makeToast(AppActivity.appContext,
                        context.getString(R.string.remove_from_fav),
                        2000,
                        1
                    ).show()
                }
                // Reports false, meaning the stream is no longer in that list. The failure branch
                // reports true because the entry is assumed to remain.
                listener.onFavouriteStateChanged(false)
            } else {
                if (type == "playlist") {
                    ToastUtils.makeToast(AppActivity.appContext,
                        context.getString(R.string.error_add_playlist_data),
                        3000,
                        3
                    ).show()
                } else {
                    ToastUtils.makeToast(AppActivity.appContext,
                        context.getString(R.string.error_on_remove_tofav),
                        3000,
                        3
                    ).show()
                }
                // Both outcomes notify the listener, so the caller can update its UI either way.
                listener.onFavouriteStateChanged(true)
            }
        }
    }

    // ─── Cache ──────────────────────────────────────────────
    @JvmStatic
    fun clearCategoryCache(streamType: String?) {
        // Setting the shared category list to null drops the cached categories for live, movie or
        // series. Any other type leaves all three caches unchanged.
        when (streamType) {
            "live" -> LiveCategoryCache.categories = null
            "movie" -> MovieCategoryCache.categories = null
            "series" -> SeriesCategoryCache.categories = null
        }
    }

    // ─── Inner callback helpers ─────────────────────────────
    class DeleteConfirmAction(
        private val streamType: String,
        private val context: Context,
        private val streamDataModel: StreamDataModel,
        private val listener: ChannelActionCallback
    ) : ConfirmDeleteCallback {
        /**
         * Recent items are deleted from RecentDao. Series types are keyed by seriesId and all
         * others by streamId, matching removeFromFavourites.
         */
        override fun onConfirm() {
            if (streamType == "series" || streamType == "recent_watch_series") {
                RecentDao(context).deleteItem(streamDataModel.seriesId, streamType)
            } else {
                RecentDao(context).deleteItem(streamDataModel.streamId, streamType)
            }
            // The listener is told after the delete call returns; the deletion result is not
            // checked.
            listener.onItemDeleted()
        }
    }

    /** "Remove from playlist" confirmed: the stream leaves the playlist store, then the list refreshes. */
    class PlaylistRemoveAction(
        private val context: Context,
        private val streamDataModel: StreamDataModel,
        private val callback: FavouriteListener
    ) : ConfirmCallback {
        /**
         * Cancelling does nothing, so the entry stays in the playlist.
         */
        override fun onConfirm() = removeFromFavourites(context, streamDataModel, "playlist", callback)
        override fun onCancel() {}
    }

    /**
     * Ignores the favourite state it receives and always asks the channel listener to reload its
     * list.
     */
    class FavouriteResultCallback(private val listener: ChannelActionCallback) : FavouriteListener {
        override fun onFavouriteStateChanged(hasFavourites: Boolean) {
            listener.onListChanged()
        }
    }
}
