/*
 * Holds three optional IM service flags and parcels them the same way. For each flag, a presence
 * int is written, then a value int if the flag is set, and Creator reads them back in field order.
 * imEnabled is true only when show is true. isIMExpired is false only when inTerm is true, so a
 * null inTerm counts as expired.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

/**
 * im服务信息
 */
data class IMInfo(
    val show: Boolean? = false,
    val inTerm: Boolean? = false,
    val useNewOnline: Boolean? = false
) : Parcelable, NoProguard {

    // Each nullable flag is written as a presence int followed by the value int
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (show == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (show) 1 else 0)
        }
        if (inTerm == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (inTerm) 1 else 0)
        }
        if (useNewOnline == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (useNewOnline) 1 else 0)
        }
    }

    // im是否开启
    val imEnabled get() = show == true

    // im是否已过服务期
    val isIMExpired get() = inTerm != true

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<IMInfo> {
        override fun createFromParcel(parcel: Parcel): IMInfo {
            // Arguments are read left to right, matching the write order in writeToParcel. With
            // show null, only its 0 is read, and inTerm's presence int comes next.
            return IMInfo(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<IMInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IMInfo> = Creator()
    }
}
