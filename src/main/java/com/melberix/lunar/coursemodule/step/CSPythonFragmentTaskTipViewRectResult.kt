/*
 * Wraps a rectangle callback so each rectangle is passed on first and then logged with its top,
 * left, width and height under the CSPythonFragment tag.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import com.melberix.cmlog.CMLog

fun CSPythonFragmentTaskTipViewRectResult(
    exec: (Rect) -> Unit
): (Rect) -> Unit {
    return {
        exec(it)
        CMLog.createCustomLog()
            .addIndex("key", "工具左侧提示按钮位置")
            .addIndex("top", it.top.toString())
            .addIndex("left", it.left.toString())
            .addIndex("width", it.width().toString())
            .addIndex("height", it.height().toString())
            .commitLog("CSPythonFragment")
    }
}
