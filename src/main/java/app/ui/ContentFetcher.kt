/*
 * Fetches programme guide and series episode data for the player: short EPG and series info come
 * from a remote player API through Retrofit, and external EPG is read from a local database.
 * Remote requests are enqueued asynchronously, and their results arrive through
 * EpgResponseCallback or SeriesInfoCallback, which pass a model or an error to the caller's
 * callback. When the server answers 301 or 302, each callback takes the host from the Location
 * header and sends the same request there. Series responses become a flat list of
 * EpisodeSeasonModel objects and, when requested, are stored in EpisodeCache.
 */
package app.ui

import app.cache.EpisodeCache
import app.storage.EpgDatabaseHelper
import callbacks.EpgCallback
import callbacks.SeriesCallback
import com.velbevel.devplayer.activities.AppActivity
import com.velbevel.devplayer.models.EpgListing
import com.velbevel.devplayer.models.EpisodeSeasonModel
import com.velbevel.devplayer.models.SingleEPGModel
import com.velbevel.firepremium.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import prefs.PlayerPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Credentials are read from PlayerPrefs on every request; missing values are sent as empty strings.
 */
object ContentFetcher {

    public fun fetchShortEpg(
        baseUrl: String?,
        streamId: String?,
        withLimit: Boolean,
        callBack: EpgCallback
    ) {
        // Only exceptions thrown while building or enqueuing the call reach this catch; network
        // and parsing failures arrive later through EpgResponseCallback.
        try {
            val apiService = ApiClient.buildRetrofit(baseUrl).create(ApiService::class.java)
            // withLimit only chooses the endpoint. The limited variant is sent with a last
            // argument of 0, and both use the action get_short_epg.
            val epgCall = if (withLimit)
                apiService.getShortEpgWithLimit(
                    PlayerPrefs.prefs?.getString("username", "") ?: "",
                    PlayerPrefs.prefs?.getString("password", "") ?: "",
                    "get_short_epg", streamId, 0
                )
            else
                apiService.getShortEpg(
                    PlayerPrefs.prefs?.getString("username", "") ?: "",
                    PlayerPrefs.prefs?.getString("password", "") ?: "",
                    "get_short_epg", streamId
                )
            // streamId and withLimit travel with the callback so that a redirect can repeat this
            // exact request. If the service returns a null call, nothing is enqueued and callBack
            // is never invoked.
            epgCall?.enqueue(EpgResponseCallback(callBack, streamId, withLimit))
        } catch (ex: Exception) {
            ex.printStackTrace()
            callBack.onError()
        }
    }

    public fun fetchSeriesInfo(
        series_id: String,
        baseUrl: String?,
        catId: String?,
        isCacheRequired: Boolean = true,
        callBack: SeriesCallback?
    ) {
        try {
            // Each request gets a fresh list. SeriesInfoCallback fills it and hands that same
            // instance to callBack and, when caching, to EpisodeCache.
            val episodeList: ArrayList<EpisodeSeasonModel> = ArrayList<EpisodeSeasonModel>()
            val apiService = ApiClient.buildRetrofit(baseUrl).create(ApiService::class.java)
            val seriesInfoCall = apiService.getSeriesInfo(
                PlayerPrefs.prefs?.getString("username", "") ?: "",
                PlayerPrefs.prefs?.getString("password", "") ?: "",
                "get_series_info", series_id
            )
            seriesInfoCall?.enqueue(SeriesInfoCallback(catId, series_id, episodeList, isCacheRequired, callBack))
        } catch (ex: Exception) {
            ex.printStackTrace()
            callBack?.onError("Something went wrong, Please try again")
        }
    }

    /**
     * The programmes imported from the XMLTV guide (table epg) whose channel is channel and that
     * have not ended, in start order, delivered as a short EPG (the first is the one on air).
     */
    public fun fetchExternalEpg(channel: String, callBack: EpgCallback) {
        try {
            val listings = ArrayList<EpgListing>()
            // This runs synchronously on the calling thread, and callBack fires before the method
            // returns, unlike the Retrofit-based fetches.
            EpgDatabaseHelper.getInstance().readableDatabase.rawQuery(
                "SELECT title, start, stop, description FROM epg WHERE channel_id=? ORDER BY start", arrayOf(channel)
            ).use { c ->
                while (c.moveToNext()) EpgListing().apply {
                    title = c.getString(0)
                    externalStartTimeStamp = c.getString(1)
                    externalStopTimeStamp = c.getString(2)
                    description = c.getString(3)
                    isExternalEpg = true
                }.takeIf { TimeUtils.parseExternalTime(it.externalStopTimeStamp) > System.currentTimeMillis() }?.let { listings.add(it) }
            }
            // If no rows match or none are still running, this still reports success, with an
            // empty listings list rather than an error.
            callBack.onSuccess(SingleEPGModel().apply { epgListings = listings })
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Any exception raised while reading rows, from the query or from parseExternalTime,
            // discards the rows already collected and reports onError.
            callBack.onError()
        }
    }

    /**
     * Carries the original request arguments so that a redirected response can be retried through
     * fetchShortEpg with identical parameters.
     */
    private class EpgResponseCallback(
        private val callBack: EpgCallback,
        private val streamId: String?,
        private val withLimit: Boolean
    ) : Callback<SingleEPGModel?> {

        override fun onFailure(
            call: Call<SingleEPGModel?>,
            t: Throwable
        ) {
            t.printStackTrace()
            callBack.onError()
        }

        override fun onResponse(
            call: Call<SingleEPGModel?>,
            response: Response<SingleEPGModel?>
        ) {
            if (response.isSuccessful) {
                val body: SingleEPGModel? = response.body()
                if (body != null) callBack.onSuccess(body)
                else callBack.onError()
            } else {
                // Only 301 and 302 are followed; every other unsuccessful status ends in onError.
                if (response.raw().code != 302 && response.raw().code != 301) {
                    callBack.onError()
                    return
                }
                val location = response.raw().header("Location", null) ?: run {
                    callBack.onError()
                    return
                }
                // Retry against the redirected host
                val newBaseUrl = location.let { it.split("/player_api.php").toTypedArray()[0] }
                fetchShortEpg(newBaseUrl, streamId, withLimit, callBack)
            }
        }
    }

    /**
     * Parses a get_series_info response into episodeList and accepts two shapes of the episodes
     * field. catId and serId are copied onto each episode, and the redirect branch reuses every
     * constructor argument except the list.
     */
    private class SeriesInfoCallback(
        private val catId: String?,
        private val serId: String,
        private val episodeList: ArrayList<EpisodeSeasonModel>,
        private val isCacheRequired: Boolean,
        private val callBack: SeriesCallback?
    ) : Callback<JsonObject> {

        override fun onFailure(
            call: Call<JsonObject>,
            t: Throwable
        ) {
            // Transport failures report a fixed message and, unlike EpgResponseCallback, print no
            // stack trace.
            callBack?.onError("Something went wrong, Please try again")
        }

        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            if (response.isSuccessful) {
                response.body()?.let {
                    // The Gson JsonObject is serialized back to text so it can be parsed with
                    // org.json; jsonData is kept for the array-shaped parse in the catch.
                    val jsonData = Gson().toJson(response.body()!!)
                    try {
                        // A missing episodes key reports no_data_found, and the return leaves
                        // onResponse entirely. If episodes exists but is an array, getJSONObject
                        // throws and control moves to the catch below.
                        val jsonObject = JSONObject(jsonData).run {
                            if (!has("episodes")) {
                                callBack?.onError(AppActivity.appContext.getString(R.string.no_data_found))
                                return
                            }
                            getJSONObject("episodes")
                        } ?: return

                        // Each key of the episodes object holds an array of episode objects, and
                        // values that are not arrays are skipped. An empty object yields an empty
                        // list that is still reported as success.
                        jsonObject.keys().forEach { key ->
                            if (jsonObject.get(key) is JSONArray) {
                                val jsonArray = JSONArray(jsonObject.get(key).toString())
                                (0 until jsonArray.length()).forEach { i ->
                                    (jsonArray.getJSONObject(i))?.let { model ->
                                        val episodeModel = EpisodeSeasonModel()
                                        episodeModel.categoryId = catId
                                        // In this shape, added receives the series id, whereas the
                                        // array-shaped path below reads added from the episode's
                                        // own JSON.
                                        episodeModel.added = serId

                                        // getInt throws when id or season is present but not
                                        // numeric, which sends control to the catch below.
                                        if (model.has("id")) episodeModel.id = model.getInt("id")

                                        if (model.has("title")) episodeModel.title =
                                            model.getString("title")

                                        if (model.has("container_extension")) episodeModel.containerExtension =
                                            model.getString("container_extension")

                                        if (model.has("season")) episodeModel.season =
                                            model.getInt("season")

                                        // optJSONObject returns null when info is not an object,
                                        // so such an episode keeps only its top-level fields.
                                        if (model.has("info")) {
                                            (model.optJSONObject("info"))?.let { infoObj ->
                                                if (infoObj.has("movie_image")) episodeModel.movieImage =
                                                    infoObj.getString("movie_image")

                                                if (infoObj.has("plot")) episodeModel.plot =
                                                    infoObj.getString("plot")

                                                if (infoObj.has("releasedate")) episodeModel.releaseDate =
                                                    infoObj.getString("releasedate")

                                                if (infoObj.has("rating")) episodeModel.rating =
                                                    infoObj.getString("rating")

                                                if (infoObj.has("name")) episodeModel.name =
                                                    infoObj.getString("name")

                                                if (infoObj.has("duration")) episodeModel.duration =
                                                    infoObj.getString("duration")
                                            }
                                        }

                                        episodeList.add(episodeModel)
                                    }
                                }
                            }
                        }

                        // The cache receives the same list instance that is passed to callBack,
                        // not a copy.
                        if (isCacheRequired) EpisodeCache.episodes = episodeList
                        callBack?.onSuccess(episodeList)
                    } catch (e: Exception) {
                        // Some servers send "episodes" as an array of season arrays
                        try {
                            // This is reached when the object-shaped parse threw. Here episodes
                            // must be an array whose items are arrays of episode objects; each
                            // item is turned into text and reparsed, so an item that is not an
                            // array throws.
                            val arr = JSONObject(jsonData).getJSONArray("episodes") ?: return
                            (0 until arr.length()).forEach { i ->
                                val jsonArray = JSONArray(arr.get(i).toString())
                                (0 until jsonArray.length()).forEach { j ->
                                    (jsonArray.getJSONObject(j))?.let { model ->
                                        val episodeModel = EpisodeSeasonModel()
                                        episodeModel.categoryId = catId

                                        if (model.has("id")) episodeModel.id = model.getInt("id")

                                        if (model.has("title")) episodeModel.title =
                                            model.getString("title")

                                        if (model.has("container_extension")) episodeModel.containerExtension =
                                            model.getString("container_extension")

                                        // added comes from the episode's own added field here and
                                        // stays unset when that field is absent.
                                        if (model.has("added")) episodeModel.added =
                                            model.getString("added")

                                        if (model.has("season")) episodeModel.season =
                                            model.getInt("season")

                                        if (model.has("info")) {
                                            (model.optJSONObject("info"))?.let { infoObj ->
                                                if (infoObj.has("movie_image")) episodeModel.movieImage =
                                                    infoObj.getString("movie_image")

                                                if (infoObj.has("plot")) episodeModel.plot =
                                                    infoObj.getString("plot")

                                                if (infoObj.has("releasedate")) episodeModel.releaseDate =
                                                    infoObj.getString("releasedate")

                                                if (infoObj.has("rating")) episodeModel.rating =
                                                    infoObj.getString("rating")

                                                if (infoObj.has("name")) episodeModel.name =
                                                    infoObj.getString("name")

                                                if (infoObj.has("duration")) episodeModel.duration =
                                                    infoObj.getString("duration")
                                            }
                                        }

                                        episodeList.add(episodeModel)
                                    }
                                }
                            }
                            // Like the other format, the cache is written only when isCacheRequired is set.
                            if (isCacheRequired)
                                EpisodeCache.episodes = episodeList
                            callBack?.onSuccess(episodeList)
                        } catch (e1: Exception) {
                            // Any failure in this second parse, including episodes that is
                            // missing, not an array, or holds non-array items, reports
                            // no_data_found.
                            callBack?.onError(
                                AppActivity.appContext
                                    .getString(R.string.no_data_found)
                            )
                        }
                    }
                } ?: run {
                    callBack?.onError(AppActivity.appContext.getString(R.string.no_data_found))
                }
            } else if (response.raw().code == 302 || response.raw().code == 301) {
                val location = response.raw().header("Location", null) ?: run {
                    callBack?.onError("Something went wrong, Please try again")
                    return
                }
                // Retry against the redirected host
                val newBaseUrl = location.let { it.split("/player_api.php").toTypedArray()[0] }
                // The retry is rebuilt here rather than through fetchSeriesInfo, with a new empty
                // list and the same catId, serId, isCacheRequired and callBack. The base URL is
                // derived exactly as in EpgResponseCallback.
                try {
                    ApiClient.buildRetrofit(newBaseUrl)
                        .create(ApiService::class.java)
                        .getSeriesInfo(
                            PlayerPrefs.prefs?.getString("username", "") ?: "",
                            PlayerPrefs.prefs?.getString("password", "") ?: "",
                            "get_series_info", serId
                        )?.enqueue(
                            SeriesInfoCallback(catId, serId, ArrayList(), isCacheRequired, callBack)
                        )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    callBack?.onError("Something went wrong, Please try again")
                }
            } else {
                // Any other unsuccessful status, such as 404 or 500, gets this generic network
                // message.
                callBack?.onError("Network error occured! Please try again")
            }
        }
    }
}
