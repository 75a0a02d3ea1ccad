package cn.melberix.cv.imview.entity

/**
 * Codes are not in declaration order, and the six-digit ones are local markers that are never
 * sent.
 */
enum class MessageType(val value: Int) {
    UNKNOWN(-1),    //不支持
    TEXT(1),        //文本消息
    IMAGE(2),       //图片消息
    WORK(3),        //作品
    STATUS(4),      //课中发送状态
    HEARTBEAT(5),   //心跳包
    QUESTION(7),    //问题消息
    READ(6),       //已读
    AUDIO(8),      //音频
    SYSTEM(11),    //系统消息
    VIDEO(12),      //视频
    IM_STRATEGY(13),// 消息策略
    IM_KN_PARTNER(15),// 程小方批注消息
    IM_KN_PARTNER_NEW(17),// 程小方批注消息，新版本
    IM_SEGMENT_LINE(171717),        //系统数字标记,无法发送的业务消息
    TIME(121212),        //系统数字标记,无法发送的业务消息
    IM_STATE(131313),    //无法收到的系统消息，用于处理IM connection状态
    VOICE_CALL(16),     //语音通话
    VIDEO_CALL(19),     //视频通话
    VIOLATION(20),    //老师主动请求拍照题目
    SCREEN_SHARE(22),    //屏幕共享开始与结束的消息
    SNAP_SHOT(21),    //截图消息
    AUTO_ASSIST(24),    //实时批注消息
    ;

    companion object {
        /**
         * Any code not listed here resolves to UNKNOWN, which isUnSupport then reports.
         */
        fun fromType(code: Int) = values().find { it.value == code } ?: UNKNOWN
    }
}
