package app.ui

import com.velbevel.devplayer.firebase.models.User
import com.velbevel.devplayer.models.ActivationCodeModel
import com.velbevel.devplayer.models.AppUpdateDataModel
import com.velbevel.devplayer.models.CategoryModel
import com.velbevel.devplayer.models.SingleEPGModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.devplayer.models.UserAuthModelClass
import retrofit2.Call as b_2
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.GET as f_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2

interface ApiService {

    @f_2("player_api.php")
    fun authenticate(
        @t_2("username") userName: String?,
        @t_2("password") password: String?
    ): b_2<UserAuthModelClass?>?

    @f_2("player_api.php")
    fun getCategories(
        @t_2("username") userName: String?,
        @t_2("password") password: String?,
        @t_2("action") action: String?
    ): b_2<java.util.ArrayList<CategoryModel>?>?

    @f_2("player_api.php")
    fun getStreams(
        @t_2("username") userName: String?,
        @t_2("password") password: String?,
        @t_2("action") action: String?
    ): b_2<java.util.ArrayList<StreamDataModel>?>?


    @f_2("fire.json")
    fun getAppUpdate(): b_2<AppUpdateDataModel>?


    @f_2("player_api.php")
    fun getSeries(
        @t_2("username") username: String?,
        @t_2("password") password: String?,
        @t_2("action") action: String?
    ): b_2<com.google.gson.JsonArray?>?

    @f_2("player_api.php")
    fun getSeriesInfo(
        @t_2("username") username: String?,
        @t_2("password") password: String?,
        @t_2("action") action: String?,
        @t_2("series_id") series_id: String
    ): b_2<com.google.gson.JsonObject>?

    @f_2("player_api.php")
    fun getVodInfo(
        @t_2("username") username: String?,
        @t_2("password") password: String?,
        @t_2("action") action: String?,
        @t_2("vod_id") vod_id: String?
    ): b_2<com.google.gson.JsonObject?>?

    @f_2("player_api.php")
    fun getShortEpg(
        @t_2("username") username: String?,
        @t_2("password") password: String?,
        @t_2("action") action: String?,
        @t_2("stream_id") stream_id: String?
    ): b_2<SingleEPGModel?>?

    @f_2("player_api.php")
    fun getShortEpgWithLimit(
        @t_2("username") username: String?,
        @t_2("password") password: String?,
        @t_2("action") action: String?,
        @t_2("stream_id") stream_id: String?,
        @t_2("limit") limit: Int?
    ): b_2<SingleEPGModel?>?


    @e_2
    @o_2("player_api.php")
    fun postShortEpg(
        @c_2("username") username: String?,
        @c_2("password") password: String?,
        @c_2("action") action: String?,
        @c_2("stream_id") stream_id: String?
    ): b_2<SingleEPGModel?>?


    @f_2("clients/YOUR_CLIENT_KEY")
    fun getClientUser(
        @t_2("key") userName: String?
    ): b_2<User?>?


    @f_2("act_new9999.php")
    fun getActivationCode(
        @t_2("login") clientId: String?
    ): b_2<ActivationCodeModel?>?

}
