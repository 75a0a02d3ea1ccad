/*
 * Holds one live session's id, url, name, teacher name and begin and end times, and passes it
 * through an Android Parcel by writing the six fields in a fixed order and reading them back in
 * that same order.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class LiveDetail(
    val id: String = "",
    val url: String = "",
    val name: String = "",
    val teacherName: String = "",
    val beginTime: Long = 0L,
    val endTime: Long = 0L
) : NoProguard, Parcelable {

    /**
     * The reads must match the write order in writeToParcel exactly, and the !! makes a null
     * string in the parcel throw rather than give a null field.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readLong(),
        source.readLong()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(url)
        writeString(name)
        writeString(teacherName)
        writeLong(beginTime)
        writeLong(endTime)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveDetail> = object : Parcelable.Creator<LiveDetail> {
            override fun createFromParcel(source: Parcel): LiveDetail =
                LiveDetail(source)

            override fun newArray(size: Int): Array<LiveDetail?> = arrayOfNulls(size)
        }
    }
}
