package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A live channel, movie or series from the panel's player_api lists (get_live_streams,
 * get_vod_streams, get_series, get_vod_info), or an entry of an M3U playlist.
 */
class StreamDataModel : Parcelable {

    @JvmField @SerializedName("num") var num: Int = 0
    @JvmField @SerializedName("name") var name: String? = null
    @JvmField @SerializedName("stream_type") var streamType: String? = null
    @JvmField @SerializedName("stream_id") var streamId: String? = null
    @JvmField @SerializedName("stream_icon") var streamIcon: String? = null
    @JvmField @SerializedName("epg_channel_id") var tvgId: String? = null
    @JvmField @SerializedName("category_id") var categoryId: String? = null
    @JvmField @SerializedName("tv_archive") var tvArchive: String? = null
    @JvmField @SerializedName("container_extension") var containerExtension: String? = null
    @JvmField @SerializedName("rating") var rating: String? = null
    @JvmField @SerializedName("series_id") var seriesId: String? = null
    @JvmField @SerializedName("cover") var cover: String? = null
    @JvmField @SerializedName("plot") var plot: String? = null
    @JvmField @SerializedName("cast") var cast: String? = null
    @JvmField @SerializedName("director") var director: String? = null
    @JvmField @SerializedName("genre") var genre: String? = null
    @JvmField @SerializedName("releaseDate") var releaseDate: String? = null
    @JvmField @SerializedName("youtube_trailer") var youtubeTrailer: String? = null
    @JvmField @SerializedName("episode_run_time") var duration: String? = null
    @JvmField @SerializedName("description") var description: String? = null
    @JvmField @SerializedName("movie_image") var movieImage: String? = null
    @JvmField @SerializedName("cover_big") var coverBig: String? = null
    @JvmField @SerializedName("actors") var actors: String? = null
    /** When the panel added the stream (epoch seconds), for the "top added" order. */
    @JvmField @SerializedName("added") var added: String? = null

    /**
     * The panel sends backdrop_path as a list, which Gson cannot put in a String; SeriesCallback
     * joins it with "," into this field, so it has no JSON name.
     */
    @JvmField var backdropPath: String? = null
    @JvmField var backdrop: String? = null
    @JvmField var image: String? = null
    @JvmField var backdropUrl: String? = null
    @JvmField var backdropFallback: String? = null

    // M3U playlist entries
    @JvmField var url: String? = null
    @JvmField var groupTitle: String? = null
    @JvmField var groupTitleEncoded: String? = null
    @JvmField var position: Int = 0

    /** A stream can be started only when it has a stream id (for M3U entries, its URL). */
    fun isPlayable(): Boolean = !streamId.isNullOrEmpty()

    override fun describeContents(): Int = 0

    /** The whole model travels as its Gson JSON; fields without a JSON name keep their own. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<StreamDataModel> {
        override fun createFromParcel(parcel: Parcel): StreamDataModel =
            Gson().fromJson(parcel.readString(), StreamDataModel::class.java)

        override fun newArray(size: Int): Array<StreamDataModel?> = arrayOfNulls(size)
    }
}
