/*
 * Carries course, lesson, step, work and video details between Android components as a Parcelable.
 * writeToParcel flattens every field in a fixed order. The secondary constructor reads them back
 * in that same order, and CREATOR calls that constructor to rebuild an instance. Booleans travel
 * as single bytes, strings and longs as parcel values, and the nested Resource as a Parcelable.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults apply only when built in code, not from a parcel. workState starts at 3, source at -1
 * and isFromDetailPage at true. isFromVideoPunch is the only val, so it can't change after
 * construction.
 */
data class EnterClassBean(
    var courseType: Int = 0,   //课程类型
    var courseName: String? = "", //课程名称
    var courseId: Long = 0,   //课程id
    var packageId: Long = 0,  //小课id
    var packageName: String? = "",
    var termId: Long = 0,  //课时id
    var linkId: Long = 0,
    var bcmUrl: String? = "",
    var taskUrl: String? = "",
    var taskType: Int = 0,
    var completeCourse: Boolean = false,
    var workState: Int = 3,  //作品状态
    var workId: Long = 0,  //作品id
    var workName: String = "",  //作品名称
    var workBcmUrl: String? = "",  //作品
    var workPreview: String? = "",  //作品预览图
    var toolType: Int = 0,
    var processRecord: String? = "",
    var isComplete: Boolean = false,
    var starNum: Int = 0,
    var stepId: String? = "",
    var stepType: Int = 0,
    var stepName: String? = "",
    var wasDone: Boolean = false,
    var resource: Resource? = null,

    var vid: String? = null,
    var useAliVod: Boolean = false,  //判断是否是阿里云视频
    var coverPath: String? = "",
    var linkName: String? = "",
    var isChallenge: Boolean = false,
    var source: Int = -1,
    var isFromDetailPage: Boolean = true, //判断从详情页进入还是教室
    var bcmVersion: String? = "",
    var shareDescription: String? = "",
    var coursePreviewUrl: String? = "",
    var materialsUrl: String? = "",
    var isFirstLink: Boolean = false, //是否是第一节课
    val isFromVideoPunch: Boolean = false, //是否是视频打卡
    var checkLinkId: Long = 0,
    var work_source: String? = ""
) : Parcelable {
    /**
     * Each read must line up with the write at the same position in writeToParcel. Inserting,
     * removing or reordering a field on only one side shifts every later value into the wrong
     * parameter. workName is non-null, so its read string goes through toString(), and a null read
     * becomes the text "null". A boolean is true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readParcelable(Resource::class.java.classLoader),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readString()
    ) {
    }

    /**
     * The order here is the wire format that the parcel constructor expects. Booleans are written
     * as byte 1 or 0. For example, completeCourse = true writes 1, which reads back as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(courseType)
        parcel.writeString(courseName)
        parcel.writeLong(courseId)
        parcel.writeLong(packageId)
        parcel.writeString(packageName)
        parcel.writeLong(termId)
        parcel.writeLong(linkId)
        parcel.writeString(bcmUrl)
        parcel.writeString(taskUrl)
        parcel.writeInt(taskType)
        parcel.writeByte(if (completeCourse) 1 else 0)
        parcel.writeInt(workState)
        parcel.writeLong(workId)
        parcel.writeString(workName)
        parcel.writeString(workBcmUrl)
        parcel.writeString(workPreview)
        parcel.writeInt(toolType)
        parcel.writeString(processRecord)
        parcel.writeByte(if (isComplete) 1 else 0)
        parcel.writeInt(starNum)
        parcel.writeString(stepId)
        parcel.writeInt(stepType)
        parcel.writeString(stepName)
        parcel.writeByte(if (wasDone) 1 else 0)
        // Resource may be null. writeParcelable records a null marker or the object, and the
        // reader loads it with Resource's class loader.
        parcel.writeParcelable(resource, flags)
        parcel.writeString(vid)
        parcel.writeByte(if (useAliVod) 1 else 0)
        parcel.writeString(coverPath)
        parcel.writeString(linkName)
        parcel.writeByte(if (isChallenge) 1 else 0)
        parcel.writeInt(source)
        parcel.writeByte(if (isFromDetailPage) 1 else 0)
        parcel.writeString(bcmVersion)
        parcel.writeString(shareDescription)
        parcel.writeString(coursePreviewUrl)
        parcel.writeString(materialsUrl)
        parcel.writeByte(if (isFirstLink) 1 else 0)
        parcel.writeByte(if (isFromVideoPunch) 1 else 0)
        parcel.writeLong(checkLinkId)
        parcel.writeString(work_source)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so that Parcel finds it as the static creator when
     * unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<EnterClassBean> {
        override fun createFromParcel(parcel: Parcel): EnterClassBean {
            return EnterClassBean(parcel)
        }

        /**
         * Returns an array of the requested size whose slots all start as null.
         */
        override fun newArray(size: Int): Array<EnterClassBean?> {
            return arrayOfNulls(size)
        }
    }
}
