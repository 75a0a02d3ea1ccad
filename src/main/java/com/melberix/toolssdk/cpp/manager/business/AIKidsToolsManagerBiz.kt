package com.melberix.toolssdk.cpp.manager.business

import com.melberix.toolssdk.utils.ExtLog

/**
 * The AI Kids part of the tools manager: the socket session with the AI service that streams the child's voice
 * up and the answer back. The streaming service is a real-time server that this build has no client for, so a
 * connection always fails (code 7173, the web's "could not connect") and the stream calls find no session.
 */
abstract class AIKidsToolsManagerBiz : CppToolsManagerKn() {
    private var socketConnected = false

    override fun startSocketConnect(callback: (Boolean?, Int?, Any?) -> Unit) {
        ExtLog.dAIKidsStep("AI socket: 无可用的流式服务")
        socketConnected = false
        callback(false, 7173, "AI socket service unavailable")
    }

    override fun stopSocketConnect(manually: Boolean) {
        socketConnected = false
    }

    override fun startAISystemAsk() {
        if (!socketConnected) ExtLog.dAIKidsStep("AI socket 未连接, 无法开始问答")
    }

    override fun startRecordStream(promptId: Long?, callback: (Int?) -> Unit) {
        // 7106: the stream could not start (no session).
        callback(if (socketConnected) 2000 else 7106)
    }

    override fun stopRecordStream(isBreak: Boolean) {}

    override fun startPlayerStream(needAddTalking: Boolean) {}

    override fun stopPlayerStream() {}

    override fun sendAICommonEvent(commonEvent: Any?) {
        if (!socketConnected) ExtLog.dAIKidsStep("AI socket 未连接, 丢弃事件:$commonEvent")
    }
}
