/*
 * Holds a media check record (type, path, optional extras and size) and passes it between Android
 * components as a Parcelable. writeToParcel writes the four fields in a fixed order, and the
 * Parcel constructor reads them back in that same order; CREATOR rebuilds instances through that
 * constructor.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class NewMediaCheckData(
        val type: Int?,
        val path: String?,
        val extras: String? = null,
        val size: Long? = null)

    : Parcelable {
    /**
     * Reads must match the order used in writeToParcel. If the value read back is not an Int or
     * Long, the safe cast turns type or size into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Long::class.java.classLoader) as? Long) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue also records null, unlike writeInt, so a null type or size survives the round
        // trip.
        parcel.writeValue(type)
        parcel.writeString(path)
        parcel.writeString(extras)
        parcel.writeValue(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewMediaCheckData> {
        override fun createFromParcel(parcel: Parcel): NewMediaCheckData {
            return NewMediaCheckData(parcel)
        }

        override fun newArray(size: Int): Array<NewMediaCheckData?> {
            return arrayOfNulls(size)
        }
    }

}
