/*
 * Runs until its coroutine scope is cancelled and pushes the current gesture to the web page. It
 * only pushes when notification is enabled and the result differs from the last one sent.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class RecognizeJsApiJdcrGestureNotifyLoop(
    private val owner: RecognizeJsApiJdcr,
) {
    suspend fun CoroutineScope.run() {
        while (this.isActive) {
            if (!owner.enableGestureNotify) {
                delay(100)
                continue
            }

            if (owner.gestureResult == owner.gestureResultOld) {
                delay(100)
                continue
            }

            // A null result, or one missing from bizGestureMap, is sent as "empty", so a cleared
            // result is still reported as a change.
            val currentGestureName =
                owner.gestureResult?.let { owner.bizGestureMap[it] } ?: "empty"
            owner.notifyWeb(
                if (owner.hasV2)
                    owner.MessageEventGestureV2
                else
                    owner.MessageEventGesture,
                mapOf("gesture" to currentGestureName),
            )
            owner.gestureResultOld = owner.gestureResult
            // After a push the loop waits handConfig.gt ms, or 500 ms without a config. Idle
            // checks poll every 100 ms.
            delay(owner.handConfig?.gt ?: 500L)
        }
    }
}
