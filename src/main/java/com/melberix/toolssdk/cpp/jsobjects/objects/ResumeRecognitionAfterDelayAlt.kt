/*
 * Suspends for the option's interrupt duration plus 100 ms, then resumes recognition on the
 * SherpaAsrManager singleton; a cancelled wait never resumes.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.evolving.android.aichat.sherpa.SherpaAsrManager
import com.melberix.toolssdk.model.dsbridge.pet.AIChatStartConfig

import kotlinx.coroutines.delay

/**
 * 延迟恢复识别
 */
internal suspend fun resumeRecognitionAfterDelayAlt(option: AIChatStartConfig) {
    delay(option.getInterruptDuration() + 100)
    SherpaAsrManager.instance.resumeRecognition()
}
