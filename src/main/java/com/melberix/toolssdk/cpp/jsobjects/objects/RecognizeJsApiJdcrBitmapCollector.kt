/*
 * Passes every bitmap the collected flow emits straight to the owner's handGesture recognizer, one
 * call per frame, with no filtering here.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.graphics.Bitmap

import kotlinx.coroutines.flow.FlowCollector

internal class RecognizeJsApiJdcrBitmapCollector(
    private val owner: RecognizeJsApiJdcr,
) : FlowCollector<Bitmap> {
    override suspend fun emit(value: Bitmap) {
        owner.handGesture.recognizeAsyncBitmap(value)
    }
}
