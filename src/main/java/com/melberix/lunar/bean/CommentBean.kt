/*
 * Carries one comment's score, optional tags and text with the term, course, link and live ids it
 * belongs to, and turns it into an Android Parcel and back.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class CommentBean(
    var termId: Int = 0,
    var courseId: Int = 0,
    var linkId: Long = 0,
    var liveId: Int = 0,
    var type: Int = 0,
    var score: Int = 0,
    var tags: List<String>?,
    var comment: String = ""
) : NoProguard, Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them, so both must change together; a
     * null tag list comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createStringArrayList(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(termId)
            writeInt(courseId)
            writeLong(linkId)
            writeInt(liveId)
            writeInt(type)
            writeInt(score)
            writeStringList(tags)
            writeString(comment)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the name CREATOR when it rebuilds beans from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CommentBean> {
        override fun createFromParcel(parcel: Parcel): CommentBean {
            return CommentBean(parcel)
        }

        override fun newArray(size: Int): Array<CommentBean?> {
            return arrayOfNulls(size)
        }
    }
}
