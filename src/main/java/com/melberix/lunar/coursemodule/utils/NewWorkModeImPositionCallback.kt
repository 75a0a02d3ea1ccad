/*
 * Converts the IM entry position and size through dp2px, delivers the four values through
 * CMToolsHelper.handler, and logs them.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog
import com.melberix.toolssdk.model.dsbridge.NewCourseGetImPosition
import com.melberix.utils.util.CuScreenUtils

class NewWorkModeImPositionCallback(
    private val resultCallback: (x: Int, y: Int, width: Int, height: Int) -> Unit
) : (NewCourseGetImPosition?) -> Unit {

    override fun invoke(position: NewCourseGetImPosition?) {
        // Each value falls back to 0 when the position or that field is null. For example, a null
        // x and a y of 10 give x 0 and y dp2px(10).
        val x = if (position?.x != null) position.x?.let { CuScreenUtils.dp2px(it.toFloat()) } ?: 0 else 0
        val y = if (position?.y != null) position.y?.let { CuScreenUtils.dp2px(it.toFloat()) } ?: 0 else 0
        val width = if (position?.width != null) position.width?.let { CuScreenUtils.dp2px(it.toFloat()) } ?: 0 else 0
        val height = if (position?.height != null) position.height?.let { CuScreenUtils.dp2px(it.toFloat()) } ?: 0 else 0
        // The callback runs later through the handler, not inside this call.
        CMToolsHelper.handler.post { resultCallback(x, y, width, height) }
        CMLog.createCustomLog().commitLogAndException("CMToolsHelper#getNewWorkModeImPosition",
                            "KN新框架获取IM入口位置: x:$x, y:$y, width:$width, height:$height")
    }
}
