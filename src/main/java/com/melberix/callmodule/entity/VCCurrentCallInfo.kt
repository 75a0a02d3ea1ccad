package com.melberix.callmodule.entity

import com.melberix.callmodule.constant.VCCallType
import com.melberix.rtcsdk.enums.RTCEngineType

/**
 * 当前音视频通话信息
 * @param callType 通话类型
 * @param rtcEngineType RTC引擎类型
 * @param rtcAppId RTC引擎AppId
 * @param rtcId 当前用户RTC Id
 * @param caller 邀请方id
 * @param callee 被邀请方id
 * @param teacherInfo 老师信息
 * @param studentInfo 学生信息
 * @param reconnectTimeLimit 重连时间
 * @param videoStreamConfig 视频流配置
 * @param screenShareLocalUserId 屏幕分享时本地用户id
 */
data class VCCurrentCallInfo(
    val callType: VCCallType,
    val rtcEngineType: RTCEngineType,
    val rtcAppId: String,
    val rtcId: String? = null,
    val caller: String? = null,
    val callee: String? = null,
    val teacherInfo: VCUserInfo? = null,
    val studentInfo: VCUserInfo? = null,
    val reconnectTimeLimit: Int? = null,
    val videoStreamConfig: VCVideoStreamConfig? = null,
    var screenShareLocalUserId: String? = null
)
