/*
 * Turns the panel's get_vod_info reply into filled fields of the given StreamDataModel and reports
 * each answer to detailCallback once. Retrofit calls onFailure for a transport error and
 * onResponse otherwise. onResponse checks the status and the shape of "info" before copying any
 * field, then passes the same data object, now filled, to onSuccess.
 */
package utils

import com.google.gson.JsonObject
import com.velbevel.devplayer.models.StreamDataModel
import listeners.MovieDetailCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The panel's get_vod_info answer: the fields of "info" are copied into data (backdrop_path, an
 * array or a string, as a comma-separated list) and the screen is filled; anything else goes to
 * detailCallback.onFailure(type).
 */
class VodInfoCallback(
    val data: StreamDataModel,
    val detailCallback: MovieDetailCallback,
    val type: String
) : Callback<JsonObject?> {

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        detailCallback.onFailure(type)
    }

    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        val info = response.body()?.get("info")
        // A non-2xx status, a missing body, or an "info" that is absent, JSON null or not an
        // object all take the failure path, so onSuccess only ever sees a parsed info object.
        if (!response.isSuccessful || info == null || !info.isJsonObject) {
            detailCallback.onFailure(type)
            return
        }
        val obj = info.asJsonObject
        // Only primitive values are read; a missing key, JSON null, array or object gives null,
        // and the let calls below then leave the existing field of data untouched.
        fun text(key: String): String? = obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString
        text("plot")?.let { data.plot = it }
        text("cast")?.let { data.cast = it }
        text("director")?.let { data.director = it }
        text("genre")?.let { data.genre = it }
        text("releasedate")?.let { data.releaseDate = it }
        text("rating")?.let { data.rating = it }
        text("duration")?.let { data.duration = it }
        text("youtube_trailer")?.let { data.youtubeTrailer = it }
        // An array such as ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg" and a string is copied as is;
        // JSON null or an object sets backdropPath to null.
        obj.get("backdrop_path")?.let { backdrop ->
            data.backdropPath = if (backdrop.isJsonArray) backdrop.asJsonArray.joinToString(",") { it.asString }
            else text("backdrop_path")
        }
        detailCallback.onSuccess(data)
    }
}
