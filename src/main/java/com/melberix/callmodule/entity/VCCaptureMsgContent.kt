/*
 * Carries one screen-share signalling message that mirrors the call message and adds device,
 * foreground and screen uid fields. rtcConfig arrives as a JSON string and is decoded on demand
 * into vcRtcConfig.
 */
package com.melberix.callmodule.entity

import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil

data class VCCaptureMsgContent(
    val deviceId: String? = null,
    val rtcId: String? = null,
    val status: Int? = null,

    // 用户的账号
    val caller: String? = null,
    val callee: String? = null,

    // 共享超时时间
    val callTimeLimit: Int? = null,

    // 用户的昵称
    var teacherName: String? = null,

    // 用户的头像
    var avatar: String? = null,

    // 通话时长
    val duration: Long? = null,

    // 重连超时时间
    val reconnectTimeLimit: Int? = null,

    //共享屏幕的uid
    val screenUid: Int? = null,

    private val rtcConfig: String? = null,

    var vcRtcConfig: VCRtcConfig? = null,
    val isForeground: String? = "1",
) {
    /**
     * Uses the same rule as the call message: null or blank text yields null, and otherwise
     * GsonUtil builds a VCRtcConfig that replaces whatever vcRtcConfig held.
     */
    fun parseAndSetRtcConfig() {
        vcRtcConfig = if (rtcConfig.isNullOrBlank()) {
            null
        } else {
            GsonUtil.parseToObject(rtcConfig, VCRtcConfig::class.java)
        }
    }

    /**
     * Codes 1 to 6 reuse the numbers of the call message constants, and 7 and 8 extend the set.
     */
    companion object {

        // 没有 录屏信令 状态，初始化
        const val STATUS_SHARE_IDLE = -1

        // 主动呼叫
        const val STATUS_SHARE_CALLING = 1

        // 主动分享屏幕
        const val STATUS_SHARING = 2

        // a 挂断
        const val STATUS_SHARE_END = 3

        // a 取消呼叫（超时自动取消也是这个状态），b 收到这个消息后展示“对方未接听”
        const val STATUS_SHARE_NO_RESPONSE = 4

        // b 拒绝接听，a 收到这个消息后展示“对方已拒绝”
        const val STATUS_SHARE_REFUSE = 5

        // a 取消呼叫，b 收到这个消息后取消来电
        const val STATUS_SHARE_CANCEL = 6

        // 切换状态
        const val STATUS_SHARE_SWITCH = 7

        // 屏幕录制不支持
        const val STATUS_SCREEN_CAPTURE_UNSUPPORTED = 8

    }

}
