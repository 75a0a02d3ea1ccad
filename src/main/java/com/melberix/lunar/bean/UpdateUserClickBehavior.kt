/*
 * Carries a course id and a type string through a Parcel. writeToParcel writes the long and then
 * the string, and createFromParcel must read them back in that same order.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

class UpdateUserClickBehavior(
    val courseId: Long = 0,
    val type: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        // No file descriptors are written, so no special content flags are reported.
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(courseId)
        out.writeString(type)
    }

    companion object CREATOR : Parcelable.Creator<UpdateUserClickBehavior> {
        override fun createFromParcel(parcel: Parcel): UpdateUserClickBehavior {
            // The !! relies on type being written from a non-null String.
            return UpdateUserClickBehavior(parcel.readLong(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UpdateUserClickBehavior?> {
            return arrayOfNulls(size)
        }
    }
}
