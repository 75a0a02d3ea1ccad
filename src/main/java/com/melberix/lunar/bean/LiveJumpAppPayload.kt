package com.melberix.lunar.bean

/**
 * 跳转第三方APP路由
 */
data class LiveJumpAppPayload(
    val targetRouter: String?,
    val targetH5Router: String?,
    val userId: Long?,
    val liveRoomId: Long?
)
