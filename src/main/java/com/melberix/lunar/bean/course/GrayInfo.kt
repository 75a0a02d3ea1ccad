/*
 * Carries four optional boolean flags and sends them through an Android Parcel. writeToParcel
 * writes the flags in declaration order, and Creator reads them back in that same order, so
 * changing the order on one side shifts every later flag. CREATOR is the static field the platform
 * looks up to rebuild the object.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class GrayInfo(
    val enablePythonCourseDataCollect: Boolean? = true,
    val enableKnImDataCollect: Boolean? = true,
    val knCompleteButtonUpdate: Boolean? = true,
    val knAiTutor: Boolean? = null
) : Parcelable, NoProguard {

    // Each nullable flag is written as a presence int followed by the value int
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null flag takes one int and a set flag takes two: null writes just 0, and false writes
        // 1 then 0.
        if (enablePythonCourseDataCollect == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (enablePythonCourseDataCollect) 1 else 0)
        }
        if (enableKnImDataCollect == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (enableKnImDataCollect) 1 else 0)
        }
        if (knCompleteButtonUpdate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (knCompleteButtonUpdate) 1 else 0)
        }
        if (knAiTutor == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (knAiTutor) 1 else 0)
        }
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<GrayInfo> {
        override fun createFromParcel(parcel: Parcel): GrayInfo {
            // Each argument first reads the presence int and reads the value int only when it is
            // nonzero. A null flag therefore uses up one int, and the next flag starts right after
            // it.
            return GrayInfo(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GrayInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GrayInfo> = Creator()
    }
}
