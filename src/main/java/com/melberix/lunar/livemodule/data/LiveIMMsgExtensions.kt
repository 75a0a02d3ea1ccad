/*
 * Extension functions wrap an IMHandlerMsg payload in an IMMessage and send it as JSON through
 * LiveManager.imService, either to one user, to everyone, to the teacher or to the assistant.
 * Before sending, generate fills the envelope from LiveManager's room and user state. findEnum
 * maps the handler back to its enum entry, which names the message type. When imService is null,
 * every send call does nothing.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.livemodule.config.formatLiveUid
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.im.IMMessage
import com.melberix.lunar.livemodule.controller.service.LiveIMService
import com.melberix.lunar.util.GsonUtil
import java.util.UUID

fun <T : IMHandlerMsg> T.send2Who(handler: IMCommandHandler<T>, toUserId: String) {
    val message = IMMessage<T>().generate(handler, this)
    LiveManager.imService?.sendCommand2Student(toUserId, GsonUtil.getInstance().toJson(message))
}

fun <T : IMHandlerMsg> T.send2All(handler: IMCommandHandler<T>) {
    val message = IMMessage<T>().generate(handler, this)
    LiveManager.imService?.sendCommand2All(GsonUtil.getInstance().toJson(message))
}

fun <T : IMHandlerMsg> T.send2Teacher(handler: IMCommandHandler<T>) {
    val message = IMMessage<T>().generate(handler, this)
    LiveManager.imService?.sendCommand2Teacher(GsonUtil.getInstance().toJson(message))

}

fun <T : IMHandlerMsg> T.send2Assistant(handler: IMCommandHandler<T>) {
    val message = IMMessage<T>().generate(handler, this)
    LiveManager.imService?.sendCommand2Assistant(GsonUtil.getInstance().toJson(message))
}

@Suppress("UNCHECKED_CAST")
fun <T : IMHandlerMsg> IMMessage<T>.generate(handler: IMCommandHandler<T>, t: Any): IMMessage<T> {
    sendTime = System.currentTimeMillis()
    // The type is the matching enum entry's name, or an empty string when no entry holds this
    // handler.
    messageType = handler.findEnum()?.name ?: ""
    roomId = LiveManager.roomId
    fromUserId = LiveManager.userId.formatLiveUid()
    content = t as T
    // 消息id由发送者、发送时间和消息类型生成
    messageId = UUID("${fromUserId}$sendTime".hashCode().toLong(), messageType.hashCode().toLong()).toString()
    return this
}

/**
 * 根据handler找到对应的命令枚举
 */

fun IMCommandHandler<*>.findEnum(): LiveIMService.IMHandlerEnum? {
    // Scans the entries in declaration order, comparing handlers with equals, and returns the
    // first match.
    LiveIMService.IMHandlerEnum.values().forEach {
        if (it.handler == this) {
            return it
        }
    }
    return null
}
