/*
 * Callbacks for tool loading: success, failure with code and message, session events and
 * orientation changes; firstSaveWork defaults to doing nothing.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.ToolsEvent

// 工具类加载回调
interface ToolsCallback {
    fun loadSuccess()

    fun loadFail(errCode: Int, errMsg: String)

    fun sessionEvent(event: ToolsEvent)

    fun changeOrientation(isVertical: Boolean): Boolean

    fun firstSaveWork(workId: String) {}
}
