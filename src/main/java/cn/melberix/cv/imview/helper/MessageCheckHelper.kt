/*
 * Single object exposing checkMessage, which takes a possibly null SendMessage and a Boolean
 * result callback.
 */
package cn.melberix.cv.imview.helper

import cn.melberix.cv.imview.entity.msg.send.SendMessage

object MessageCheckHelper {

    /**
     *  检查发送消息
     */
    fun checkMessage(message: SendMessage?, result: (Boolean) -> Unit) {
    }

}
