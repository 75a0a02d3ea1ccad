/*
 * Declares the engine contract that IMProxy forwards to; sendMessage's params and callback default
 * to null, so callers may omit both.
 */
package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)有关引擎的功能抽象
 * 用于：
 *     封装保留该库中即时通讯(IM)的编程能力。
 *     由{IMProxy}进行调用。
 */
interface IIMEngine {
    fun initEngine()
    fun setReceiveMsgCallback(callback: IIMReceiveMsgCallback)
    fun sendMessage(msg: String, params: Map<String, Any>? = null, callback: IIMSendMsgCallback? = null)
    fun release()
}
