package app.ui

import callbacks.StreamDataCallback
import com.velbevel.devplayer.models.StreamDataModel
import org.json.JSONArray
import org.json.JSONObject
import prefs.PlayerPrefs as AppPrefs2
import com.google.gson.Gson as h_2
import com.google.gson.JsonArray as j_2
import retrofit2.Call as b_2
import retrofit2.Callback as d
import retrofit2.Response as x

class SeriesCallback(val callback: StreamDataCallback, val action: String) : d<j_2?> {

    override fun onFailure(call: b_2<j_2?>, t: Throwable) {
        callback.onError(action)
    }

    override fun onResponse(call: b_2<j_2?>, response: x<j_2?>) {
        if(response.isSuccessful && response.body() != null) {
            val mapper = h_2()
            val data = mapper.toJson(response.body())

            val streams: ArrayList<StreamDataModel> = ArrayList()

            try {
                val jsonArray =  JSONArray(data)
                for (ii in 0 until jsonArray.length()) {
                    val jsonObject =  jsonArray.getJSONObject(ii)
                    var streamDataModel = StreamDataModel()
                    try {
                        streamDataModel = mapper.fromJson(jsonObject.toString(), StreamDataModel::class.java) as StreamDataModel
                    }catch (e: java.lang.Exception){
                        e.printStackTrace()

                        // Parsing failed, so read the known fields by hand
                        if (jsonObject.has("genre")){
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
                    if(jsonObject.has("backdrop_path")) {
                        val jsonObjectt: JSONObject? = jsonObject.optJSONObject("backdrop_path")
                        if (jsonObjectt != null) {
                            val sb = StringBuilder()
                            for (i in 0 until jsonObjectt.length()) {
                                sb.append(jsonObjectt)
                            }
                            streamDataModel.backdropPath = sb.toString()

                        }else{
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
                                    streamDataModel.backdropPath = jsonObject.getString("backdrop_path")
                                }
                            }
                        }
                    }
                    streams.add(streamDataModel)
                }
                callback.onSuccess(streams, action)
            } catch (e: Exception) {
                callback.onError(action)
            }

        } else {
            if (response.raw().code == 301 || response.raw().code == 302) {

                // On a redirect, retry the series request against the new base URL
                val newUrl = response.raw().header("Location", null)

                if (newUrl != null) {

                    val base = newUrl.split("/player_api.php").toTypedArray()

                    val callBack = callback

                    try {
                        val retrofit = ApiClient.buildRetrofit(base[0])
                        val apiService = retrofit.create(ApiService::class.java)
                        val seriesDataCall = apiService.getSeries(
                            AppPrefs2.sharedPreferences?.getString("username", "") ?: "",
                            AppPrefs2.sharedPreferences?.getString("password", "") ?: "",
                            "get_series"
                        )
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
