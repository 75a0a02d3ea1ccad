/*
 * Defines a course record that Android components can pass to each other through a Parcel.
 * writeToParcel flattens the fields in one fixed sequence, and the private Parcel constructor
 * reads them back in that same sequence; CREATOR is the entry point the framework calls to rebuild
 * an object. The link list, the nested IM object and every nullable number or boolean are preceded
 * by an int presence flag, where 0 means null and 1 means a value follows. Adding, removing or
 * reordering a field must be mirrored in both methods, or every field after it is misread.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable
import com.melberix.lunar.bean.NoProguard

/**
 * 课程对象
 */
data class DynamicCourses(
        var linkList: List<DynamicLink>? = mutableListOf(),
        val unlockTime: Long = 0,
        // 视频是否完成
        var completeCourse: Boolean = false,
        //分数
        val starNum: Int = 0,
        var videoStatus: String? = "",
        val courseInfoVersion: Int = 0,
        val periodId: String? = "",
        val teacherName: String? = "",
        val teacherAvatar: String? = "",
        val packageName: String? = "",
        val chapterName: String? = "",
        val chapterSort: String? = "",
        val termName: String? = "",
        val teacherGenderAvatar: String? = null,
        val courseSort: String? = "",
        var supportMultipleSpeed: Boolean = false,
        var isPopularScience: Boolean = false,
        val im: IMInfo? = null,
        //true 新的秒币体系，false 老的秒币体系
        val supportNewMiaoCoin: Boolean? = null,
        //1课堂侧弹题库列表升级 2科普
        val packageContentType: Int? = null,
        val nextCourseId: Long? = null,
        val courseId: Long? = null,
        val classId: Long? = null,
        //课程包属性，0-普通课程包，1-处于有效期内的AI课程包。
        val packageAttribute: Int? = null,
        //课程倍速播放标记-如果没有默认1
        val fastForwardSwitch: Int? = 1,
        // 是否允许重复答题  0-允许   1-禁止
        val allowRepeatSubmit: Int? = 0
) : NoProguard, Parcelable {

    // 按 writeToParcel 的写入顺序读取
    private constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else ArrayList<DynamicLink>().apply {
                // This is the count written after the presence flag. For example, a list of three
                // links is written as 1, 3 and then the three links' own data.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    // Each link reads its own fields from the current parcel position, so if
                    // DynamicLink reads a different number of values than it writes, every later
                    // course field is shifted.
                    add(DynamicLink.CREATOR.createFromParcel(parcel))
                }
            },
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else IMInfo.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()
    )


    /**
     * The write order here must match the read order of the private constructor exactly, because a
     * Parcel holds no field names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // A null list writes a single 0 with no size, while an empty list writes 1 and then 0, so
        // null and empty stay distinct after a round trip.
        if (linkList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The !! is needed because linkList is a var, which Kotlin will not smart-cast after
            // the null check.
            parcel.writeInt(linkList!!.size)
            for (item in linkList!!) {
                item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeLong(unlockTime)
        // Booleans are stored as 1 or 0, and the constructor treats any non-zero value as true.
        parcel.writeInt(if (completeCourse) 1 else 0)
        parcel.writeInt(starNum)
        // Strings have no presence flag because writeString accepts null and readString returns it
        // unchanged.
        parcel.writeString(videoStatus)
        parcel.writeInt(courseInfoVersion)
        parcel.writeString(periodId)
        parcel.writeString(teacherName)
        parcel.writeString(teacherAvatar)
        parcel.writeString(packageName)
        parcel.writeString(chapterName)
        parcel.writeString(chapterSort)
        parcel.writeString(termName)
        parcel.writeString(teacherGenderAvatar)
        parcel.writeString(courseSort)
        parcel.writeInt(if (supportMultipleSpeed) 1 else 0)
        parcel.writeInt(if (isPopularScience) 1 else 0)

        // The im field is a val, so the null check smart-casts it here without !!.
        if (im == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            im.writeToParcel(parcel, flags)
        }
        if (supportNewMiaoCoin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable boolean takes two ints: for example, false is written as 1, 0 and null as
            // a single 0.
            parcel.writeInt(if (supportNewMiaoCoin == true) 1 else 0)
        }
        if (packageContentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(packageContentType)
        }

        if (nextCourseId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(nextCourseId)
        }

        if (courseId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(courseId)
        }


        if (classId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(classId)
        }


        if (packageAttribute == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(packageAttribute)
        }


        // The default of 1 applies only when the object is constructed in code. A null written
        // here is read back as null, not 1, because the constructor passes the decoded value
        // explicitly.
        if (fastForwardSwitch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fastForwardSwitch)
        }

        // This is the last value written and matches the constructor's final read.
        if (allowRepeatSubmit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(allowRepeatSubmit)
        }

    }

    /**
     * Returning 0 declares that the parcel contains no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR =object : Parcelable.Creator<DynamicCourses> {
            override fun createFromParcel(parcel: Parcel): DynamicCourses {
                return DynamicCourses(parcel)
            }

            // The framework uses this to allocate arrays that it then fills with unparcelled
            // courses.
            override fun newArray(size: Int): Array<DynamicCourses?> {
                return arrayOfNulls(size)
            }
        }
    }

}
