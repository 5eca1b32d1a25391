/*
 * Maps the update JSON's dns and version keys with Gson. Parceling carries dns alone: one string
 * is written and then passed back to the constructor.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppUpdateDataModel(
    @SerializedName("dns")
    var dns: String? = null

) : Parcelable {
    /** The app's online version, for the update check. */
    @SerializedName("version")
    var version: String? = null

    companion object CREATOR : Parcelable.Creator<AppUpdateDataModel> {
        override fun createFromParcel(parcel: Parcel): AppUpdateDataModel {
            return AppUpdateDataModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<AppUpdateDataModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Must stay in step with createFromParcel, which reads one string in the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dns)
    }
}
