package com.melberix.lunar.bean

/**
 * 语音解析
 */
data class AIChatVoiceAnalysisRequest(
    val voiceFormat: String?,
    val voiceUrl: String?
)
