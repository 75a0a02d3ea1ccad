package com.melberix.callmodule.http.resp

/**
 * RTC Token和UID 响应
 * @property status 状态码
 * @property token rtc凭证
 * @property uid rtc用户id
 * @property rtcId 呼叫ID
 * @property callType 呼叫类型
 * @property floatingWindowType 浮窗类型 1:大浮窗
 */
data class VCTokenResp(
    val status: Int? = null,
    val token: String? = null,
    val uid: String? = null,
    val rtcId: String? = null,
    val callType: Int? = null,
    val floatingWindowType: Int? = null
) {
    fun isValid(): Boolean {
        // A missing status is always invalid, even when token and uid are present.
        status ?: return false
        // 状态为1或2时，token和uid不能为空
        if (status == 1 || status == 2) {
            // uid only has to be non-null; an empty uid passes, unlike token.
            return !token.isNullOrBlank() && uid != null
        }
        // 其他情况，token允许为空
        return true
    }

    // 状态码为0且token不为空
    fun isSpecialCaseIncoming(): Boolean {
        return status == 0 && !token.isNullOrBlank()
    }

    // 状态码为-1
    fun isSpecialCaseAnswerOnOtherDevice(): Boolean {
        return status == -1
    }

    // 是否为大浮窗
    val isBigFloatingWindowType: Boolean
        get() = floatingWindowType == 1
}
