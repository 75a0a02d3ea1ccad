package com.melberix.toolssdk.cpp.jsobjects.objects

/**
 * 从桥接的 bitmapResult Flow<Bitmap> 收集并送入手势识别
 * 未就绪或 flow 为 null 时在 run() 内 return
 */
internal class BitmapResultPump(
    private val recognizeApi: RecognizeJsApi
) {
    suspend fun run() {
        // With no camera manager or no flow this returns at once and is not retried.
        val peachCameraManager = recognizeApi.cameraManager ?: return
        val flow = peachCameraManager.getBitmapResultFlow() ?: return
        // This suspends until the flow ends or the coroutine is cancelled.
        flow.collect(BitmapResultCollector(recognizeApi))
    }
}
