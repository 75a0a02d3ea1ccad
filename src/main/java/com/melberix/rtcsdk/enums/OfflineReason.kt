package com.melberix.rtcsdk.enums

/**
 * 用户离线的原因
 */
enum class OfflineReason {
    /**
     * 超时掉线
     */
    TIMEOUT_DROP,

    /**
     * 主动退出
     */
    QUIT,

    /**
     * 被踢出房间
     */
    KICK_OFF,

    /**
     * 切换角色时转成观众
     */
    BECOME_AUDIENCE,
}
