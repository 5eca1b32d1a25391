/*
 * Fills a detail screen for one stream model passed in the launching intent: name, poster,
 * metadata rows, a halved rating, a description that can be expanded, a backdrop and the favourite
 * icon. onCreate builds the view model, switches the button row to show only the episode button,
 * wires listeners in clickEvent, and then reads the "type", "model" and "category_id" extras. All
 * model-driven filling runs only when the "model" extra is present. View lookups go through
 * getViewById, which keeps found views in viewCache. The live data observer is registered last,
 * whether or not a model arrived.
 */
package com.velbevel.devplayer.activities

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.data.DataRepository
import app.listeners.BaseActivity
import app.listeners.CallbackDispatcher
import app.listeners.ExpandDescriptionSpan
import app.listeners.NoOpClickListener
import app.listeners.SeriesDetailActionClickListener
import app.listeners.SeriesDetailClickListener
import app.listeners.SeriesDetailEpisodeClickListener
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import app.factory.ViewModelFactory
import app.data.FavouriteStore
import app.ui.AccountUtils
import app.ui.ButtonDrawableFocusListener
import app.playback.CategoryViewModel
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Random

class ShowSeriesDetailActivity : BaseActivity() {
    companion object {
        const val defaultIndex = 0
    }


    @JvmField
    var streamModel: StreamDataModel? = null
    @JvmField
    var categoryId: String? = null
    @JvmField
    var isFavourite = false
    lateinit var viewModel: CategoryViewModel
    /**
     * Maps a layout id to the view found for it; an id whose lookup returned null is not stored,
     * so it is looked up again on every call.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    @JvmField
    var type: String = ""
    /**
     * Candidate backdrop URLs; onCreate replaces the whole list, and loadRandomBackdrop shrinks it
     * as entries prove empty or fail to load.
     */
    var backdropList = arrayListOf<String>()

    // Caches view lookups by id.
    override fun getViewById(id: Int): View? {
        val cache = viewCache
        var view = cache[id]
        // On a miss the lookup goes to delegate.findViewById; only a non-null result is cached, so
        // a view that appears later can still be found.
        if (view == null) {
            view = delegate.findViewById<View>(id)
            if (view != null) {
                cache[id] = view
            }
        }
        return view
    }

    /**
     * Picks one URL at random from backdropList. An empty entry or a failed load hides the image
     * and picks again at random.
     * The empty or failed entry is dropped first, so the picks end once no entry is left.
     */
    fun loadRandomBackdrop() {
        try {
            if (backdropList.any()) {
                // The bound is the current size, so with 3 entries the index is 0, 1 or 2.
                val index = Random().nextInt(backdropList.size)
                val url = backdropList[index]
                if (url.isNotEmpty()) {
                    Picasso.get()
                        .load(url)
                        .into(getViewById(R.id.ivBackdrop) as ImageView?, object : Callback {
                            override fun onSuccess() {
                                val backdrop = getViewById(R.id.ivBackdrop) as? ImageView
                                backdrop?.visibility = View.VISIBLE
                            }

                            override fun onError(e: Exception?) {
                                val backdrop = getViewById(R.id.ivBackdrop) as? ImageView
                                backdrop?.visibility = View.GONE
                                // remove drops only the first equal entry, so a URL listed twice
                                // can be picked and tried again.
                                backdropList.remove(url)
                                // The retry runs later from the Picasso callback, after this call
                                // has returned, and is covered by its own try block.
                                loadRandomBackdrop()
                            }
                        })
                } else {
                    backdropList.remove(url)
                    // This retry runs at once within the same call, so a list such as "a,,,b" may
                    // recurse once for each empty entry before a URL is loaded.
                    loadRandomBackdrop()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads a single URL with no retry; a null or empty url returns early and leaves ivBackdrop as
     * it was, while a failed load hides it.
     */
    fun loadBackdrop(url: String?) {
        try {
            if (url.isNullOrEmpty()) return
            Picasso.get()
                .load(url)
                .into(getViewById(R.id.ivBackdrop) as ImageView?, object : Callback {
                    override fun onSuccess() {
                        val backdrop = getViewById(R.id.ivBackdrop) as? ImageView
                        backdrop?.visibility = View.VISIBLE
                    }

                    override fun onError(e: Exception?) {
                        val backdrop = getViewById(R.id.ivBackdrop) as? ImageView
                        backdrop?.visibility = View.GONE
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the movie detail layout; the button visibility changes below turn it into the
        // series form, with the episode button shown and the play and season buttons hidden.
        setContentView(R.layout.activity_show_movie_detail)

        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(DataRepository())
        )[CategoryViewModel::class.java]

        (getViewById(R.id.tv_title) as? TextView)?.text = getString(R.string.info)
        (getViewById(R.id.btnPlay) as? Button)?.visibility = View.GONE
        (getViewById(R.id.btnEpisode) as? Button)?.visibility = View.VISIBLE
        (getViewById(R.id.btnSeason) as? Button)?.visibility = View.GONE
        getViewById(R.id.ll_description)?.visibility = View.GONE

        // Listeners are attached before the extras are read, so the buttons respond even when no
        // model was passed.
        clickEvent()

        // A missing "type" extra becomes "movie", and a missing "category_id" becomes "-1" two
        // lines below.
        type = intent?.extras?.getString("type") ?: "movie"
        streamModel = intent.extras?.getParcelable("model")
        categoryId = intent?.getStringExtra("category_id") ?: "-1"

        streamModel?.let { model ->
            (getViewById(R.id.tvName) as? TextView)?.text = model.name

            val movieImage = model.cover
            try {
                if (!movieImage.isNullOrEmpty()) {
                    // The no_poster drawable serves as both placeholder and error image; if it
                    // cannot be resolved, the poster loads without either, and an empty cover
                    // leaves tvPoster untouched.
                    val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.no_poster)
                    if (drawable != null) {
                        Picasso.get().load(movieImage)
                            .placeholder(drawable)
                            .error(drawable)
                            .into(getViewById(R.id.tvPoster) as? ImageView)
                    } else {
                        Picasso.get().load(movieImage).into(getViewById(R.id.tvPoster) as? ImageView)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            getViewById(R.id.progressBar)?.visibility = View.GONE

            if (!model.director.isNullOrEmpty()) {
                (getViewById(R.id.tv_director) as? TextView)?.text = model.director
            }
            // Only the duration row is hidden when its value is empty; the director, release date,
            // genre and cast views just keep their layout text.
            if (!model.duration.isNullOrEmpty()) {
                (getViewById(R.id.tv_duration) as? TextView)?.text = model.duration
            } else {
                getViewById(R.id.ll_duration)?.visibility = View.GONE
            }
            if (!model.rating.isNullOrEmpty()) {
                // A comma decimal separator becomes a dot so toFloat can parse it, and the value
                // is then halved: "7,4" becomes "7.4", giving 3.7 on the rating bar.
                val ratingStr: String = if (model.rating.toString().contains(",")) {
                    model.rating.toString().replace(",", ".")
                } else {
                    model.rating.toString()
                }
                (getViewById(R.id.ratingBar) as? RatingBar)?.rating =
                    ratingStr.toFloat() / 2
            }
            if (!model.releaseDate.isNullOrEmpty()) {
                (getViewById(R.id.tv_release_date) as? TextView)?.text = model.releaseDate
            }
            if (!model.genre.isNullOrEmpty()) {
                (getViewById(R.id.tv_genre) as? TextView)?.text = model.genre
            }
            if (!model.cast.isNullOrEmpty()) {
                (getViewById(R.id.tv_cast) as? TextView)?.text = model.cast
            }
            if (!model.youtubeTrailer.isNullOrEmpty()) {
                (getViewById(R.id.btnTrailer) as? Button)?.apply {
                    visibility = View.VISIBLE
                }
            } else {
                (getViewById(R.id.btnTrailer) as? Button)?.apply {
                    visibility = View.GONE
                }
            }

            // The description replaces the plot whenever it is present
            val description = if (!model.description.isNullOrEmpty()) {
                model.description
            } else {
                model.plot
            }

            // The full text is set first and is then replaced by the shortened spannable when the
            // description is longer than 160 characters.
            if(description.isNullOrEmpty().not()) {
                (getViewById(R.id.tvMovieDescription) as? TextView)?.text = description
                if (description!!.length > 160) {
                    val endIndex = 160

                    // For a 200-character description, truncatedText is the first 160 characters
                    // plus "...", 163 characters in all, so the "view more" span covers positions
                    // 163 to 172.
                    val truncatedText = description.substring(0, endIndex) + "..."

                    val viewMoreText = "view more"
                    val fullText = truncatedText + viewMoreText

                    val spannableString = SpannableString(fullText)
                    // The span receives the full description together with the spannable it is
                    // attached to.
                    val clickableSpan = ExpandDescriptionSpan(description, this, spannableString)

                    val value = TypedValue()
                    // Resolves the theme's accent attribute, following references, so value.data
                    // holds the color int used for the link text.
                    theme.resolveAttribute(R.attr.colorAccent, value, true)
                    val colorAccent = value.data

                    val start = truncatedText.length
                    val end = start + viewMoreText.length
                    // The click span and the color span cover the same range, so only "view more"
                    // is both tappable and tinted.
                    spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableString.setSpan(ForegroundColorSpan(colorAccent), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    (getViewById(R.id.tvMovieDescription) as? TextView)?.apply {
                        text = spannableString
                        // Clickable spans only receive taps when the TextView uses a link movement
                        // method.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                } else {
                    (getViewById(R.id.tvMovieDescription) as? TextView)?.apply {
                        text = description
                    }
                }
            }else{
                getViewById(R.id.ll_description)?.visibility = View.GONE
            }

            // Backdrops
            if (!model.backdropPath.isNullOrEmpty()) {
                // backdropPath is a comma-separated string, e.g. "a,b" gives two URLs. Sources are
                // tried in order: the list, then backdropUrl, then backdropFallback.
                backdropList.clear()
                // Splitting on "," keeps empty pieces and does not trim spaces, so "a,,b" yields
                // three entries, and the empty one is dropped by loadRandomBackdrop.
                backdropList = ArrayList(listOf(*model.backdropPath.toString().split(",".toRegex()).toTypedArray()))
                loadRandomBackdrop()
            } else if (!model.backdropUrl.isNullOrEmpty()) {
                loadBackdrop(model.backdropUrl)
            } else if (!model.backdropFallback.isNullOrEmpty()) {
                loadBackdrop(model.backdropFallback)
            }

            // The inner detail block is shown, and the progress view hidden, only after the model
            // fields have been filled.
            getViewById(R.id.ll_inner_detail)?.visibility = View.VISIBLE

            getViewById(R.id.progress)?.visibility = View.GONE

            // Reads the model's membership in the "favourite" list and sets the heart icon to
            // match; without a model, isFavourite stays false.
            isFavourite = FavouriteStore.getInstance().isInList(streamModel, "favourite")
            AccountUtils.setFavouriteIcon(getViewById(R.id.ivFavouriteHeart) as ImageView?, isFavourite)

        }

        // The activity is the lifecycle owner, so LiveData delivers updates only while it is at
        // least started and drops the observer when it is destroyed; a null liveData registers
        // nothing.
        viewModel.liveData?.observe(this, CallbackDispatcher(this, 3))
    }

    /**
     * Each listener is built from this activity and an integer. btnPlay and btnTrailer get the
     * same listener class with the same integer, and btnSeason gets a no-op listener.
     */
    private fun clickEvent() {
        getViewById(R.id.ivBack)?.setOnClickListener(SeriesDetailEpisodeClickListener(this, 0))
        getViewById(R.id.btnPlay)?.setOnClickListener(SeriesDetailClickListener(this, 0))
        getViewById(R.id.btnTrailer)?.setOnClickListener(SeriesDetailClickListener(this, 0))
        getViewById(R.id.btnSeason)?.setOnClickListener(NoOpClickListener.INSTANCE)
        getViewById(R.id.btnEpisode)?.setOnClickListener(SeriesDetailEpisodeClickListener(this, 1))

        getViewById(R.id.ivFavouriteHeart)?.setOnClickListener(SeriesDetailClickListener(this, 1))
        getViewById(R.id.btnAddToFav)?.setOnClickListener(SeriesDetailActionClickListener(this, 1))

        (getViewById(R.id.btnPlay) as? Button)?.apply {
            this.setOnFocusChangeListener(
                ButtonDrawableFocusListener(
                    this@apply,
                    this@ShowSeriesDetailActivity
                )
            )
        }
        (getViewById(R.id.btnAddToFav) as? Button)?.apply {
            this.setOnFocusChangeListener(
                ButtonDrawableFocusListener(
                    this@apply,
                    this@ShowSeriesDetailActivity
                )
            )
        }
        (getViewById(R.id.btnTrailer) as? Button)?.apply {
            this.setOnFocusChangeListener(
                ButtonDrawableFocusListener(
                    this@apply,
                    this@ShowSeriesDetailActivity
                )
            )
        }

        (getViewById(R.id.btnEpisode) as? Button)?.apply {
            this.setOnFocusChangeListener(
                ButtonDrawableFocusListener(
                    this@apply,
                    this@ShowSeriesDetailActivity
                )
            )
        }
        (getViewById(R.id.btnSeason) as? Button)?.apply {
            this.setOnFocusChangeListener(
                ButtonDrawableFocusListener(
                    this@apply,
                    this@ShowSeriesDetailActivity
                )
            )
        }
    }
}
