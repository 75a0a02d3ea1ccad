package com.melberix.toolssdk.cpp.manager.business.interfaces

import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * 以Cpp业务为主的Java工具体
 */
interface ICppToolsManagerBiz {
    /** 开始创作时间 */
    val crateStartTime: Long?

    /** 设置开始创作时间 */
    fun setCreateStartTime(createStartTime: Long?)

    /** 页面来源 */
    val enterFrom: String

    /** 上报入口Key Word 回调 */
    fun keywordsEvent(
        eventName: String,
        params: Map<String, Any?>,
        onSuccess: () -> Unit,
        onFailure: (code: Int?, msg: String?) -> Unit
    )

    /**
     * 上报 AI学习聊天 埋点
     */
    fun aiChatEvent(eventName: String,
                    params: Map<String, Any?>,
                    onSuccess: () -> Unit,
                    onFailure: (Int?, String?) -> Unit)

    /** 权限拦截 - 麦克风 */
    val microphoneStateCallback: (mediaUsePriority: MediaUsePriority, callback: (Boolean?, Int?) -> Unit) -> Unit

    /** 权限拦截 - 相机 */
    val cameraStateCallback: (mediaUsePriority: MediaUsePriority, callback: (Boolean?, Int?) -> Unit) -> Unit

    /** 摄像的权限从可发起摄像 - 相机拦截类型！！！  */
    val canRecordCall: (mediaUsePriority: MediaUsePriority, callback: (Boolean?, Int?) -> Unit) -> Unit

    /**
     * 通知麦克风权限状态变化
     * @param isGranted
     */
    fun notifyMicrophoneStateChange(isGranted: Boolean, requestCodeOnFailure: Int?=null)

    /**
     * 通知相机权限状态变化
     * @param isGranted
     */
    fun notifyCameraStateChange(isGranted: Boolean, requestCodeOnFailure: Int? = null)

    /**
     * 关闭动捕的相机管理层
     * @param callback (CppWebReturnResult) -> Unit
     */
    fun closeCameraDialog(callback: (CppWebReturnResult) -> Unit)

    /**
     * Takes no arguments and returns nothing, so callers get no result or failure signal from the
     * exit.
     */
    fun bcmPetExit()
}
