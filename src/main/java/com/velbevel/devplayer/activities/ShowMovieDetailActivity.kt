/*
 * Shows details for one stream passed in the Intent extras and offers play, trailer and favourite
 * actions. onCreate reads "model", "type" and "category_id", fills the name, poster and favourite
 * state, and requests VOD info with the stored credentials. VodInfoCallback gets a
 * MovieDetailCallback as its fallback, and the ViewModel's liveData is observed through
 * CallbackDispatcher. The heart icon and the favourites button toggle the same isFavourite flag
 * and the same store entry. Backdrops load either from one URL or by random choice from
 * backdropList, which drops URLs that fail to load.
 */
package com.velbevel.devplayer.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.listeners.BaseActivity
import app.listeners.CallbackDispatcher
import listeners.MovieDetailCallback
import app.playback.CategoryViewModel
import app.ui.AccountUtils
import app.ui.ApiClient
import app.ui.ApiService
import app.ui.ButtonDrawableFocusListener
import app.ui.StreamPlaybackHelper
import utils.VodInfoCallback
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import androidx.core.content.ContextCompat
import prefs.PlayerPrefs
import app.data.FavouriteStore
import app.factory.ViewModelFactory
import app.data.DataRepository
import java.util.Random

class ShowMovieDetailActivity : BaseActivity() {

    /**
     * This is null when the "model" extra is missing; every action reads it through let, so the
     * buttons then do nothing.
     */
    @JvmField
    var streamData: StreamDataModel? = null
    @JvmField
    var streamId: String? = null
    @JvmField
    var categoryId: String? = null
    /**
     * Starts false and is set from FavouriteStore in onCreate only when streamData exists; both
     * favourite click handlers flip it.
     */
    @JvmField
    var isFavourite = false
    @JvmField
    var viewModel: CategoryViewModel? = null
    /**
     * Defaults to "movie" when the "type" extra is absent and is passed on to the playback helper.
     */
    @JvmField
    var contentType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_movie_detail)

        // Initialize ViewModel
        val factory = ViewModelFactory(DataRepository())
        viewModel = ViewModelProvider(this, factory).get(CategoryViewModel::class.java)

        findViewById<TextView?>(R.id.tv_title)?.text =getString(R.string.info)


        // Hide description region
        findViewById<LinearLayout?>(R.id.ll_description)?.visibility = View.GONE

        val btnPlay: Button? = findViewById(R.id.btnPlay)
        val btnFav: Button? = findViewById(R.id.btnAddToFav)
        val btnTrailer: Button? = findViewById(R.id.btnTrailer)

        // Back
        findViewById<ImageView?>(R.id.ivBack)?.setOnClickListener { finish() }

        btnPlay?.setOnClickListener {
            streamData?.let { stream -> playVideo(stream, categoryId) }
        }

        findViewById<Button?>(R.id.btnTrailer)?.setOnClickListener {
            val url = streamData?.youtubeTrailer
            // Both a null and an empty trailer URL show the toast. An exception thrown while
            // starting the player also falls back to the same toast.
            if (url.isNullOrEmpty()) {
                Toast.makeText(this, getString(R.string.no_trailer_available), Toast.LENGTH_SHORT).show()
            } else {
                try { playVideoByUrl(this, url, streamData?.name) } catch (e: Exception) {
                    Toast.makeText(this, getString(R.string.no_trailer_available), Toast.LENGTH_SHORT).show()
                }
            }
        }

        findViewById<ImageView?>(R.id.ivFavouriteHeart)?.setOnClickListener {
            // The flag flips even when streamData is null; the store and the icon change only when
            // data is present.
            isFavourite = !isFavourite
            streamData?.let { data ->
                if (isFavourite) FavouriteStore.getInstance().addFavourite(data, "favourite")
                else FavouriteStore.getInstance().removeFavourite(data, "favourite")
                // it is the clicked view; as? gives null for any view that is not an ImageView.
                AccountUtils.setFavouriteIcon(it as? ImageView, isFavourite)
            }
        }

        findViewById<Button?>(R.id.btnAddToFav)?.setOnClickListener {
            // This mirrors the heart handler, but it also sets the button text and then updates
            // the heart icon, so both controls show the same state.
            isFavourite = !isFavourite
            streamData?.let { data ->
                val text: String
                if (isFavourite) {
                    FavouriteStore.getInstance().addFavourite(data, "favourite")
                    text = getString(R.string.added_to_favourites)
                } else {
                    FavouriteStore.getInstance().removeFavourite(data, "favourite")
                    text =  getString(R.string.removed_from_favourites)
                }
                val btn = it as? Button
                btn?.text = text
                AccountUtils.setFavouriteIcon(findViewById(R.id.ivFavouriteHeart), isFavourite)
            }
        }

        // Each of the three buttons gets its own focus listener bound to that button.
        btnPlay?.onFocusChangeListener = ButtonDrawableFocusListener(btnPlay, this)
        btnFav?.onFocusChangeListener = ButtonDrawableFocusListener(btnFav, this)
        btnTrailer?.onFocusChangeListener = ButtonDrawableFocusListener(btnTrailer, this)

        // Receive data
        contentType = intent?.extras?.getString("type") ?: "movie"
        // If this extra is absent, the screen is not filled and no API request is made.
        streamData = intent.extras?.getParcelable("model")
        // Falls back to "-1" when no category id was passed; that value reaches playVideo.
        categoryId = intent?.getStringExtra("category_id") ?: "-1"
        streamId = streamData?.streamId
        streamData?.let { data ->
            findViewById<TextView?>(R.id.tvName)?.text = data.name
            // Poster
            val posterUrl = data.streamIcon
            try {
                if (!posterUrl.isNullOrEmpty()) {
                    // Load poster with placeholder
                    ContextCompat.getDrawable(this, R.drawable.no_poster)?.let { placeholder ->
                        Picasso.get()
                            .load(posterUrl)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(findViewById<ImageView>(R.id.tvPoster))
                    } ?: run {
                        // If placeholder not available, still load the poster without placeholder
                        Picasso.get()
                            .load(posterUrl)
                            .into(findViewById<ImageView>(R.id.tvPoster))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The saved state from the "favourite" list sets the starting icon, so it matches what
            // was stored before.
            isFavourite = FavouriteStore.getInstance().isInList(streamData, "favourite")
            AccountUtils.setFavouriteIcon(findViewById(R.id.ivFavouriteHeart), isFavourite)
        }

        // Load movie info from the provider API
        streamData?.let { data ->
            val apiUrl = PlayerPrefs.prefs?.getString("url", "") ?: ""
            // The same fallback is used in the catch, so an error while building the client or the
            // request still reports through onFailure("movie").
            MovieDetailCallback(this).also { fallback ->
                try {
                    // Get movie info from API
                    val apiService = ApiClient.buildRetrofit(apiUrl).create(ApiService::class.java)
                    // Missing prefs give empty strings, and the request is still sent with them.
                    val username = PlayerPrefs.prefs?.getString("username","") ?: ""
                    val password = PlayerPrefs.prefs?.getString("password","") ?: ""

                    // enqueue runs asynchronously and the result arrives at VodInfoCallback, which
                    // is given the same data and fallback. The ?. skips the request without notice
                    // when getVodInfo returns null.
                    apiService.getVodInfo(username, password, "get_vod_info", data.streamId)?.enqueue(
                        VodInfoCallback(data, fallback, "movie")
                    )
                } catch (e: Exception) {
                    fallback.onFailure("movie")
                }
            }
        }

        // Observe ViewModel results
        viewModel?.liveData?.observe(this, CallbackDispatcher(this, 2))
    }

    /**
     * Picks a URL at random, and on a load error removes that URL and tries again. For example,
     * with three URLs that all fail, three loads are tried before the empty list ends the chain.
     * Exceptions are only printed.
     */
    fun loadRandomBackdrop() {
        try {
            // Pick a random backdrop URL
            if (backdropList.isNotEmpty()) {
                // nextInt(size) returns an index from 0 to size - 1, so it always lies within the
                // list.
                val randomIndex = Random().nextInt(backdropList.size)
                val backdropUrl = backdropList[randomIndex]
                if (backdropUrl.isNotEmpty()) {
                    Picasso.get()
                        .load(backdropUrl)
                        .into(findViewById<ImageView?>(R.id.ivBackdrop), object : Callback {
                            override fun onSuccess() {
                                // Show backdrop, keep poster as fallback
                                findViewById<ImageView?>(R.id.ivBackdrop)?.visibility = View.VISIBLE
                            }

                            override fun onError(e: Exception) {
                                // Hide backdrop and try another one
                                findViewById<ImageView?>(R.id.ivBackdrop)?.visibility = View.GONE
                                // The failed URL is dropped first, so it is not chosen
                                // again.
                                backdropList.remove(backdropUrl)
                                loadRandomBackdrop() // Try another backdrop
                            }
                        })
                } else {
                    // If current URL is empty, try another one
                    loadRandomBackdrop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null or empty URL does nothing and leaves the backdrop's visibility as it was. Otherwise a
     * successful load shows the view and a failed one hides it.
     */
    fun loadBackdrop(backdropUrl: String?) {
        try {
            if (!backdropUrl.isNullOrEmpty()) {
                Picasso.get()
                    .load(backdropUrl)
                    .into(findViewById<ImageView?>(R.id.ivBackdrop), object : Callback {
                        override fun onSuccess() {
                            findViewById<ImageView?>(R.id.ivBackdrop)?.visibility = View.VISIBLE
                        }
                        override fun onError(e: Exception) {
                            // Keep poster visible as fallback
                            findViewById<ImageView?>(R.id.ivBackdrop)?.visibility = View.GONE
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only toggles between VISIBLE and GONE; the call does nothing if the layout has no
     * progressBar.
     */
    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            findViewById<ProgressBar?>(R.id.progressBar)?.visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar?>(R.id.progressBar)?.visibility = View.GONE
        }
    }

    /**
     * Starts empty, so loadRandomBackdrop does nothing until URLs are added; the list then shrinks
     * as failed URLs are removed.
     */
    var backdropList = ArrayList<String>()

    /** Play: on a connected Cast session the cast menu, else the movie player of the pref. */
    fun playVideo(stream: StreamDataModel, categoryId: String?) {
        // Hands the play button view, the category id ("-1" when none was passed) and contentType
        // to StreamPlaybackHelper.
        StreamPlaybackHelper.playWithCast(this, findViewById(R.id.btnPlay), stream, categoryId, contentType)
    }

    /** Trailer: the YouTube player, as ViewClickDispatcher's trailer case opens it. */
    fun playVideoByUrl(context: Context, url: String, name: String?) {
        // Only the url is put into the Intent, under the "youtube_trailer" extra; the activity is
        // started from the given context.
        context.startActivity(Intent(context, YouTubePlayerActivity::class.java).putExtra("youtube_trailer", url))
    }
}
