/*
 * Holds the term, course and package ids of a study record, each defaulting to 0, and parcels them
 * as three plain longs.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

class StudyRecord(
    var term_id: Long = 0,
    var course_id: Long = 0,
    var package_id: Long = 0
) : Parcelable {

    /**
     * The ids are non-null, so no presence flags are written, and createFromParcel reads them back
     * in the same order: term, course, package.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(term_id)
        parcel.writeLong(course_id)
        parcel.writeLong(package_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudyRecord> {
        override fun createFromParcel(parcel: Parcel): StudyRecord {
            return StudyRecord(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<StudyRecord?> {
            return arrayOfNulls(size)
        }
    }
}
