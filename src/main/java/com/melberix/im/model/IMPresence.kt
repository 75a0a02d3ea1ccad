/*
 * Presence of one publisher: it is online when any status value equals 1, so a null or empty map
 * means offline.
 */
package com.melberix.im.model

data class IMPresence(
    val publisherId: String = "",

    val extra: String? = "",

    /**
     * 发布者在线状态
     */
    val statusList: Map<String, Int>?
) {
    /**
     * 当前发布者是否处于在线状态
     * 只要有一个状态值为1就返回true
     */
    fun isOnline() = statusList?.any { entry -> entry.value == 1 } ?: false

}
