package com.velbevel.devplayer.models

import com.google.gson.annotations.SerializedName

/**
 * One programme of the panel's short EPG (epg_listings), or of the external EPG when
 * isExternalEpg is set.
 */
class EpgListing {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("start")
    var start: String? = null

    @SerializedName("end")
    var end: String? = null

    var isExternalEpg: Boolean = false
    var externalStartTimeStamp: String? = null
    var externalStopTimeStamp: String? = null
}
