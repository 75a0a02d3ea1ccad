/*
 * Holds a course's static description and carries it between Android components through a Parcel.
 * writeToParcel writes the fields in a fixed order, and Creator.createFromParcel reads them back
 * in that same order, so the two methods must always change together. Each nullable field is
 * written after an int flag, 0 for null and 1 for present. Each list is written as that flag, then
 * its size, then its elements.
 */
package com.melberix.lunar.bean.course

import android.os.Parcel
import android.os.Parcelable

import com.melberix.lunar.assist.bean.RuleCheckText
import com.melberix.lunar.bean.NoProguard
import com.melberix.lunar.bean.Resource

/**
 * Constructor defaults apply only when building in Kotlin. The parcel path passes every argument,
 * so a null that was written, such as heartbeatInterval, reads back as null and not as the
 * default.
 */
data class StaticCourse(
    val primaryKey: Int,
    var resourceList: List<Resource>? = ArrayList(), // 资源库列表
    var linkList: List<StaticLink>? = ArrayList(), // 关联资源
    val courseId: Long = 0, // ID
    val courseName: String? = "", // 名称
    val previewUrl: String? = "", // 预览图
    val courseInfoVersion: Int = 0, // 课程资源版本
    val appVersion: String? = "",
    var isPreHot: Boolean = false,
    val lessonType: Int = 0, // 课程类型
    val editorType: Int = 1,
    val toolUrl: String? = "",
    val ruleCheckText: RuleCheckText? = null, // 文本题目规则
    val ruleCheckVoice: RuleCheckText? = null, // 语音题目规则
    val needKnPermission: Boolean = false, // 表示是否需要开启知识点权限
    val contentType: Int? = null,
    val heartbeatInterval: Long? = 0L, // 心跳时长
    val frameworkType: Int? = 1,
    val videoMultiResEnabled: Boolean? = false, // 课程视频是否支持多分辨率
    val supportMultiRes: ArrayList<VideoQualityBean>? = arrayListOf(),
) : NoProguard, Parcelable {

    /**
     * A named class, so the companion can expose one instance of it as CREATOR.
     */
    class Creator : Parcelable.Creator<StaticCourse> {
        override fun createFromParcel(parcel: Parcel): StaticCourse {
            val primaryKey = parcel.readInt()

            // An empty list is written as 1,0 and reads back as an empty list. A null list is
            // written as 0 alone. Two resources are written as 1,2 followed by the two elements.
            val hasResourceList = parcel.readInt()
            var resourceList: ArrayList<Resource>? = null
            if (hasResourceList != 0) {
                val size = parcel.readInt()
                resourceList = ArrayList(size)
                for (i in 0 until size) {
                    // Elements were written with writeParcelable, which stores the class name
                    // before the data, so this class loader must be able to resolve the Resource
                    // type.
                    resourceList.add(
                        parcel.readParcelable(
                            StaticCourse::class.java.classLoader
                        )
                    )
                }
            }
            var linkList: ArrayList<StaticLink>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                linkList = ArrayList(size)
                for (i in 0 until size) {
                    // StaticLink elements are written with no class name, so they are rebuilt
                    // directly by their own CREATOR. This must match the loop in writeToParcel.
                    linkList.add(StaticLink.CREATOR.createFromParcel(parcel))
                }
            }
            val courseId = parcel.readLong()
            val courseName = parcel.readString()
            val previewUrl = parcel.readString()
            val courseInfoVersion = parcel.readInt()
            val appVersion = parcel.readString()
            // Booleans travel as ints. Any nonzero value reads as true.
            val isPreHot = parcel.readInt() != 0
            val lessonType = parcel.readInt()
            val editorType = parcel.readInt()
            val toolUrl = parcel.readString()
            var ruleCheckText: RuleCheckText? = null
            if (parcel.readInt() != 0) {
                ruleCheckText = RuleCheckText.CREATOR.createFromParcel(parcel)
            }
            var ruleCheckVoice: RuleCheckText? = null
            if (parcel.readInt() != 0) {
                ruleCheckVoice = RuleCheckText.CREATOR.createFromParcel(parcel)
            }
            // Non-null boolean, so it is written with no presence flag before it.
            val needKnpermission = parcel.readInt() != 0
            var contentType: Int? = null
            if (parcel.readInt() != 0) {
                contentType = parcel.readInt()
            }
            var heartbeatInterval: Long? = null
            if (parcel.readInt() != 0) {
                heartbeatInterval = parcel.readLong()
            }
            var frameworkType: Int? = null
            if (parcel.readInt() != 0) {
                frameworkType = parcel.readInt()
            }
            // Two ints are read here, the presence flag and then the value. False is written as
            // 1,0 and null as 0.
            var videoMultiResEnabled: Boolean? = null
            if (parcel.readInt() != 0) {
                videoMultiResEnabled = parcel.readInt() != 0
            }

            var supportMultiRes: ArrayList<VideoQualityBean>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                supportMultiRes = ArrayList(size)
                for (i in 0 until size) {
                    supportMultiRes.add(VideoQualityBean.CREATOR.createFromParcel(parcel))
                }
            }
            // The arguments are positional and follow the constructor order, so reordering either
            // one silently swaps fields of the same type.
            return StaticCourse(primaryKey, resourceList,
                linkList,
                courseId,
                courseName,
                previewUrl,
                courseInfoVersion,
                appVersion,
                isPreHot,
                lessonType,
                editorType,
                toolUrl,
                ruleCheckText,
                ruleCheckVoice,
                needKnpermission,
                contentType,
                heartbeatInterval,
                frameworkType,
                videoMultiResEnabled,
                supportMultiRes
            )
        }

        /**
         * Builds an array of size i with every slot null.
         */
        override fun newArray(i: Int): Array<StaticCourse?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, where Parcelable readers look it up by
         * reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StaticCourse> = Creator()
    }
    /**
     * Returns 0, so no special content flags are reported for this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags value i is passed to every nested write.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(primaryKey)
        if (resourceList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // resourceList is a var property, so Kotlin cannot smart-cast it. Each access uses !!
            // and reads the property again.
            val size = resourceList!!.size
            parcel.writeInt(size)
            for (i2 in 0 until size) {
                parcel.writeParcelable(resourceList!![i2], i)
            }
        }
        if (linkList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            val size2 = linkList!!.size
            parcel.writeInt(size2)
            for (i3 in 0 until size2) {
                // Writes the element data only, with no class name, matching the direct CREATOR
                // read.
                linkList!![i3].writeToParcel(parcel, i)
            }
        }
        parcel.writeLong(courseId)
        parcel.writeString(courseName)
        parcel.writeString(previewUrl)
        parcel.writeInt(courseInfoVersion)
        parcel.writeString(appVersion)
        parcel.writeInt(if (isPreHot) 1 else 0)
        parcel.writeInt(lessonType)
        parcel.writeInt(editorType)
        parcel.writeString(toolUrl)
        if (ruleCheckText == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // ruleCheckText is a val, so the null check above smart-casts it and no !! is needed.
            ruleCheckText.writeToParcel(parcel, i)
        }
        if (ruleCheckVoice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ruleCheckVoice.writeToParcel(parcel, i)
        }
        parcel.writeInt(if (needKnPermission) 1 else 0)
        if (contentType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contentType)
        }
        if (heartbeatInterval == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(heartbeatInterval)
        }
        if (frameworkType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(frameworkType)
        }
        if (videoMultiResEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Writes the presence flag and then the value, which the reader consumes as two ints.
            parcel.writeInt(if (videoMultiResEnabled) 1 else 0)
        }
        if (supportMultiRes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // supportMultiRes is a val, so its size and elements are read without !!.
            val size = supportMultiRes.size
            parcel.writeInt(size)
            for (i2 in 0 until size) {
                supportMultiRes[i2].writeToParcel(parcel, i)
            }
        }
    }
}
