/*
 * Carries one call signalling message with the caller and callee accounts, timeouts and display
 * data. The RTC settings are kept as a raw JSON string until parseAndSetRtcConfig decodes them
 * into vcRtcConfig.
 */
package com.melberix.callmodule.entity

import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil

data class VCCallMsgContent(
    val rtcId: String? = null,
    val status: Int? = null,

    // 用户的账号
    val caller: String? = null,
    val callee: String? = null,

    // 呼叫超时时间
    val callTimeLimit: Int? = null,

    // 用户的昵称
    val name: String? = null,

    // 用户的头像
    val avatar: String? = null,

    // 语音通话时长
    val duration: Long? = null,

    // 重连超时时间
    val reconnectTimeLimit: Int? = null,

    private val rtcConfig: String? = null,

    var vcRtcConfig: VCRtcConfig? = null,
) {
    /**
     * Must be called after construction to fill vcRtcConfig; a null or blank string sets it to
     * null, overwriting any value passed in. Because vcRtcConfig is a constructor property, this
     * call changes equals and hashCode.
     */
    fun parseAndSetRtcConfig() {
        vcRtcConfig = if (rtcConfig.isNullOrBlank()) {
            null
        } else {
            GsonUtil.parseToObject(rtcConfig, VCRtcConfig::class.java)
        }
    }

    companion object {
        // 主动呼叫
        const val STATUS_CALLING = 1

        // 已接听
        const val STATUS_IN_CALL = 2

        // a 挂断
        const val STATUS_CALL_END = 3

        // a 取消呼叫（超时自动取消也是这个状态），b 收到这个消息后展示“对方未接听”
        const val STATUS_CALLER_NO_RESPONSE = 4

        // b 拒绝接听，a 收到这个消息后展示“对方已拒绝”
        const val STATUS_CALLER_REFUSE = 5

        // a 取消呼叫，b 收到这个消息后取消来电
        const val STATUS_CALLER_CANCEL = 6
    }
}
