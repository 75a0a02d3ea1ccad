/*
 * Wraps a nullable rectangle callback: the rectangle is passed on first, then its position and
 * size are logged, each field written as null when no rectangle arrived.
 */
package com.melberix.lunar.coursemodule.step

import android.graphics.Rect
import com.melberix.cmlog.CMLog

fun CSPythonOjFragmentTaskTipViewRect(
    exec: (Rect?) -> Unit
): (Rect?) -> Unit {
    return {
        exec(it)
        CMLog.createCustomLog()
            .addIndex("key", "工具左侧提示按钮位置")
            .addIndex("top", it?.top.toString())
            .addIndex("left", it?.left.toString())
            .addIndex("width", it?.width().toString())
            .addIndex("height", it?.height().toString())
            .commitLog("CSPythonFragment")
    }
}
