package com.melberix.callmodule.entity

/**
 * 音视频通用配置类
 * @param voiceApiHeaderValueSetUrl 音频接口Header配置地址
 * @param videoApiHeaderValueSetUrl 视频接口Header配置地址
 * @param voiceCallAgoraAppId 音频通话声网AppId
 * @param debug 是否为测试环境
 */
data class VCCommonConfig(
    val voiceApiHeaderValueSetUrl: String,
    val videoApiHeaderValueSetUrl: String,
    val voiceCallAgoraAppId: String,
    val debug: Boolean = false
)
