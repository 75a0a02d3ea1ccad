/*
 * Carries a comment's id, score, optional tags and text, and writes them to an Android Parcel and
 * reads them back in the same order.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

data class CommentDetailBean(
    var id: Long = 0,
    var score: Int = 0,
    var tags: List<String>? = null,
    var comment: String = ""
) : NoProguard, Parcelable {
    /**
     * The field order here must match writeToParcel; comment is never written as null, so the !!
     * on reading it holds for parcels this class wrote.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt(),
        parcel.createStringArrayList(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(id)
            writeInt(score)
            writeStringList(tags)
            writeString(comment)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentDetailBean> {
        override fun createFromParcel(parcel: Parcel): CommentDetailBean {
            return CommentDetailBean(parcel)
        }

        override fun newArray(size: Int): Array<CommentDetailBean?> {
            return arrayOfNulls(size)
        }
    }
}
