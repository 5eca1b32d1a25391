/*
 * Gson fills userInfo from the "user_info" object. A field the JSON leaves out keeps its default:
 * auth stays 0 and the others stay null. Expiry, trial and connection values are kept as strings,
 * unparsed.
 */
package com.velbevel.devplayer.models

import com.google.gson.annotations.SerializedName

/** The panel's answer to player_api.php with username and password; AuthCallback reads user_info. */
class UserAuthModelClass {

    @SerializedName("user_info")
    var userInfo: UserInfo? = null

    class UserInfo {
        @SerializedName("auth") var auth: Int = 0
        @SerializedName("status") var status: String? = null
        @SerializedName("exp_date") var expDate: String? = null
        @SerializedName("is_trial") var isTrial: String? = null
        @SerializedName("active_cons") var activeCons: String? = null
        @SerializedName("max_connections") var maxConnections: String? = null
        @SerializedName("created_at") var createdAt: String? = null
    }
}
