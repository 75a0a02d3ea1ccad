package com.melberix.rtcsdk.bean

import com.melberix.rtcsdk.enums.RTCEngineType
import com.melberix.rtcsdk.enums.RTCLogLevel
import com.melberix.rtcsdk.enums.RTCScene

/**
 * SDK初始化所需的参数
 * @param engineType RTC底层引擎类型
 * @param rtcScene RTC场景
 * @param userId 用户id
 * @param appId 后台给的appId
 * @param token 后台签名密钥
 * @param room  房间号
 * @param mediaParams 媒体参数
 * @param logLevel 日志打印等级
 * @param reconnectTimeLimit 重连时间上限
 * @param needShowRemoteScreenShareView 是否需要显示远端屏幕共享界面
 */
data class RTCEngineConfig(
    val engineType: RTCEngineType,
    val rtcScene: RTCScene,
    val userId: String?,
    val appId: String?,
    val token: String?,
    val room: String?,
    val logLevel: RTCLogLevel = RTCLogLevel.INFO,
    val reconnectTimeLimit: Int? = null,
    val mediaParams: RTCMediaParams = RTCMediaParams(),
    val needShowRemoteScreenShareView: Boolean = false
)
