/*
 * Callbacks from a tool view session: load success with its IToolsWebView, load failure with a
 * code and message, session events, view creation, and a first-save hook that does nothing by
 * default.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.cpp.view.interfaces.IToolsWebView
import com.melberix.toolssdk.model.dsbridge.ToolsEvent

interface ToolsSdkListener {
    /**
     * 视窗创建完成
     */
    fun onToolLoadFinish(webView: IToolsWebView)

    /**
     * 视窗创建失败
     */
    fun onToolLoadFailed(code: Int, errorMsg: String?)

    /**
     * 视窗操作事件
     */
    fun onSessionEvent(event: ToolsEvent)

    fun onCreateViewEvent()

    /**
     * 第一次保存作品
     */
    fun firstSaveWork(workId: String) {}
}
