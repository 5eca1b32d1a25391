/*
 * Pairs a StreamDataModel with a CategoryModel and parcels both as nested Parcelables, so the pair
 * can be passed between components as one object.
 */
package com.velbevel.devplayer.models

import android.os.Parcel
import android.os.Parcelable

class CategoryStreamModel() : Parcelable {

    var streamData : StreamDataModel? = null
    var category: CategoryModel? = null

    /**
     * Reads in the order writeToParcel writes, using each class's loader so the nested types
     * resolve. A null written for either field reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        streamData = parcel.readParcelable(StreamDataModel::class.java.classLoader)
        category = parcel.readParcelable(CategoryModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(streamData, flags)
        parcel.writeParcelable(category, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryStreamModel> {
        override fun createFromParcel(parcel: Parcel): CategoryStreamModel {
            return CategoryStreamModel(parcel)
        }

        override fun newArray(size: Int): Array<CategoryStreamModel?> {
            return arrayOfNulls(size)
        }
    }
}
