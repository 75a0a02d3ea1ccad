/*
 * Carries a live lesson's start data (ids, names, start and request times, status, room and
 * attendee list) and parcels it for passing between Android components. Each nullable number is
 * written after a presence int: 0 for null, or 1 followed by the value. The constructor reads the
 * same flags in the same order, so the two methods must change together. The timing extensions in
 * LiveCourseBeginBeanKt read classStartTime, currentTime and hasJoinRoom from this bean.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

data class LiveCourseBeginBean(
        var courseId: Long = 0,//课节ID
        val hasJoinRoom: Int? = 0,//直播间是否有学生
        var classId: Long? = 0,//班级id
        var courseName: String? = "",//课程名称
        val linkId: Long? = 0,//试讲课ID
        val linkName: String? = "",//试讲课词
        var classStartTime: Long = 0,//上课时间
        var currentTime: Long = 0,//调用接口时间
        var courseStatus: Int? = 0, //直播课的课程状态
        val roomId: String? = "",//房间id
        val enableNotify: Int? = 0,//课程开始提醒
        val termId: Long? = 0,//termId
        val packageId: Long? = 0,//packID
        var attendeeList: List<LiveStudentListBean>? = arrayListOf()
) : NoProguard, Parcelable {
    /**
     * Reading order mirrors writeToParcel, and a mismatch would shift every later field.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            if (0 == source.readInt()) null else source.readInt(),
            if (0 == source.readInt()) null else source.readLong(),
            source.readString(),
            if (0 == source.readInt()) null else source.readLong(),
            source.readString(),
            source.readLong(),
            source.readLong(),
            if (0 == source.readInt()) null else source.readInt(),
            source.readString(),
            if (0 == source.readInt()) null else source.readInt(),
            if (0 == source.readInt()) null else source.readLong(),
            if (0 == source.readInt()) null else source.readLong(),
            if (0 == source.readInt()) null else ArrayList<LiveStudentListBean>().apply {
                val num = source.readInt()
                for (i in 0 until num)
                    add(LiveStudentListBean.CREATOR.createFromParcel(source))
            }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(courseId)
        if (hasJoinRoom == null) writeInt(0) else {
            writeInt(1)
            writeInt(hasJoinRoom)
        }
        if (classId == null) writeInt(0) else {
            writeInt(1)
            writeLong(classId!!)
        }
        writeString(courseName)
        if (linkId == null) writeInt(0) else {
            writeInt(1)
            writeLong(linkId)
        }
        writeString(linkName)
        writeLong(classStartTime)
        writeLong(currentTime)
        if (courseStatus == null) writeInt(0) else {
            writeInt(1)
            writeInt(courseStatus!!)
        }
        writeString(roomId)
        if (enableNotify == null) writeInt(0) else {
            writeInt(1)
            writeInt(enableNotify)
        }
        if (termId == null) writeInt(0) else {
            writeInt(1)
            writeLong(termId)
        }
        if (packageId == null) writeInt(0) else {
            writeInt(1)
            writeLong(packageId)
        }
        // Writes the attendee count before the items so the constructor knows how many to read
        // back.
        if (attendeeList == null) writeInt(0) else {
            writeInt(1)
            writeInt(attendeeList!!.size)
            attendeeList!!.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveCourseBeginBean> = object : Parcelable.Creator<LiveCourseBeginBean> {
            override fun createFromParcel(source: Parcel): LiveCourseBeginBean = LiveCourseBeginBean(source)
            override fun newArray(size: Int): Array<LiveCourseBeginBean?> = arrayOfNulls(size)
        }
    }

}
