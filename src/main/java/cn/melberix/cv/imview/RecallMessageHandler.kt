/*
 * Handles a recalled message by stopping audio that the recalled message is playing and notifying
 * the audio recall callback for audio messages. It then hands the message to
 * messageCache.recallMessage.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.CvIMManager.courseInfo
import cn.melberix.cv.imview.CvIMManager.messageCache
import cn.melberix.cv.imview.CvIMManager.recallAudioMessageCallback
import cn.melberix.cv.imview.CvIMManager.stopAudio
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage

/**
 * 撤回消息
 */

internal object RecallMessageHandler : (Message) -> Unit {
    override fun invoke(it: Message) {
        // Messages that are neither STATUS nor for the current course term are dropped before any
        // cache change.
        if ((it.type == MessageType.STATUS || it.termId == courseInfo?.termId).not()) return
        when (it.type) {
            MessageType.AUDIO -> {
                val audioMessage = it as? AudioMessage
                if (audioMessage?.isPlaying == true) {
                    stopAudio()
                }
                recallAudioMessageCallback?.invoke(it)
            }
            MessageType.AUTO_ASSIST -> {
                val assistMessage = it as? AutoAssistMessage
                if (assistMessage?.isPlaying == true) {
                    stopAudio()
                }
            }

            else -> {}
        }
        messageCache?.recallMessage(it)
    }
}
