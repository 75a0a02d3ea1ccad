package com.melberix.lunar.livemodule.controller.im

/**
 * 即时通讯(IM)有关发送消息事件的功能抽象。
 * 用于：
 *     作为{IIMEngine#sendMessage}的回调参数。
 */
interface IIMSendMsgCallback {
    /** The engine has sent the message. */
    fun sendCallback()
}
