package com.melberix.lunar.bean.ai

/**
 * Only aiParams is required here; every other field may be null.
 */
data class AIChatReqParam(
    val aiParams: AiParam,
    val aiType: Int?,//AI 类型
    val businessLine: Int?,//历史消息所属业务线
    val needSession: Boolean?,//是否需要 sessionId
    val chatContent: ChatContent?
)
