/*
 * Holds the reply to entering a live room: the room URL, status codes, room config in payload and
 * a list of gray details. The companion gives integer values for status. LiveConfig carries the
 * user and room identity plus the tokens needed to join, and can format them as one line.
 */
package com.melberix.live.http.data

data class LiveEnterResponse(
    val roomUrl       : String?,
    val payload       : LiveEnterResponse.LiveConfig?,
    var status        : Int?,
    val statusV2      : Int?,
    val roomCreated   : Boolean?,
    val pass          : Boolean? = true,
    val toast         : String?,
    val grayDetails   : List<GrayDetail>?
) {

    /**
     * Integer codes for the status field.
     */
    companion object {
        const val STATUS_LIVE_NOT_START = 0 // 直播未开始
        const val STATUS_LIVE_PREVIEW   = 1 // 预览中
        const val STATUS_LIVE_STREAMING = 2 // 直播上课中
        const val STATUS_LIVE_ENDED     = 3 // 直播已结束
        const val STATUS_LIVE_NOT_CREATE = -1 // 当前直播未创建
    }

    data class LiveConfig(
        val userUuid: String?,
        val userName: String?,
        val roomUuid: String?,
        val roleType: Int?,
        val roomType: Int?,
        val roomName: String?,
        val rtmToken: String?,
        val imToken: String?,
        val imAccessToken: String? = null,
        val latencyLevel: Int? = null,
        val courseId: String? = null,
        val courseName: String? = null,
        val classId: String? = null,
        val className: String? = null,
        val termId: String? = null,
        val termName: String? = null,
        val packageId: String? = null,
        val packageName: String? = null
    ) {
        /**
         * Joins the room fields and tokens into a brace-wrapped string with unquoted values, so
         * the result is not strict JSON; null fields print as the text null.
         */
        fun getRoomInfoStr(): String {
            return "{roomUuid:${roomUuid},roleType:${roleType},roomName:${roomName},rtmToken:${rtmToken},imToken:${imToken},imAccessToken:${imAccessToken}}"
        }

        companion object {
            const val ROOM_TYPE_ONE_ON_ONE = "0"
            const val ROOM_TYPE_LARGE_CLASS = "2"
            const val ROOM_TYPE_ONLINE_SMALL_CLASS = "4"
            const val ROLE_TYPE_AUDIENCE = "0" // 观众
            const val ROLE_TYPE_TEACHER = "1"
            const val ROLE_TYPE_STUDENT = "2"
            const val ROLE_TYPE_ASSISTANT = "3" // 助教
        }
    }

    /**
     * Both fields are nullable, so a missing flag reads as null rather than false.
     */
    data class GrayDetail(val version: String?, val isGray: Boolean?)
}
