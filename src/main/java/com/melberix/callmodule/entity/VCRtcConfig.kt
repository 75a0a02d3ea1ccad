/*
 * Holds the RTC vendor name, app id and big and small video stream settings, and checks that the
 * vendor name maps to a known engine and the app id is not blank.
 */
package com.melberix.callmodule.entity

import com.melberix.rtcsdk.enums.RTCEngineType

/**
 * Rtc数据结构
 * @param rtcType Rtc服务厂商
 * @param appId Rtc平台AppId
 * @param bigStreamConfig 大流配置
 * @param smallStreamConfig 小流配置
 */
data class VCRtcConfig(
    val rtcType: String? = null,
    val appId: String? = null,
    val bigStreamConfig: VCVideoStreamConfig? = null,
    val smallStreamConfig: VCVideoStreamConfig? = null
) {
    /**
     * 是否合法有效
     */
    fun isValid(): Boolean {
        return getRTCEngineType() != null && !appId.isNullOrBlank()
    }

    /**
     * rtcType转RtcEngineType
     */
    fun getRTCEngineType(): RTCEngineType? {
        // Compares the raw string with each engine's typeName, so a null or unknown rtcType gives
        // null and isValid returns false.
        return when (rtcType) {
            RTCEngineType.Agora.typeName -> {
                RTCEngineType.Agora
            }
            RTCEngineType.Tencent.typeName -> {
                RTCEngineType.Tencent
            }
            else -> {
                null
            }
        }
    }
}
