/*
 * Turns a TargetIframeResult into either a failure call, with a null code and a null message, or a
 * Rect. The Rect is built from the data's left, top, right and bottom edges, each passed through
 * dp2px with the application context.
 */
package com.melberix.lunar.coursemodule.utils

import android.graphics.Rect
import com.melberix.lunar.MainApplication
import com.melberix.toolssdk.model.dsbridge.TargetIframeResult

class ButtonLocationCallback(
    private val failCallback: ((code: Int?, msg: String?) -> Unit)?,
    private val resultCallback: (Rect) -> Unit
) : (TargetIframeResult?) -> Unit {

    override fun invoke(result: TargetIframeResult?) {
        if (result == null || result.success != true) {
            failCallback?.invoke(null, null)
        }
        // If success is true but data is null, neither callback runs.
        result?.takeIf { it.success }?.data?.run {
            val (x, y) = MainApplication.context.let { dp2px(it, left.toFloat()) to dp2px(it, top.toFloat()) }
            val (endX, endY) = MainApplication.context.let { dp2px(it, right.toFloat()) to dp2px(it, bottom.toFloat()) }
            resultCallback(Rect(x, y, endX, endY))
        }
    }
}
