/*
 * Runs a loop that sends hand positions from jdcr to the web page while the coroutine is active.
 * When notification is off or the position is unchanged, it checks again every 100 ms. Otherwise
 * it scales the point by the preview size, for example w=300 and x=0.5 give 150, then sends it.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class NotifyPositionLoop(
    private val jdcr: RecognizeJsApiJdcr,
    private val option: CameraPreviewPosition
) {
    suspend fun CoroutineScope.run() {
        while (isActive) {
            if (!jdcr.enablePositionNotify) {
                delay(100)
                continue
            }
            // Uses equals, so a null result that has already been sent is not sent again.
            if (jdcr.positionResult == jdcr.positionResultOld) {
                delay(100)
                continue
            }
            val type = if (jdcr.hasV2)
                jdcr.MessageEventPositionV2
            else
                jdcr.MessageEventPosition
            val point = jdcr.positionResult
            if (point == null)
                jdcr.notifyWeb(type, mapOf("x" to null, "y" to null))
            else {
                val x = (option.w ?: 0F) * point.x
                val y = (option.h ?: 0F) * point.y
                jdcr.notifyWeb(type, mapOf("x" to x, "y" to y))
            }
            // Saves what was just sent so that the check above skips it until it changes.
            jdcr.positionResultOld = jdcr.positionResult
            val gesture = jdcr.handConfig
            // Waits for handConfig's PT after a send, or 500 ms when either value is null.
            val gesturePeriod = gesture?.PT ?: 500L
            delay(gesturePeriod)
        }
    }
}
