/*
 * Collects a Bitmap flow and hands each emitted frame to the hand gesture recognizer held by
 * recognizeApi.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.graphics.Bitmap

import kotlinx.coroutines.flow.FlowCollector

/**
 * [BitmapResultPump] 中 flow.collect 的收集器，对每帧 bitmap 调用 recognizeBitmap
 */
internal class BitmapResultCollector(
    private val recognizeApi: RecognizeJsApi
) : FlowCollector<Bitmap> {
    override suspend fun emit(value: Bitmap) {
        recognizeApi.handGesture.recognizeBitmap(value)
    }
}
