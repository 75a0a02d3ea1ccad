/*
 * Dispatches each incoming message by type to the message cache, unread counter and listeners held
 * on CvIMManager. Chat-like messages, and call messages that qualify, are appended to the cache
 * and raise the unread count. STATUS messages update the teacher's online state, and the other
 * types go to their own listener or callback. Messages for another course term are ignored unless
 * they are STATUS messages.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.CvIMManager.courseInfo
import cn.melberix.cv.imview.CvIMManager.handleScreenShare
import cn.melberix.cv.imview.CvIMManager.iMScreenShotListener
import cn.melberix.cv.imview.CvIMManager.messageCache
import cn.melberix.cv.imview.CvIMManager.onIMDataChangeListener
import cn.melberix.cv.imview.CvIMManager.onUnreadCountChange
import cn.melberix.cv.imview.CvIMManager.receiveAudioMessageCallback
import cn.melberix.cv.imview.CvIMManager.receiveStrategyMessageCallback
import cn.melberix.cv.imview.CvIMManager.sendIMOnline
import cn.melberix.cv.imview.CvIMManager.teacherInfo
import cn.melberix.cv.imview.CvIMManager.unreadMsgCount
import cn.melberix.cv.imview.CvIMManager.updateTeacherStatus
import cn.melberix.cv.imview.entity.CallInfo
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.entity.msg.CallMessage
import cn.melberix.cv.imview.entity.msg.ScreenShareMessage
import cn.melberix.cv.imview.entity.msg.SnapShotMessage
import cn.melberix.cv.imview.entity.msg.SnapShotStatus
import cn.melberix.cv.imview.entity.msg.ViolationMessage
import cn.melberix.cv.imview.helper.ScreenShotModuleReporter
import cn.melberix.cv.imview.util.isNeedAddMessage

/**
 * 接收老师消息
 */

internal object ReceiveMessageHandler : (Message) -> Unit {
    override fun invoke(it: Message) {
        // This is the same term filter as in recall handling: only STATUS messages skip the termId
        // comparison.
        if ((it.type == MessageType.STATUS || it.termId == courseInfo?.termId).not()) return
        when (it.type) {
            (MessageType.TEXT), (MessageType.IMAGE),
            (MessageType.AUDIO), (MessageType.VIDEO),
            (MessageType.AUTO_ASSIST),(MessageType.IM_KN_PARTNER), (MessageType.IM_KN_PARTNER_NEW) -> {
                // A message already in the cache is skipped entirely. A repeated delivery
                // therefore neither duplicates the entry nor bumps the unread count twice, and
                // this relies on the message's equality.
                if (messageCache?.cacheMessages?.contains(it) == true) return@invoke
                messageCache?.checkNeedAddSegmentLine(it)
                messageCache?.addNewMessage(it)
                unreadMsgCount++
                onUnreadCountChange(unreadMsgCount, true)
                // Only received audio reaches the audio callback, which requires isSendMode to be
                // exactly false, not null.
                if (it.type == MessageType.AUDIO && it.isSendMode == false) {
                    receiveAudioMessageCallback?.invoke(it)
                }

                if (it.type == MessageType.IM_KN_PARTNER_NEW) {
                    onIMDataChangeListener?.onReceiveKnPartnerMessage(it)
                }
                if (it.type == MessageType.AUTO_ASSIST && it is AutoAssistMessage) {
                    onIMDataChangeListener?.onReceiveAutoAssistMessage(it)
                }
            }
            MessageType.WORK -> {
                onIMDataChangeListener?.onReceiveWorkMessage(it)
            }
            MessageType.QUESTION -> {
                onIMDataChangeListener?.onReceiveQuestionMessage(it)
            }
            MessageType.STATUS -> {
                // A null value becomes the text NULL before lookup, and valueOf throws
                // IllegalArgumentException for any text that names no OnlineStatus constant.
                val onlineStatus = OnlineStatus.valueOf(it.value.toString().uppercase())
                if (onlineStatus == OnlineStatus.LOGIN) {
                    sendIMOnline(true)
                }
                updateTeacherStatus(onlineStatus)
            }
            MessageType.SYSTEM -> {
                // System messages are cached with the extra argument false and never change the
                // unread count.
                messageCache?.addNewMessage(it, false)
            }
            MessageType.VOICE_CALL, MessageType.VIDEO_CALL -> {
                (it as? CallMessage)?.callInfo?.apply {
                    // The teacher's name and avatar replace the call info's values only when they
                    // are non-empty, so blank teacher data keeps the original values.
                    if (!teacherInfo?.name.isNullOrEmpty()) {
                        name = teacherInfo?.name
                    }
                    if (!teacherInfo?.avatar.isNullOrEmpty()) {
                        avatar = teacherInfo?.avatar
                    }
                }
                onIMDataChangeListener?.onReceiveCallMessage(it)
                // The listener sees every call message, but only those accepted by
                // isNeedAddMessage are cached. Of those, only calls whose status is in
                // SHOW_UNREAD_RED_SET raise the unread count.
                if (isNeedAddMessage(it)) {
                    messageCache?.checkNeedAddSegmentLine(it)
                    messageCache?.addNewMessage(it)
                    if (CallInfo.SHOW_UNREAD_RED_SET.contains((it as? CallMessage)?.callInfo?.status)) {
                        unreadMsgCount++
                        onUnreadCountChange(unreadMsgCount, true)
                    }
                }
            }
            MessageType.SCREEN_SHARE -> {
                handleScreenShare(it as? ScreenShareMessage)
            }
            MessageType.VIOLATION -> {
                (it as? ViolationMessage)?.let { violationMessage ->
                    onIMDataChangeListener?.onReceiveViolationMessage(violationMessage)
                }
            }

            MessageType.IM_STRATEGY -> {
                receiveStrategyMessageCallback?.invoke(it)
            }

            MessageType.SNAP_SHOT -> {
                val message = it as? SnapShotMessage
                val info = message?.snapShotInfo
                // The start report needs a SnapShotMessage with RECEIVE status, but the listener
                // below is notified even when the cast fails.
                if (message != null && info?.status == SnapShotStatus.RECEIVE.value) {
                    ScreenShotModuleReporter.reportTeacherStartOnSignalReceived(info?.requestId, message.snapShotInfo?.teacherId)
                }
                iMScreenShotListener?.onReceiveSnapShotMessage(it)
            }
            else -> {
            }
        }
    }
}
