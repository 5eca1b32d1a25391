/*
 * Holds one authentication entry. Gson fills its message, status, username and password from JSON
 * keys of the same names. It is Parcelable so lists of it can move between components.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class Authentication : Parcelable {

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("username")
    var username: String? = null

    companion object CREATOR : Parcelable.Creator<Authentication> {
        override fun createFromParcel(parcel: Parcel): Authentication {
            // Only a marker int is parceled; the properties are not restored
            parcel.readInt()
            return Authentication()
        }

        override fun newArray(size: Int): Array<Authentication?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Writes one int, which matches the single readInt in createFromParcel so reads and writes
     * stay aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
