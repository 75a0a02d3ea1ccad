/*
 * Polls shared state on RecognizeJsApi while the scope is active. It pushes the gesture to the web
 * page only when notifications are enabled and the value differs from the last one sent.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * [RecognizeJsApi.launchNotifyWeb] 中手势结果推送循环
 * 当开启通知且 gestureResult 有变化时 notifyWeb，间隔为 handConfig.gt
 */
internal class GestureNotifyLoop(
    private val recognizeApi: RecognizeJsApi
) {
    suspend fun run(scope: CoroutineScope) {
        while (scope.isActive) {
            if (!recognizeApi.enableGestureNotify) {
                delay(100)
                continue
            }
            if (recognizeApi.gestureResult == recognizeApi.gestureResultOld) {
                delay(100)
                continue
            }
            // A null gesture is sent as "empty".
            recognizeApi.notifyWeb(
                recognizeApi.MessageEventGesture,
                mapOf("gesture" to (recognizeApi.gestureResult ?: "empty"))
            )
            // Recording the sent value lets the equality check skip unchanged gestures, which are
            // rechecked every 100 ms.
            recognizeApi.gestureResultOld = recognizeApi.gestureResult
            // After a push, waits handConfig.gt ms, or 500 ms when no value is set.
            val gt = recognizeApi.handConfig?.gt ?: 500L
            delay(gt)
        }
    }
}
