package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-arg constructor and Gson keeps these defaults
 * for absent keys; courseStar is read from the JSON key "countStars".
 */
data class CourseDetail(

    @SerializedName("courseFreeState")
    val courseFreeState: Boolean = false,//是否是试听模式 true 是 false 否

    @SerializedName("courseId")
    val courseId: Long? = null,//课目id

    @SerializedName("courseName")
    val courseName: String? = null,//课目名称

    @SerializedName("countStars")
    val courseStar: Int = 0,//剩余小鱼条数

    @SerializedName("coursePreviewUrl")
    val coursePreviewUrl: String? = null,//课目预览链接

    @SerializedName("packageId")
    val packageId: Long = 0,//课程包id

    @SerializedName("packageName")
    val packageName: String? = null,//课程名称

    @SerializedName("termId")
    val termId: Long = 0,//学期id

    @SerializedName("title")
    val title: String = "",//学期名称

    @SerializedName("unlockTime")
    val unlockTime: Long = 0,//课目解锁时间

    @SerializedName("wasUnlock")
    val wasUnlock: Boolean = false,//课目是否可以正式学习 true 表示可以正式学习 false 表示不能正式学习

    @SerializedName("termIndex")
    val termIndex: Long = 0,//课程包学期排序

    @SerializedName("className")
    val className: String = "",//课程名称

    @SerializedName("lessonType")
    val lessonType: Int? = 0//课程进度 是否需要考试判断字段 0 正常流程 1 不需要考试

)
