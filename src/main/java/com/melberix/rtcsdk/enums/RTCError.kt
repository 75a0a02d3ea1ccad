/*
 * Error codes delivered through RTCRoomListener.onError, each carrying a readable Chinese message,
 * grouped as general system errors, room joining, authentication, screen sharing and a catch-all
 * unknown.
 */
package com.melberix.rtcsdk.enums

/**
 * RTC错误码
 */
enum class RTCError(val message: String) {
    // 系统错误
    SUCCESS("成功"),
    /**
     * SUCCESS shares this enum, so a value of this type does not by itself mean failure.
     */
    GENERAL_ERROR("一般性错误"),
    INVALID_PARAMETER("无效参数"),
    NOT_SUPPORTED("不支持的操作"),
    PERMISSION_DENIED("权限被拒绝"),
    TIMEOUT("操作超时"),

    // 加入房间
    JOIN_ROOM_FAILED("加入房间失败"),

    // 认证相关
    INVALID_APP_ID("无效的App ID"),
    INVALID_TOKEN("无效的Token"),
    TOKEN_EXPIRED("Token已过期"),
    INVALID_LICENSE("无效的License"),
    INVALID_USER_ID("无效的userId"),

    // 屏幕共享
    SCREEN_CAPTURE_START_FAIL("屏幕捕获启动失败"),
    SCREEN_CAPTURE_UNSUPPORTED("不支持屏幕捕获"),
    SCREEN_CAPTURE_STOPPED("屏幕捕获已停止"),
    SCREEN_SHARE_NOT_AUTHORIZED("屏幕共享未授权"),
    SCREEN_SHARE_OCCUPIED_BY_OTHER("屏幕共享被占用"),

    // 其他
    UNKNOWN_ERROR("未知错误");
}
