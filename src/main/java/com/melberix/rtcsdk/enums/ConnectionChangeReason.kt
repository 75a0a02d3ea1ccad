package com.melberix.rtcsdk.enums

/**
 * 连接状态改变的原因
 */
enum class ConnectionChangeReason {
    /**
     * 加入失败
     */
    JoinFailed,

    /**
     * 相同UID登录
     */
    SameUidLogin,

    /**
     * 房间已解散
     */
    RoomDismissed
}
