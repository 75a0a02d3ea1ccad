package com.melberix.im.listener

import com.melberix.im.model.IMMessage

/**
 * Both callbacks receive the message involved; a recall passes the recalled message.
 */
interface IMReceiveMessageListener {

    /**
     * 发送来的消息
     * @param message 消息
     */
    fun onReceiveMessage(message: IMMessage)

    /**
     * 消息被撤回
     * @param message 消息
     */
    fun onRecallMessage(message: IMMessage)

}
