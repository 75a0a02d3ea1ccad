/*
 * Models one audio or video call message as nullable fields. Companion constants hold each field's
 * key string and the status codes 1 to 6, and two sets group those codes so a status can be tested
 * by membership.
 */
package cn.melberix.cv.imview.entity

/**
 * 音视频通话消息
 */
data class CallInfo(
    val rtcId: String? = null,
    val status: Int? = null,
    val caller: String? = null,
    val callee: String? = null,
    val callTimeLimit: Int? = null,
    var name: String? = null,
    var avatar: String? = null,
    val duration: Long? = null,
    val reconnectTimeLimit: Int? = null,
    val rtcConfig: String? = null
) {
    companion object {
        // 参数常量
        const val AVATAR = "avatar"
        /**
         * Each key string equals the name of the matching constructor property, for example NAME
         * is "name" for name.
         */
        const val NAME = "name"
        const val CALLER = "caller" // 主叫方用户Id
        const val CALLEE = "callee" // 被叫方用户Id

        const val RTC_ID = "rtcId" // 可以理解成roomId，是服务端为主叫方创建的音视频通话channId，用于标记该音视频通话
        const val STATUS = "status" // 确定该消息的状态
        const val CALL_TIME_LIMIT = "callTimeLimit" // 被主叫都方超时未接听的时间限制
        const val RECONNECT_TIME_LIMIT = "reconnectTimeLimit" // 掉线后等待重新连接的时间限制
        const val DURATION = "duration" // 通话时长
        const val RTC_CONFIG = "rtcConfig" // RTC配置文件

        // 音视频通话状态   1呼叫中 2通话中 3通话结束(主叫方及被叫方等正常交互后通话结束)  4主叫方无响应 5被主叫方拒绝  6主叫方取消
        const val STATUS_CALLING = 1
        const val STATUS_IN_CALL = 2
        const val STATUS_CALL_END = 3
        const val STATUS_CALLER_NO_RESPONSE = 4
        const val STATUS_CALLER_REFUSE = 5
        const val STATUS_CALLER_CANCEL = 6

        /**
         * Holds every status except calling (1) and in call (2), so a status is only in this set
         * once the call has ended in some way.
         */
        val SHOW_MSG_SET = setOf(STATUS_CALL_END, STATUS_CALLER_NO_RESPONSE, STATUS_CALLER_REFUSE, STATUS_CALLER_CANCEL)
        /**
         * Only no response (4) and cancel (6) are in this set; a normal end (3) and refuse (5) are
         * not.
         */
        val SHOW_UNREAD_RED_SET = setOf(STATUS_CALLER_NO_RESPONSE, STATUS_CALLER_CANCEL)
    }
}
