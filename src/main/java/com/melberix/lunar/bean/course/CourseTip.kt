/*
 * Describes one interactive tip material and writes it to a Parcel using a presence-flag scheme.
 * Each nullable number is preceded by an int, 0 when absent and 1 when present. Strings are
 * written directly. The Creator reads the fields in exactly the order they were written.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable

import com.melberix.lunar.bean.NoProguard

/**
 * 互动内容-小提示
 * @param materialId 互动内容id
 * @param materialName 互动内容名称
 * @param url 互动内容链接
 * @param coverUrl 互动内容链接覆盖
 * @param materialType 素材类型 : 3，音频，默认 4，视频 、5，图片、51，提示、52，课后练习
 * @param triggerType 触发类型 1 点读触发 2 无操作触发
 * @param seq 互动内容顺序（有序弹出）
 * @param noOpsTime 无操作时间(s)
 */
data class CourseTip(
    val materialId: Long?,
    val materialName: String?,
    val url: String?,
    val coverUrl: String?,
    val materialType: Int?,
    var triggerType: Int?,
    val seq: Int?,
    var noOpsTime: Int?
) : NoProguard, Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (materialId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // materialId is written as a long, so the reader uses readLong for it while every
            // other number uses readInt.
            parcel.writeLong(materialId)
        }
        parcel.writeString(materialName)
        parcel.writeString(url)
        parcel.writeString(coverUrl)
        if (materialType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(materialType)
        }
        // triggerType is a var, so it is copied to a local val to allow the smart cast to Int that
        // writeInt needs.
        val triggerType = this.triggerType
        if (triggerType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(triggerType)
        }
        if (seq == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(seq)
        }
        // noOpsTime is also mutable, so it gets the same local copy as triggerType.
        val noOpsTime = this.noOpsTime
        if (noOpsTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(noOpsTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CourseTip> {
        override fun createFromParcel(parcel: Parcel): CourseTip {
            // Example: materialId 12 with materialType null writes 1, 12L, three strings, then 0
            // for materialType. Reading consumes the same items in turn and gives materialType
            // null.
            return CourseTip(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CourseTip?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseTip> = Creator()
    }


}
