/*
 * Parcelable record of a captured file's path, type, source and optional video duration. Fields
 * are written and read in the same order, with path as a string and the three integers as nullable
 * values, so nulls survive the round trip.
 */
package cn.melberix.cvcamerax

import android.os.Parcel
import android.os.Parcelable

data class SourceData(val path: String?, val type: Int?, val from: Int?, val videoDuration: Int? = null) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeValue(type)
        parcel.writeValue(from)
        parcel.writeValue(videoDuration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Parcelable lookup can find it.
     */
    companion object CREATOR : Parcelable.Creator<SourceData> {
        override fun createFromParcel(parcel: Parcel): SourceData {
            return SourceData(parcel)
        }

        override fun newArray(size: Int): Array<SourceData?> {
            return arrayOfNulls(size)
        }
    }
}
