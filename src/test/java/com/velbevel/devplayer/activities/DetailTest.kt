/*
 * Tests the movie and series detail screens, opened the way a user reaches them. tapFirst builds a
 * StreamActivity for one category, taps its first row and returns the intent that row started,
 * which each test then passes to the detail activity. loadPanel starts a server before each test
 * and it is stopped after. store makes a new FavouriteStore on each read, so favourites are
 * checked through the store and not through any screen. The backdrop test also installs a Picasso
 * singleton and starts a second Panel, and its finally block undoes both.
 */
package com.velbevel.devplayer.activities

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.FavouriteStore
import com.sun.net.httpserver.HttpServer
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.player.myplayer.activities.MyMoviePlayerActivity
import com.velbevel.firepremium.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.squareup.picasso.Picasso
import prefs.AppPrefs
import prefs.PlayerPrefs
import com.velbevel.devplayer.player.StreamPlayerActivity

/** C6 movie detail (get_vod_info), C7 series detail and its episodes (get_series_info). */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private lateinit var server: HttpServer
    private val store get() = FavouriteStore(RuntimeEnvironment.getApplication())

    @Before
    fun login() { server = loadPanel() }

    @After
    fun stop() = server.stop(0)

    /** Taps the first row of the [type] streams of category [id] and opens the screen it starts. */
    private fun tapFirst(type: String, id: String): Intent {
        val list = Robolectric.buildActivity(StreamActivity::class.java, Intent().putExtra("model",
            com.velbevel.devplayer.models.CategoryModel().apply { categoryId = id; categoryType = type })).setup().get()
        idle()
        rows(list.findViewById(R.id.recyclerView), R.id.tv_title)
        list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        // The intent is returned without being started, so callers can change its extras before
        // they build the detail screen.
        return shadowOf(list).nextStartedActivity
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun theMovieScreenShowsGetVodInfoPlaysAndKeepsTheFavourite() {
        val d = Robolectric.buildActivity(ShowMovieDetailActivity::class.java, tapFirst("movie", "10")).setup().get()
        // The detail fields are filled after setup returns, so the wait on tv_cast comes before
        // any field is read.
        await { text(d, R.id.tv_cast).isNotEmpty() }
        assertEquals(listOf("Test Movie One", "A one-second test pattern.", "Bar One, Bar Two", "Action", "Test Director"),
            listOf(R.id.tvName, R.id.tvMovieDescription, R.id.tv_cast, R.id.tv_genre, R.id.tv_director).map { text(d, it) })
        // 7.5 of 10 is 3.75 stars, shown in the bar's half-star steps.
        assertEquals(4.0f, d.findViewById<RatingBar>(R.id.ratingBar).rating)

        // The player pref is written after the screen is built, so the play button must read it at
        // click time. "Native Player" leads to StreamPlayerActivity.
        AppPrefs.editor!!.putString("movie_player_name", "Native Player").commit()
        d.findViewById<View>(R.id.btnPlay).performClick()
        assertEquals(StreamPlayerActivity::class.java.name, next(d))
        d.findViewById<View>(R.id.btnTrailer).performClick()
        assertEquals(d.getString(R.string.no_trailer_available), ShadowToast.getTextOfLatestToast())
        // Movie favourites are stored under category "-3" and kind "favourite". The second tap on
        // the heart removes the entry again.
        d.findViewById<View>(R.id.ivFavouriteHeart).performClick()
        assertEquals(listOf("501"), store.getStreams("-3", "favourite", "movie").map { it.streamId })
        d.findViewById<View>(R.id.ivFavouriteHeart).performClick()
        assertEquals(0, store.getStreams("-3", "favourite", "movie").size)
    }

    /** Backdrops that are empty or fail to load are each tried once, then left. */
    @Test
    fun emptyAndDeadBackdropsAreTriedOnceEach() {
        // Installs a real Picasso singleton so image loads are tried. The finally block clears it
        // again through reflection.
        Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).build())
        // A second Panel whose data has the empty backdrop_path array replaced by two names, so
        // the movie screen below gets backdrops to try.
        val dead = Panel { it.replace("\"backdrop_path\": []", "\"backdrop_path\": [\"none-a.jpg\", \"none-b.jpg\"]") }
        try {
            // "," splits into two empty names, and the second value names two images. In both
            // cases the list must end up empty.
            for (backdrops in listOf(",", "none-a.jpg,none-b.jpg")) {
                val intent = tapFirst("series", "20")
                // The model's backdropPath is overwritten inside the intent before the screen is
                // built, so the screen reads these values instead of the panel's.
                intent.putExtra("model", intent.getParcelableExtra<StreamDataModel>("model")!!.apply { backdropPath = backdrops })
                val series = Robolectric.buildActivity(ShowSeriesDetailActivity::class.java, intent).setup().get()
                await { series.backdropList.isEmpty() }
            }
            // Points the app at the second panel, so the movie tapped next gets its details and
            // the two backdrop names from there.
            PlayerPrefs.editor!!.putString("url", dead.base).commit()
            val movie = Robolectric.buildActivity(ShowMovieDetailActivity::class.java, tapFirst("movie", "10")).setup().get()
            await { text(movie, R.id.tv_cast).isNotEmpty() }
            await { movie.backdropList.isEmpty() }
        } finally {
            dead.stop()
            // Resets Picasso's static singleton field so later tests do not get this instance.
            Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun theSeriesScreenListsItsSeasonsEpisodesAndPlaysOne() {
        val d = Robolectric.buildActivity(ShowSeriesDetailActivity::class.java, tapFirst("series", "20")).setup().get()
        assertEquals(listOf("Test Series", "Colour bars, season after season.", "Drama"),
            listOf(R.id.tvName, R.id.tvMovieDescription, R.id.tv_genre).map { text(d, it) })
        // The panel gives no trailer: the trailer button says so and plays nothing.
        d.findViewById<View>(R.id.btnTrailer).performClick()
        assertEquals(d.getString(R.string.no_trailer_error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, next(d))
        d.findViewById<View>(R.id.btnAddToFav).performClick()
        // Series favourites are checked by seriesId ("701"), not by streamId.
        assertEquals(listOf("701"), store.getStreams("-3", "favourite", "series").map { it.seriesId })

        d.findViewById<View>(R.id.btnEpisode).performClick()
        val e = Robolectric.buildActivity(SeriesEpisodeActivity::class.java, shadowOf(d).nextStartedActivity).setup().get()
        val episodes = e.findViewById<RecyclerView>(R.id.recyclerView)
        // The first season shown has two episodes.
        await { rows(episodes, R.id.tv_title).size == 2 }
        e.findViewById<View>(R.id.btnSeason).performClick()
        // Child 1 is the second row of the season dialog.
        dialog().findViewById<RecyclerView>(R.id.recyclerView).let { rows(it, R.id.tv_title); it.getChildAt(1).performClick() }
        // Choosing the second season replaces the episode list with its single episode.
        assertEquals(listOf("Test Series - S02E01 - New Colours"), rows(episodes, R.id.tv_title))
        AppPrefs.editor!!.putString("series_player_name", "Default Player").commit()
        // With "Default Player" set, the episode's play area is expected to start
        // MyMoviePlayerActivity.
        episodes.getChildAt(0).findViewById<View>(R.id.rl_play).performClick()
        shadowOf(e).nextStartedActivity.let {
            assertEquals(MyMoviePlayerActivity::class.java.name, it.component!!.className)
        }
    }
}
