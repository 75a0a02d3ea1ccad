/*
 * Room settings: camera and mic permissions and default states, join limit, course and lesson ids,
 * and class countdown timing.
 */
package com.melberix.lunar.livemodule.data

/**
 * Extends LiveUserBean, so it is usable wherever one is expected.
 */
data class LiveApiRoomBean(
    val allow_turn_on_camera: Int? = null,
    val allow_turn_on_mic: Int? = null,
    val default_camera_state: Int? = null,
    val default_mic_state: Int? = null,
    val max_join_live_num: Int? = null,
    val room_id: String? = null,
    // 课程ID
    val courseId: String? = null,
    // 当前课时ID
    val current_step_id: String? = null,
    // 上课通知时间间隔
    val interval: Int? = 30,
    // 距离上课还有多长时间（s）
    val countdown_leftTime: Long? = 0,
    // 当前时间
    val current_time: Long? = 0,
) : LiveUserBean()
