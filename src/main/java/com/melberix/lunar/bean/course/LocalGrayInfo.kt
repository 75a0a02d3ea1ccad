/*
 * Holds three optional Boolean flags and copies them to and from a Parcel. Each nullable Boolean
 * is stored as a presence int, followed by 1 or 0 when a value is present.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

/**
 * 灰度信息
 */
data class LocalGrayInfo(
    val enableKnImDataCollect: Boolean? = null,
    val knCompleteButtonUpdate: Boolean? = null,
    val knAiTutor: Boolean? = null
) : NoProguard, Parcelable {

    /**
     * Each argument reads one or two ints, so these three reads must stay in the same order as the
     * three blocks in writeToParcel. A marker of 0 gives null and skips the value.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() == 0) null else source.readInt() != 0,
        if (source.readInt() == 0) null else source.readInt() != 0,
        if (source.readInt() == 0) null else source.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // For example, null writes 0, true writes 1 then 1, and false writes 1 then 0.
        if (enableKnImDataCollect == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (enableKnImDataCollect) 1 else 0)
        }
        if (knCompleteButtonUpdate == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (knCompleteButtonUpdate) 1 else 0)
        }
        if (knAiTutor == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (knAiTutor) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalGrayInfo> = object : Parcelable.Creator<LocalGrayInfo> {
            override fun createFromParcel(source: Parcel): LocalGrayInfo =
                LocalGrayInfo(source)

            override fun newArray(size: Int): Array<LocalGrayInfo?> = arrayOfNulls(size)
        }
    }
}
