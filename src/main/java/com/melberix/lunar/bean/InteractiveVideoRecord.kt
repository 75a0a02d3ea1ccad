/*
 * Holds one video's package, term, course and link ids with its progress record and done flag, and
 * moves them across a Parcel: writeToParcel writes the four longs, the string and an int flag, and
 * Creator reads them back in that same order, so a change to either side must be mirrored in the
 * other.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class InteractiveVideoRecord(
        val packageId: Long,
        val termId: Long,
        val courseId: Long,
        val linkId: Long,
        var processRecord: String?,
        val wasDone: Boolean
) : NoProguard, Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<InteractiveVideoRecord> = Creator()

    }

    class Creator : Parcelable.Creator<InteractiveVideoRecord> {
        override fun createFromParcel(parcel: Parcel): InteractiveVideoRecord {
            return InteractiveVideoRecord(
                    packageId = parcel.readLong(),
                    termId = parcel.readLong(),
                    courseId = parcel.readLong(),
                    linkId = parcel.readLong(),
                    processRecord = parcel.readString(),
                    wasDone = parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<InteractiveVideoRecord?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, writeFlags: Int) {
        dest.writeLong(packageId)
        dest.writeLong(termId)
        dest.writeLong(courseId)
        dest.writeLong(linkId)
        dest.writeString(processRecord)
        dest.writeInt(if (wasDone) 1 else 0)
    }
}
