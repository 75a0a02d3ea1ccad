/*
 * Carries a study-partner record request between Android components by writing it into a Parcel
 * and rebuilding it from one. writeToParcel writes the fields in declaration order, and
 * CREATOR.createFromParcel reads them in that same order, so any field change must be made on both
 * sides together.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable, and createFromParcel passes all nine arguments, so a null that is
 * written comes back as null rather than as the constructor default.
 */
data class StudyPartnerRecordReq(
    val courseId: Long?,
    val result: Boolean? = false,
    val errorMsg: List<String>? = null,
    val correctParameter: Boolean? = false,
    val linkId: Long? = null,
    val stepId: String? = "",
    val termId: Long? = null,
    val isMatchError: Boolean? = null,
    val isCheckNoResult: Boolean? = null
) : NoProguard, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable Long or Boolean is written as a presence int, 0 for null or 1 followed by
        // the value: courseId 42 writes 1 then 42, and null writes only 0.
        if (courseId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(courseId)
        }
        if (result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans are stored as ints, 1 for true and 0 for false, and any nonzero int is read
            // back as true.
            parcel.writeInt(if (result) 1 else 0)
        }
        // The list and stepId use the Parcel's own null-aware writers, so they take no presence
        // int.
        parcel.writeStringList(errorMsg)
        if (correctParameter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (correctParameter) 1 else 0)
        }
        if (linkId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(linkId)
        }
        parcel.writeString(stepId)
        if (termId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(termId)
        }
        if (isMatchError == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isMatchError) 1 else 0)
        }
        if (isCheckNoResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCheckNoResult) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudyPartnerRecordReq> {
        override fun createFromParcel(parcel: Parcel): StudyPartnerRecordReq {
            // Reads must follow the exact write order, because one mismatch shifts every later
            // value.
            return StudyPartnerRecordReq(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<StudyPartnerRecordReq?> {
            return arrayOfNulls(size)
        }
    }
}
