/*
 * Carries IM messages over the live SDK. sendMessage takes the room id and recipients from the
 * map, sends the text through the proxy as a custom command, and logs before forwarding the send
 * callback.
 */
package com.melberix.lunar.livemodule.controller

import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.im.IIMEngine
import com.melberix.lunar.livemodule.controller.im.IIMReceiveMsgCallback
import com.melberix.lunar.livemodule.controller.im.IIMSendMsgCallback
import com.melberix.lunar.livemodule.data.LiveUserBean

class ZegoIMEngine(
    private var liveProxy: LiveProxy?
) : IIMEngine, ILiveIMCallback {

    private var mIMCallback: IIMReceiveMsgCallback? = null

    override fun initEngine() {
        // 注册im消息接收代理
        liveProxy?.setIMCallback(this)
    }

    /**
     * After release, the proxy is null, so initEngine and the SDK call in sendMessage are skipped
     * without error.
     */
    override fun release() {
        liveProxy = null
        mIMCallback = null
    }

    override fun sendMessage(msg: String, map: Map<String, Any>?, callback: IIMSendMsgCallback?) {
        log("sendMessage->IM send message--msg$msg")
        // The map must hold a List<LiveUserBean> under "toUserList" and a String under "roomId";
        // the list's element type is not checked at runtime.
        val toUserList = map?.get("toUserList") as List<LiveUserBean>
        val roomId = map["roomId"] as String
        // 发送自定义消息
        liveProxy?.sendCustomCommand(roomId, msg, toUserList, object : IIMSendMsgCallback {
            override fun sendCallback() {
                log("IM send message--回调")
                callback?.sendCallback()
            }
        })
    }

    override fun setReceiveMsgCallback(callback: IIMReceiveMsgCallback) {
        mIMCallback = callback
    }
}
