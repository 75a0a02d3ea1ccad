/*
 * Wraps a list of course ids and parcels it as a count followed by that many longs; Creator reads
 * the count first and then exactly that many values.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class InteractiveVideoReq(
        val courseIdList: List<Long>
) : NoProguard, Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveVideoReq> = Creator()

    }

    class Creator : Parcelable.Creator<InteractiveVideoReq> {
        override fun createFromParcel(parcel: Parcel): InteractiveVideoReq {
            val count = parcel.readInt()
            return InteractiveVideoReq(
                    List(count) { parcel.readLong() })
        }

        override fun newArray(size: Int): Array<InteractiveVideoReq?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, writeFlags: Int) {
        dest.writeInt(courseIdList.size)
        courseIdList.forEach {
            dest.writeLong(it)
        }
    }
}
