/*
 * Turns a series list response into StreamDataModel objects for a StreamDataCallback, and follows
 * an HTTP redirect by repeating the series request on the new host. Each array element is first
 * mapped with Gson; if that throws, known fields are copied by hand from the raw JSON.
 * backdrop_path is then turned into a single string. Success delivers the whole list with the
 * action name, while any failure delivers only onError.
 */
package app.ui

import callbacks.StreamDataCallback
import com.velbevel.devplayer.models.StreamDataModel
import org.json.JSONArray
import org.json.JSONObject
import prefs.PlayerPrefs
import com.google.gson.Gson
import com.google.gson.JsonArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * action is echoed back in each callback, so one StreamDataCallback can tell which request
 * answered.
 */
class SeriesCallback(val callback: StreamDataCallback, val action: String) : Callback<JsonArray?> {

    override fun onFailure(call: Call<JsonArray?>, t: Throwable) {
        callback.onError(action)
    }

    override fun onResponse(call: Call<JsonArray?>, response: Response<JsonArray?>) {
        if(response.isSuccessful && response.body() != null) {
            val mapper = Gson()
            // The Gson body is written back to text so org.json can walk it element by element and
            // inspect each field's raw JSON type.
            val data = mapper.toJson(response.body())

            val streams: ArrayList<StreamDataModel> = ArrayList()

            try {
                val jsonArray =  JSONArray(data)
                for (ii in 0 until jsonArray.length()) {
                    val jsonObject =  jsonArray.getJSONObject(ii)
                    // Starts from an empty model so the manual fallback below has an object to
                    // fill when Gson rejects the element.
                    var streamDataModel = StreamDataModel()
                    try {
                        streamDataModel = mapper.fromJson(jsonObject.toString(), StreamDataModel::class.java) as StreamDataModel
                    }catch (e: java.lang.Exception){
                        e.printStackTrace()

                        // Parsing failed, so read the known fields by hand
                        if (jsonObject.has("genre")){
                            // Only keys present in the element are copied, and getString reads
                            // each value as text.
                            streamDataModel.genre = jsonObject.getString("genre")
                        }
                        if (jsonObject.has("description")){
                            streamDataModel.description = jsonObject.getString("description")
                        }
                        if (jsonObject.has("plot")){
                            streamDataModel.plot = jsonObject.getString("plot")
                        }
                        if (jsonObject.has("youtube_trailer")){
                            streamDataModel.youtubeTrailer = jsonObject.getString("youtube_trailer")
                        }
                        if (jsonObject.has("director")){
                            streamDataModel.director = jsonObject.getString("director")
                        }
                        if (jsonObject.has("plot")){
                            streamDataModel.plot = jsonObject.getString("plot")
                        }
                        if (jsonObject.has("cast")){
                            streamDataModel.cast = jsonObject.getString("cast")
                        }
                        if (jsonObject.has("rating")){
                            streamDataModel.rating = jsonObject.getString("rating")
                        }
                        if (jsonObject.has("releasedate")){
                            streamDataModel.releaseDate = jsonObject.getString("releasedate")
                        }
                        if (jsonObject.has("duration")){
                            streamDataModel.duration = jsonObject.getString("duration")
                        }
                        if (jsonObject.has("movie_image")){
                            streamDataModel.movieImage = jsonObject.getString("movie_image")
                        }
                        if (jsonObject.has("genre")){
                            streamDataModel.genre = jsonObject.getString("genre")
                        }
                        if (jsonObject.has("cover_big")){
                            streamDataModel.coverBig = jsonObject.getString("cover_big")
                        }
                        if (jsonObject.has("actors")){
                            streamDataModel.actors = jsonObject.getString("actors")
                        }
                        if (jsonObject.has("youtube_trailer")){
                            streamDataModel.youtubeTrailer = jsonObject.getString("youtube_trailer")
                        }
                    }
                    // backdrop_path may be an object, an array or a plain value. Each form becomes
                    // one string that replaces whatever Gson or the fallback stored.
                    if(jsonObject.has("backdrop_path")) {
                        val jsonObjectt: JSONObject? = jsonObject.optJSONObject("backdrop_path")
                        if (jsonObjectt != null) {
                            val sb = StringBuilder()
                            for (i in 0 until jsonObjectt.length()) {
                                sb.append(jsonObjectt)
                            }
                            streamDataModel.backdropPath = sb.toString()

                        }else{
                            // An array is joined with commas and no spaces: ["a.jpg","b.jpg"]
                            // becomes "a.jpg,b.jpg", and an empty array gives "".
                            val jsonArray = jsonObject.optJSONArray("backdrop_path")
                            if (jsonArray != null) {
                                val sb = StringBuilder()
                                for (i in 0 until jsonArray.length()) {
                                    if (i == jsonArray.length() - 1) {
                                        sb.append(jsonArray[i])
                                    } else {
                                        sb.append(jsonArray[i])
                                        sb.append(",")
                                    }
                                }
                                streamDataModel.backdropPath = sb.toString()
                            }else{
                                if(jsonObject.has("backdrop_path")) {
                                    // Any other form is read with getString. An exception here
                                    // reaches the outer catch and fails the whole list.
                                    streamDataModel.backdropPath = jsonObject.getString("backdrop_path")
                                }
                            }
                        }
                    }
                    streams.add(streamDataModel)
                }
                // Called once, after every element has been converted.
                callback.onSuccess(streams, action)
            } catch (e: Exception) {
                // One bad element aborts the list, and the error carries the original action.
                callback.onError(action)
            }

        } else {
            // Only 301 and 302 are followed. Any other failing status, or a success with no body,
            // goes straight to onError.
            if (response.raw().code == 301 || response.raw().code == 302) {

                // On a redirect, retry the series request against the new base URL
                val newUrl = response.raw().header("Location", null)

                if (newUrl != null) {

                    // Everything before /player_api.php becomes the new base, so a Location of
                    // host/path/player_api.php?username=x gives host/path. A Location without that
                    // segment is used whole.
                    val base = newUrl.split("/player_api.php").toTypedArray()

                    val callBack = callback

                    try {
                        val retrofit = ApiClient.buildRetrofit(base[0])
                        val apiService = retrofit.create(ApiService::class.java)
                        // Credentials are reread from PlayerPrefs, with empty strings as defaults,
                        // rather than copied from the first request.
                        val seriesDataCall = apiService.getSeries(
                            PlayerPrefs.sharedPreferences?.getString("username", "") ?: "",
                            PlayerPrefs.sharedPreferences?.getString("password", "") ?: "",
                            "get_series"
                        )
                        // The retry always uses action get_series, whatever this callback was
                        // built with. It gets a new SeriesCallback, so each further redirect is
                        // handled the same way.
                        seriesDataCall?.enqueue(SeriesCallback(callBack, "get_series"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callBack.onError("get_series")
                    }
                } else {
                    callback.onError(action)
                }
            } else {
                callback.onError(action)
            }
        }
    }
}
