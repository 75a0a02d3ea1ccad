/*
 * Applies a send result to the view and cache, and on success triggers follow-up callbacks chosen
 * by the message kind.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.CvIMManager.imViewRef
import cn.melberix.cv.imview.CvIMManager.imViewType
import cn.melberix.cv.imview.CvIMManager.messageCache
import cn.melberix.cv.imview.CvIMManager.playTipAudioCallback
import cn.melberix.cv.imview.CvIMManager.taskFlowStartCallback
import cn.melberix.cv.imview.entity.IMViewType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.entity.msg.TextMessage
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.util.isNeedAddMessage

internal object SendMessageResultHandler : (SendMessage) -> Unit {
    override fun invoke(message: SendMessage) {
        // A message that is already cached is only refreshed in the view. A new one is appended
        // only if isNeedAddMessage accepts it, so a resend does not appear twice.
        if (messageCache?.cacheMessages?.contains(message) == true) {
            imViewRef?.get()?.updateData(message)
        } else if (isNeedAddMessage(message)) {
            messageCache?.checkNeedAddSegmentLine(message)
            messageCache?.addNewMessage(message)
        }

        if (message.sendStatus == SendStatus.SUCCESS) {
            // Text maps to its textType and audio maps to 0. For example, audio starts task flow
            // 1, textType 2 starts flow 2, and textType 1 plays tip audio only in the OLD view.
            // Other values do nothing.
            val type = when (message) {
                is TextMessage -> {
                    message.textType
                }
                is AudioMessage -> {
                    0
                }
                else -> null
            }
            when (type) {
                0 -> taskFlowStartCallback?.invoke(1)
                2 -> taskFlowStartCallback?.invoke(2)
                1 -> {
                    if (imViewType == IMViewType.OLD) {
                        playTipAudioCallback?.invoke(1)
                    }
                }
                else -> {
                }
            }
        }
    }
}
