package cn.melberix.cv.imview.entity

/**
 * @param status 字串登录状态，登录-login, 在线-online，忙碌-busy，离线-offline
 */
enum class OnlineStatus(val status: String) {
    /**
     * Match on status, the lowercase string, not on the constant name.
     */
    LOGIN("login"), // 已登录，但不在线
    ONLINE("online"), // 在线
    BUSY("busy"), // 忙碌，不能应答
    OFFLINE("offline") // 已下线
}
