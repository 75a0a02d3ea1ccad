package com.melberix.lunar.bean

/**
 * Both fields share codes 0 to 3; only statusV2 adds -1.
 */
class LiveRoomBean(
    var status: Int = 0, // 0：未开课 1：预览，2：直播中，3：已结课
    var statusV2: Int = 0, // -1:未创建 0：未开课 1：预览，2：直播中，3：已结课
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val teacherName: String = ""
) : NoProguard
