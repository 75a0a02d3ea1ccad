/*
 * Models the reply to a live-room enter request: the room address, the status, a creation flag and
 * an untyped pass-through payload. The status codes -1 to 3 live in the companion object.
 */
package com.melberix.lunar.bean

data class LiveEnterResponse(
    val roomUrl: String?,   // 直播间地址
    val payload: Any?,      // 源路由透传信息
    val status: Int?,       // 直播状态
    val roomCreated: Boolean?       // 直播间是否创建
) {
    /**
     * Per-user room settings; every field is nullable, so each read must handle a missing value.
     */
    data class LiveConfig(
        val userUuid: String?,
        val userName: String?,
        val roomUuid: String?,
        val roleType: Int?,
        val roomType: Int?,
        val roomName: String?,
        val rtmToken: String?
    ) {
        /**
         * Role and room codes are kept as strings, and the room codes skip 1 and 3.
         */
        companion object {
            const val ROLE_TYPE_AUDIENCE = "0"
            const val ROLE_TYPE_TEACHER = "1"
            const val ROLE_TYPE_STUDENT = "2"
            const val ROLE_TYPE_ASSISTANT = "3"   // 助教

            const val ROOM_TYPE_ONE_ON_ONE = "0"           // 一对一
            const val ROOM_TYPE_LARGE_CLASS = "2"          // 大班课
            const val ROOM_TYPE_ONLINE_SMALL_CLASS = "4"   // 线上小班课
        }
    }

    /**
     * The status field takes these values, with -1 meaning the room is not yet created.
     */
    companion object {
        const val STATUS_LIVE_NOT_CREATE = -1   // 直播间未创建
        const val STATUS_LIVE_NOT_START = 0     // 直播未开始
        const val STATUS_LIVE_PREVIEW = 1       // 预览
        const val STATUS_LIVE_STREAMING = 2     // 直播中
        const val STATUS_LIVE_ENDED = 3         // 直播结束
    }
}
