/*
 * Holds one live lesson's term, package, course, link and teacher details, its times and its
 * routes.
 */
package com.melberix.lunar.bean

/**
 * Only route has no default, so every construction must pass it. statusV2 is the one var, so the
 * status can change in place.
 */
class LivePopBean(
    val termId: Long? = 0L,
    val packageId: Long? = 0L,
    val packageName: String? = "",
    val courseId: Long? = 0L,
    val coursePreviewUrl: String? = "",
    val courseName: String? = "",
    val linkId: Long? = 0L,
    val linkName: String? = "",
    val teacherName: String? = "",
    val teacherId: Long? = 0L,
    var statusV2: Int = 0, // 0：未开课 1：预览，2：直播中，3：已结课
    val startTime: Long? = 0L,
    val endTime: Long? = 0L,
    /**
     * 跳转第三方APP路由
     */
    val route: String?,
    val sdkRoute: String? = null,

    val remindTime: Long? = 0L,
    val prepareTimeStamp: Long? = 0L

) : NoProguard
