package com.melberix.toolssdk.cpp.manager.business.interfaces

import org.json.JSONException

/**
 * AIToolsManager（内部）
 */
interface IAIToolsManagerInner {

    /**
     * 启动AI系统对话
     */
    fun startAISystemAsk()

    /**
     * 启动socket
     * @param callback 建立连接的结果, 会有3个参数 1.是否启动流程有效, 2.是否连接成功 3.defaultGesture
     */
    fun startSocketConnect(callback: (Boolean?, Int?,Any?) -> Unit)

    /**
     * 启动流程
     */
    @Throws(JSONException::class)
    fun startRecordStream(promptId: Long?, callback: (Int?) -> Unit)

    /**
     * 停止流程
     */
    fun stopRecordStream(isBreak:Boolean)

    /**
     * 开始拉流
     * @param needAddTalking : Tts回放结束或者录像回放结束是否需要自动进入TALKING
     */
    fun startPlayerStream(needAddTalking: Boolean)

    /**
     * 停止拉流
     */
    fun stopPlayerStream()

    /**
     * 发送埋点
     * @param commonEvent 埋点实体类
     */
    fun sendAICommonEvent(commonEvent: Any?)

    /**
     * 停止Socket连接
     * @param manually 是否由人为切换状态而停止
     */
    fun stopSocketConnect(manually: Boolean)
}
