/*
 * Holds the settings of one course web page and passes them between Android components as a
 * Parcelable. The settings are its url, the head, back and bottom display flags, course, link,
 * step and work ids, and progress such as stars and completion. writeToParcel flattens every
 * constructor field in declaration order. Creator reads the fields back in that same order and
 * passes them to the constructor by position, so adding, removing or moving a field means changing
 * all three places together.
 */
package com.melberix.lunar.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Most fields have defaults, so a caller can build one from url alone. The var fields can change
 * after creation, and the values they hold when writeToParcel runs are the ones written.
 */
class CourseWebBean(
    //课程的地址
    val url: String,

    //课程类型
    var courseType: Int = 0,

    //是否显示头部
    val showHead: Boolean = true,

    //是否显示返回按钮
    val showBack: Boolean = false,

    //是否显示底部
    val showBottom: Boolean = false,

    //关卡类型
    val linkType: Int = 0,

    //关卡名称
    val linkName: String = "",

    //课程名称
    val courseName: String = "",

    //课程id
    val courseId: Long = 0,

    //课程包id
    val packageId: Long = 0,

    //课程包名字
    val packageName: String? = null,

    //term
    val termId: Long = 0,

    //linkId
    val linkId: Long = 0,

    //stepId
    val stepId: String? = "",

    //stepType
    val stepType: Int = 0,

    //指定运行的工程
    var bcmUrl: String = "",

    //指定的闯关地址
    var taskUrl: String = "",

    //taskUrl对应的任务类型
    var taskType: Int = 0,

    //作品名称
    var workName: String = "",

    //作品的状态
    var workState: Int = -1,

    //作品id
    var workId: Long = 0,

    //作品指定加载的工程
    var workBcmUrl: String = "",

    //作品预览图
    var workPreview: String = "",

    //工具类型
    var toolType: Int = 0,

    //工程状态
    var processRecord: String = "",

    //星星和奖杯的数量
    var starNum: Int = 0,

    //课程是否已完成
    var completeCourse: Boolean = false,

    //步骤是否已完成
    var wasDone: Boolean = false,

    //当前步骤的资源
    var resource: Resource? = null,

    //bcm 工程的版本
    var bcmVersion: String = "",

    //课程分享：描述文案
    var shareDescription: String = "",

    //课程分享：课程的预览地址
    var coursePreviewUrl: String = "",

    //双链接
    var doubleLink: CdDoubleLink? = null,

    //编辑器的模式
    var editorType: Int = 1,

    //儿童模式
    var isKids: Boolean = false
) : Parcelable {

    /**
     * Returns 0, declaring no file descriptors among the written values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Boolean is written as Int 1 for true or 0 for false, and Creator reads it back with !=
     * 0, so isKids true goes out as 1 and returns as true.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(url)
        out.writeInt(courseType)
        out.writeInt(if (showHead) 1 else 0)
        out.writeInt(if (showBack) 1 else 0)
        out.writeInt(if (showBottom) 1 else 0)
        out.writeInt(linkType)
        out.writeString(linkName)
        out.writeString(courseName)
        out.writeLong(courseId)
        out.writeLong(packageId)
        out.writeString(packageName)
        out.writeLong(termId)
        out.writeLong(linkId)
        out.writeString(stepId)
        out.writeInt(stepType)
        out.writeString(bcmUrl)
        out.writeString(taskUrl)
        out.writeInt(taskType)
        out.writeString(workName)
        out.writeInt(workState)
        out.writeLong(workId)
        out.writeString(workBcmUrl)
        out.writeString(workPreview)
        out.writeInt(toolType)
        out.writeString(processRecord)
        out.writeInt(starNum)
        out.writeInt(if (completeCourse) 1 else 0)
        out.writeInt(if (wasDone) 1 else 0)
        // writeParcelable also records the object's class, or a null marker, so readParcelable can
        // rebuild it with the given class loader.
        out.writeParcelable(resource, flag)
        out.writeString(bcmVersion)
        out.writeString(shareDescription)
        out.writeString(coursePreviewUrl)
        // An Int flag comes before the nested fields: a lone 0 for null, or 1 followed by whatever
        // CdDoubleLink writes for itself.
        if (doubleLink == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            doubleLink!!.writeToParcel(out, flag)
        }
        out.writeInt(editorType)
        out.writeInt(if (isKids) 1 else 0)
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, and one skipped or extra read
     * shifts every later field. For example, dropping the courseType read would put the showHead
     * flag into courseType.
     */
    class Creator : Parcelable.Creator<CourseWebBean> {
        override fun createFromParcel(parcel: Parcel): CourseWebBean {
            // Non-null String fields are read with !!, so a null read back for any of them throws
            // NullPointerException. packageName and stepId are read as nullable.
            return CourseWebBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(CourseWebBean::class.java.classLoader),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                // 0 marks a missing doubleLink
                if (parcel.readInt() == 0) null else CdDoubleLink.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        /**
         * Allocates an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed array reads.
         */
        override fun newArray(size: Int): Array<CourseWebBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CourseWebBean> = Creator()
    }
}
