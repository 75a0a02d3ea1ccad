/*
 * Adds a work-save check, the creation-start notice and full-screen exit, each sent through the
 * view from getWRCppView(). With no view, nothing is sent and no callback runs.
 */
package com.melberix.toolssdk.cpp.manager.business

import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.model.dsbridge.CheckWorkSaveEnableResult
import com.melberix.toolssdk.utils.ExtLog

abstract class CppToolsManagerKn: CppToolsManagerWork() {
    /**
     * 检测是否可以保存作品
     */
    open fun checkWorkSaveEnable(success: ((CheckWorkSaveEnableResult) -> Unit)?) {
        // The success callback is wrapped so that a null result is dropped and success is never
        // called with it.
        getWRCppView()?.let { CppOnMessageCallWeb.checkWorkSaveEnable(it, success?.let { s -> { r: CheckWorkSaveEnableResult? -> r?.let(s) } }) }
    }

    /**
     * 通知作品开始创作
     */
    fun startCreate() {
        ExtLog.dTanY("探月app调用创作业开始显示")
        setCreateStartTime(System.currentTimeMillis())
        getWRCppView()?.let { CppOnMessageCallWeb.postStartCreateEvent(it) }
    }

    /**
     * 退出全屏模式
     */
    fun quitFullScreen(success: ((Boolean) -> Unit)?) {
        getWRCppView()?.applicationPostAsyncEvent("quitFullScreen") {
            // Gives true only when successField is exactly true, so a null reply or a null field
            // gives false.
            success?.invoke(it?.successField == true)
        }
    }
}
