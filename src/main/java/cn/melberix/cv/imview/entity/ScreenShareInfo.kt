/*
 * Holds one screen-share session: its id, caller, callee, status code, timing values, the teacher
 * name and avatar shown at the top, and an RTC configuration kept as a raw String. Every field
 * defaults to null except isForeground ("1") and needShowAlert (non-null, "0"), both string flags
 * rather than booleans.
 */
package cn.melberix.cv.imview.entity

data class ScreenShareInfo(
        val rtcId: String? = null,
        var status: Int? = null,
        val caller: String? = null,
        val callee: String? = null,
        val callTimeLimit: Int? = null,  //网络正常时，触发超时的倒计时
        var teacherName: String? = null,  //顶部展示的老师名
        var avatar: String? = null,     //顶部展示的老师头像
        val duration: Long? = null,  //已连接时长
        val screenUid :Int? = null,
        val rtcConfig :String? = null,
        val isForeground: String? = "1",
        var needShowAlert: String = "0",
) {
    /**
     * Pairs an RTC type and app id with separate settings for a large and a small video stream.
     */
    data class RtcConfig(
            val rtcType: String? = null,
            val appId: String? = null,
            val bigStreamConfig: VideoStreamConfig? =null,
            val smallStreamConfig: VideoStreamConfig? = null
    )

    data class VideoStreamConfig(
            val width: Int? = null,
            val height: Int? = null,
            val frameRate: Int? = null,
            val bitrate: Int? = null,
    )

    /**
     * The key strings spell property names, except RECONNECT_TIME_LIMIT, which matches no field;
     * status codes are plain Ints, so status accepts values outside 1 to 7.
     */
    companion object {
        const val RTC_ID = "rtcId"
        const val STATUS = "status"
        const val STATUS_SHARE_CALLING = 1 // 请求屏幕共享(等待对方接受屏幕请求)
        const val STATUS_SHARING = 2       //共享中 (互相看到对方的画面)
        const val STATUS_SHARE_END = 3     //屏幕共享结束
        const val STATUS_SHARE_NO_RESPONSE = 4  //屏幕共享未响应
        const val STATUS_SHARE_REFUSE = 5       //屏幕共享拒绝(主动拒绝屏幕共享)
        const val STATUS_SHARE_CANCEL =  6          //主动取消共享
        const val STATUS_SHARE_SWITCH   = 7         //插播-使用编程互动,停止共享

        const val CALLER = "caller"
        const val CALLEE = "callee"
        const val CALL_TIME_LIMIT = "callTimeLimit"
        const val TEACHER_NAME = "teacherName"
        const val AVATAR = "avatar"
        const val DURATION = "duration"
        const val SCREEN_UID = "screenUid"
        const val RTC_CONFIG = "rtcConfig"
        const val NEED_SHOW_ALERT = "needShowAlert"
        const val RECONNECT_TIME_LIMIT = "reconnectTimeLimit"
    }
}
