package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName as b_2

@Keep
class Authentication : Parcelable {

    @b_2("msg")
    var msg: String? = null

    @b_2("password")
    var password: String? = null

    @b_2("status")
    var status: String? = null

    @b_2("username")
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
     * Writes only a marker int, so msg, password, status and username all come back null after a
     * parcel round trip, whatever they held before.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
