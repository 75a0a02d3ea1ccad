package com.melberix.lunar.livemodule.controller.im

/**
 * IM engine proxy class.
 * Do nothing, just proxy pass through all the call to {@link IIMEngine}
 */
class IMProxy(val engine: IIMEngine) : IIMEngine {
    override fun initEngine() {
        engine.initEngine()
    }

    override fun release() {
        engine.release()
    }

    /**
     * Named arguments follow the static type: params through IIMEngine, map through IMProxy.
     */
    override fun sendMessage(msg: String, map: Map<String, Any>?, callback: IIMSendMsgCallback?) {
        engine.sendMessage(msg, map, callback)
    }

    /**
     * IMManager passes an IMReceiverHandler that wraps its converter.
     */
    override fun setReceiveMsgCallback(callback: IIMReceiveMsgCallback) {
        engine.setReceiveMsgCallback(callback)
    }
}
