/*
 * Holds the list of authentication entries that Gson reads from the JSON key "authentification".
 * It is Parcelable so it can be passed between Android components.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class ActivationCodeModel : Parcelable {

    @SerializedName("authentification")
    var authentication: List<Authentication>? = null

    companion object CREATOR : Parcelable.Creator<ActivationCodeModel> {
        override fun createFromParcel(parcel: Parcel): ActivationCodeModel {
            // Only a marker int is parceled; the list itself is not restored
            parcel.readInt()
            val model = ActivationCodeModel()
            return model
        }

        override fun newArray(size: Int): Array<ActivationCodeModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /**
     * Writes one int, which matches the single readInt in createFromParcel so the parcel's read
     * position stays aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
