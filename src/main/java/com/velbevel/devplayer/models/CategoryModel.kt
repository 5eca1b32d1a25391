/*
 * Describes a content category that Gson maps from JSON, with enabled, sortOrder and extraInfo
 * fields kept alongside. Equality and hashing rest on categoryId alone, so two instances with the
 * same id match in sets and maps even if their names differ. Parceling writes and reads all seven
 * fields in one fixed order.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class CategoryModel : Parcelable {

    @SerializedName("category_id")
    @JvmField
    var categoryId: String? = null

    @SerializedName("category_name")
    @JvmField
    var categoryName: String? = null

    @SerializedName("category_type")
    @JvmField
    var categoryType: String? = null

    @SerializedName("userid")
    @JvmField
    var userId: String = ""

    fun setUserId(value: String) {
        userId = value
    }

    var enabled: Boolean = false
    var sortOrder: Int = 0
    @JvmField
    var extraInfo: String? = ""

    companion object CREATOR : Parcelable.Creator<CategoryModel> {
        override fun createFromParcel(parcel: Parcel): CategoryModel {
            val model = CategoryModel()
            model.categoryId = parcel.readString()
            model.categoryName = parcel.readString()
            model.categoryType = parcel.readString()
            model.enabled = parcel.readByte() != 0.toByte()
            model.extraInfo = parcel.readString()
            // userId is always written non-null, so the "-1" fallback applies only when the parcel
            // holds a null string at this position.
            model.userId = parcel.readString() ?: "-1"
            model.sortOrder = parcel.readInt()
            return model
        }

        override fun newArray(size: Int): Array<CategoryModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != this.javaClass) return false
        other as CategoryModel

        return this.categoryId == other.categoryId
    }

    /** Rests on categoryId alone, like equals. */
    override fun hashCode(): Int = categoryId.hashCode()

    /**
     * The field order here must match createFromParcel exactly, and a new field has to be added at
     * the same place in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        parcel.writeString(categoryType)
        parcel.writeByte((if (enabled) 1 else 0).toByte())
        parcel.writeString(extraInfo)
        parcel.writeString(userId)
        parcel.writeInt(sortOrder)
    }

    override fun describeContents(): Int {
        return 0
    }
}
