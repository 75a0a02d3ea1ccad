/*
 * Carries a class's start and current times, optional class and teacher ids and names, a course
 * status and a room-joined flag. It moves them through a Parcel, and the nested Creator reads the
 * fields back in the order they were written.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class ZegoLiveDetail(
        var classStartTime: Long,//开始上课的时间
        var currentTime: Long,
        val classId: Long?,//classInfo
        val className: String?,
        val teacherId: Long?,
        val teacherName: String?,
        var courseStatus: Int,
        var hasJoinRoom: Int //是否进入过房间
) : NoProguard, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(classStartTime)
        out.writeLong(currentTime)
        // Each nullable Long is written as an int marker followed, only if present, by the long: a
        // classId of 42 gives 1, 42, while null gives just 0.
        if (classId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(classId)
        }
        out.writeString(className)
        if (teacherId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(teacherId)
        }
        out.writeString(teacherName)
        out.writeInt(courseStatus)
        out.writeInt(hasJoinRoom)
    }


    class Creator : Parcelable.Creator<ZegoLiveDetail> {
        override fun createFromParcel(parcel: Parcel): ZegoLiveDetail {
            return ZegoLiveDetail(parcel.readLong(), parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(), if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(), parcel.readInt(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<ZegoLiveDetail?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZegoLiveDetail> = ZegoLiveDetail.Creator()
    }
}
