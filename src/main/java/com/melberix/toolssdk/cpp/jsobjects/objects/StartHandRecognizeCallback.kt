/*
 * Callback that records whether the preview was moved and logs its last position.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import com.melberix.toolssdk.utils.ExtLog

internal class StartHandRecognizeCallback(private val jdcr: RecognizeJsApiJdcr) :
    (Boolean, Float, Float) -> Unit {
    override fun invoke(moved: Boolean, x: Float, y: Float) {
        // Only true is stored; false never clears a flag that is already set.
        if (moved) jdcr.previewMoved = moved
        //最后的位置
        ExtLog.dHandGesture("最后的位置:$x"+",$y")
    }
}
