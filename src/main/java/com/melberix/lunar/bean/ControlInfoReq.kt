/*
 * Carries package, term and class ids plus a nullable array of course ids, and can be passed
 * between Android components as a Parcelable. A data class compares array properties by reference,
 * so equals, hashCode and toString are overridden to use the array contents instead. As a result,
 * two requests with equal course ids match.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class ControlInfoReq(
    val packageId: Long,        //课包Id
    val termId: Long,           //主课程id
    val classId: Long,          //班级id
    val courseIds: LongArray?,         //课节id
) : NoProguard, Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ControlInfoReq> = Creator()
    }

    class Creator : Parcelable.Creator<ControlInfoReq> {
        /**
         * Reads the fields in the exact order that writeToParcel writes them, so reordering either
         * side corrupts the values.
         */
        override fun createFromParcel(source: Parcel): ControlInfoReq = ControlInfoReq(
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.createLongArray(),
        )

        override fun newArray(size: Int): Array<ControlInfoReq?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ControlInfoReq

        if (packageId != other.packageId) return false
        if (termId != other.termId) return false
        if (classId != other.classId) return false
        // contentEquals treats two null arrays as equal, and treats null and empty as different.
        if (!courseIds.contentEquals(other.courseIds)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageId.hashCode()
        result = 31 * result + termId.hashCode()
        result = 31 * result + classId.hashCode()
        // contentHashCode gives 0 for a null array, which keeps hashCode consistent with equals.
        result = 31 * result + courseIds.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ControlInfoReq(packageId=$packageId, termId=$termId, classId=$classId, courseIds=${courseIds.contentToString()})"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(packageId)
        writeLong(termId)
        writeLong(classId)
        writeLongArray(courseIds)
    }
}
