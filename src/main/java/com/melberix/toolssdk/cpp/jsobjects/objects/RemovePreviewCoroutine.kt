/*
 * Removes jdcr's preview view from the given container and clears the flag that marks it as moved.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.ViewGroup
import com.melberix.toolssdk.utils.ExtLog

internal class RemovePreviewCoroutine(
    private val containerView: ViewGroup?,
    private val jdcr: RecognizeJsApiJdcr
) {
    suspend fun run(): Unit? {
        ExtLog.dHandGesture("移除预览view:$containerView")
        // Returns null and leaves previewMoved as it is when there is no preview view.
        return jdcr.previewView?.let {
            containerView?.removeView(it)
            jdcr.previewMoved = false
        }
    }
}
