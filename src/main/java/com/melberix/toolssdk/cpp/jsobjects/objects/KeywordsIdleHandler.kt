/*
 * Watches voice-energy callbacks and posts onHearKeywordTimeout to the chat once silence lasts
 * longer than hintTimeout milliseconds, timing from the shared idleStartTime holder.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.utils.ExtLog

import kotlin.jvm.internal.Ref

/**
 * 检测静音超时的回调处理器
 */
internal class KeywordsIdleHandler(
    private val idleStartTime: Ref.LongRef,
    private val hintTimeout: Long,
    private val chat: BcmPetChat
) : (Boolean, Long, Long) -> Unit {
    override fun invoke(energy: Boolean, p2: Long, p3: Long) {
        if (energy) {
            // 根据能量检测结果更新静音开始时间
            idleStartTime.element = System.currentTimeMillis()
            return
        }
        val currentTime = System.currentTimeMillis()
        // With hintTimeout 5000 and silence starting at t, the first silent callback after t+5000
        // posts the message and restarts the clock, so timeouts repeat.
        if (currentTime - idleStartTime.element > hintTimeout) {
            ExtLog.dKeywords("关键字识别静音超时了")
            // 超时，发送特殊消息
            chat.postKeywordsMessage("onHearKeywordTimeout", emptyMap())
            idleStartTime.element = System.currentTimeMillis()
        }
    }
}
