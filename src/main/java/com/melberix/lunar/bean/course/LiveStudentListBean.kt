/*
 * Holds one online-student list entry with nullable uid, nickname, avatar url and online state,
 * and copies it to and from a Parcel with a matching constructor and writeToParcel.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

/**
 * 在线学生列表项
 */
data class LiveStudentListBean(
    val uid: String?,
    val nickName: String?,
    val avatarUrl: String?,
    val onlineState: Int?
) :  NoProguard, Parcelable {

    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        // presence flag, then the value
        if (source.readInt() == 0) null else source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uid)
        writeString(nickName)
        writeString(avatarUrl)
        // A nullable Int is written as a presence marker followed by the value. Null writes only
        // 0, and state 5 writes 1 then 5. The constructor reads the marker first and reads the
        // value only when the marker is nonzero.
        if (onlineState == null) writeInt(0) else {
            writeInt(1)
            writeInt(onlineState)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveStudentListBean> = object : Parcelable.Creator<LiveStudentListBean> {
            override fun createFromParcel(source: Parcel): LiveStudentListBean =
                LiveStudentListBean(source)

            override fun newArray(size: Int): Array<LiveStudentListBean?> = arrayOfNulls(size)
        }
    }
}
