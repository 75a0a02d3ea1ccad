/*
 * Forwards new-work-mode requests to CppOnMessageCallWeb, using the view returned by
 * getWRCppView(). These requests cover the tag text, panel visibility, panel size and position,
 * runtime status and the mode switch itself. When that view is null, the call is skipped and its
 * callback never runs, so callers cannot count on an answer. The getters unwrap a nullable reply
 * and drop a null one instead of passing it on.
 */
package com.melberix.toolssdk.cpp.manager.business

import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.model.dsbridge.NewCourseGetImPosition
import com.melberix.toolssdk.model.dsbridge.NewCourseGetImWidth
import com.melberix.toolssdk.model.dsbridge.NewCourseRuntimeStatus

abstract class CppToolsManagerNewWorkModel: CppToolsManagerBridge() {

    /**
     * 设置支持新版作品模式的标题标签文字
     * @param text 标签文字
     */
    open fun setNewWorkModeTagText(text: String?, callback: (Boolean) -> Unit) {
        // text may be null and is passed through unchanged.
        getWRCppView()?.let { CppOnMessageCallWeb.setNewWorkModeTagText(it, text, callback) }
    }

    /**
     * 设置支持新版作品模式面板显示状态
     */
    open fun setNewWorkModeImVisible(visible: Boolean?, callback: (Boolean) -> Unit) {
        getWRCppView()?.let { CppOnMessageCallWeb.setNewWorkModeImVisible(it, visible, callback) }
    }

    /**
     * 获取支持新版作品模式面板宽度状态
     */
    open fun getNewWorkModeImWidth(callback: (NewCourseGetImWidth) -> Unit) {
        // Null replies are filtered out here, so the callback only ever sees a non-null width.
        getWRCppView()?.let { CppOnMessageCallWeb.getNewWorkModeImWidth(it) { r -> r?.let(callback) } }
    }

    /**
     * 获取支持新版作品模式面板位置状态
     */
    open fun getNewWorkModeImPosition(callback: (NewCourseGetImPosition) -> Unit) {
        getWRCppView()?.let { CppOnMessageCallWeb.getNewWorkModeImPosition(it) { r -> r?.let(callback) } }
    }

    /**
     * 获取cpp侧运行时状态
     */
    open fun getNekoRuntimeStatus(callback: (NewCourseRuntimeStatus) -> Unit) {
        getWRCppView()?.let { CppOnMessageCallWeb.getNekoRuntimeStatus(it) { r -> r?.let(callback) } }
    }

    /**
     * 设置cpp侧支持新版作品模式
     */
    open fun setNewWorkMode(
        isNewWorkMode: Boolean,
        callback: (Boolean) -> Unit
    ) {
        getWRCppView()?.let { CppOnMessageCallWeb.setNewWorkMode(it, isNewWorkMode, callback) }
    }
}
