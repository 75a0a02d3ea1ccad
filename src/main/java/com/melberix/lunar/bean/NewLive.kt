package com.melberix.lunar.bean

/**
 * 直播课信息
 */
data class NewLive(
    val roomUuid: String? = null,
    val remindTime: Long? = null,
    val linkId: Int? = null,
    var status: Int? = null,
    val termId: Int? = null,
    val prepareTimeStamp: Long? = null,
    val remindTimeBeforeUnlock: Long? = null,
    val classId: Int? = null,
    val courseId: Int? = null,
    val teacherName: String? = null,
    val endTime: Long? = null,
    val linkType: Int? = null,
    val roomCreated: Boolean? = null,
    val statusV2: Int? = null,
    val startTime: Long? = null
)
