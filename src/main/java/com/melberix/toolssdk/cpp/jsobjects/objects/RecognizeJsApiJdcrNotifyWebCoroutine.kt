/*
 * Starts hand-result following, then feeds camera frames to the recognizer until the flow ends.
 * With no camera manager or flow it returns at once.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

internal class RecognizeJsApiJdcrNotifyWebCoroutine(
    private val owner: RecognizeJsApiJdcr,
) {
    suspend fun run() {
        owner.launchHandResultFollow()
        owner.cameraManager
            ?.imageAnalysisBitmapFlow
            ?.collect(RecognizeJsApiJdcrBitmapCollector(owner))
    }
}
