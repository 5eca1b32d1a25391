/*
 * Declares the Retrofit endpoints the player calls. Most are GET or POST requests to
 * player_api.php that carry the username and password, with an action value choosing what the
 * server returns. Each method only builds a Call, and nothing is sent until the caller runs
 * execute or enqueue on it. Callbacks such as SeriesCallback and AppUpdateCallback then consume
 * the response. The base URL comes from whichever Retrofit instance creates this interface, so the
 * same methods can target another host, as SeriesCallback does after a redirect.
 */
package app.ui

import com.velbevel.devplayer.firebase.models.User
import com.velbevel.devplayer.models.ActivationCodeModel
import com.velbevel.devplayer.models.AppUpdateDataModel
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.SingleEPGModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.models.UserAuthModelClass
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Most responses map to Gson model types. getSeries, getSeriesInfo and getVodInfo instead return
 * raw JsonArray or JsonObject trees that the caller parses itself. postShortEpg sends the same
 * four values as getShortEpg, but as a form body rather than a query string.
 */
interface ApiService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so null credentials, actions or
     * limits are simply missing from the request URL.
     */
    @GET("player_api.php")
    fun authenticate(
        @Query("username") userName: String?,
        @Query("password") password: String?
    ): Call<UserAuthModelClass?>?

    @GET("player_api.php")
    fun getCategories(
        @Query("username") userName: String?,
        @Query("password") password: String?,
        @Query("action") action: String?
    ): Call<java.util.ArrayList<CategoryModel>?>?

    @GET("player_api.php")
    fun getStreams(
        @Query("username") userName: String?,
        @Query("password") password: String?,
        @Query("action") action: String?
    ): Call<java.util.ArrayList<StreamDataModel>?>?


    @GET("fire.json")
    fun getAppUpdate(): Call<AppUpdateDataModel>?


    @GET("player_api.php")
    fun getSeries(
        @Query("username") username: String?,
        @Query("password") password: String?,
        @Query("action") action: String?
    ): Call<com.google.gson.JsonArray?>?

    @GET("player_api.php")
    fun getSeriesInfo(
        @Query("username") username: String?,
        @Query("password") password: String?,
        @Query("action") action: String?,
        @Query("series_id") series_id: String
    ): Call<com.google.gson.JsonObject>?

    @GET("player_api.php")
    fun getVodInfo(
        @Query("username") username: String?,
        @Query("password") password: String?,
        @Query("action") action: String?,
        @Query("vod_id") vod_id: String?
    ): Call<com.google.gson.JsonObject?>?

    @GET("player_api.php")
    fun getShortEpg(
        @Query("username") username: String?,
        @Query("password") password: String?,
        @Query("action") action: String?,
        @Query("stream_id") stream_id: String?
    ): Call<SingleEPGModel?>?

    @GET("player_api.php")
    fun getShortEpgWithLimit(
        @Query("username") username: String?,
        @Query("password") password: String?,
        @Query("action") action: String?,
        @Query("stream_id") stream_id: String?,
        @Query("limit") limit: Int?
    ): Call<SingleEPGModel?>?


    @FormUrlEncoded
    @POST("player_api.php")
    fun postShortEpg(
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("action") action: String?,
        @Field("stream_id") stream_id: String?
    ): Call<SingleEPGModel?>?


    @GET("clients/YOUR_CLIENT_KEY")
    fun getClientUser(
        @Query("key") userName: String?
    ): Call<User?>?


    @GET("act_new9999.php")
    fun getActivationCode(
        @Query("login") clientId: String?
    ): Call<ActivationCodeModel?>?

}
