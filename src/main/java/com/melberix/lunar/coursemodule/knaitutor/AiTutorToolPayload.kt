package com.melberix.lunar.coursemodule.knaitutor

/**
 * AI 辅导窗配置：[aiTutorstep] 窗内展示档位；[topBlocksStep] 顶部预置积木档位。
 */
data class AiTutorToolPayload(
    val topBlocksStep: Int = 0,
    val aiTutorstep: Int = 0
)
