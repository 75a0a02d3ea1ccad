package com.melberix.lunar.compose.screen.aispirit.utils.bean

/**
 * 发送语音信息的数据
 * @param localPath 语音的本地路径
 * @param durationMs 语音的时长(单位：毫秒)
 * @param audioFormat 语音的格式
 */
data class SendAudioInfo(val localPath: String, var durationMs: Long?, var audioFormat: String?)
