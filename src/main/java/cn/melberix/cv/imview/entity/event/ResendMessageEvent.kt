package cn.melberix.cv.imview.entity.event

import cn.melberix.cv.imview.entity.Message

/**
 * 重新发送失败的消息
 */
data class ResendMessageEvent(
        val message: Message
)
