/*
 * Polls RecognizeJsApi while the scope is active. When notifications are on and the position
 * differs from the last one pushed, it sends the hand position to the web page, scaled to the
 * preview size in option.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import com.melberix.toolssdk.model.dsbridge.pet.HandGesturePosition

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * [RecognizeJsApi.launchNotifyWeb] 中位置结果推送循环
 * 当开启通知且 positionResult 有变化时 notifyWeb，间隔为 handConfig.pt
 */
internal class PositionNotifyLoop(
    private val recognizeApi: RecognizeJsApi,
    private val option: CameraPreviewPosition
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            if (!recognizeApi.enablePositionNotify) {
                delay(100)
                continue
            }
            if (recognizeApi.positionResult == recognizeApi.positionResultOld) {
                delay(100)
                continue
            }
            // When the position becomes null, it is still pushed once, as null x and y.
            val map: Map<String, Float?> = if (recognizeApi.positionResult == null) {
                mapOf("x" to null, "y" to null)
            } else {
                val pr = recognizeApi.positionResult ?: HandGesturePosition(0f, 0f)
                // Each coordinate is multiplied by the preview size. For example, x 0.5 with w 720
                // gives 360. A missing w or h makes that coordinate 0.
                mapOf(
                    "x" to pr.x * (option.w ?: 0f),
                    "y" to pr.y * (option.h ?: 0f)
                )
            }
            recognizeApi.notifyWeb(recognizeApi.MessageEventPosition, map)
            // Storing the pushed value stops the same position from being resent.
            recognizeApi.positionResultOld = recognizeApi.positionResult
            // After a push, waits handConfig.pt ms, or 500 ms by default. Idle checks repeat every
            // 100 ms.
            val pt = recognizeApi.handConfig?.pt ?: 500L
            delay(pt)
        }
    }
}
