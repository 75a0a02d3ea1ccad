/*
 * Callbacks through which the IM layer tells a host about several kinds of change. These cover a
 * kick by another device, incoming teacher messages of several kinds, teacher status, connection,
 * quick replies, chat view display and unread counts. Methods with empty default bodies are
 * optional to override. onKickedByOtherDevice, the four Message receivers, onTeacherStatusChange
 * and onSendQuickReplyMessage must be implemented.
 */
package cn.melberix.cv.imview.listener

import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.entity.msg.ViolationMessage
import cn.melberix.cv.imview.http.model.TeacherResponse

/**
 * 描述:与IM相关的各种数据发生改变时回调
 */
interface OnIMDataChangeListener {

    fun onKickedByOtherDevice()

    /**
     * 接收老师作品点评消息
     */
    fun onReceiveWorkMessage(msg: Message?)

    /**
     * 接收老师题目消息
     */
    fun onReceiveQuestionMessage(msg: Message?)

    /**
     * 接收呼叫老师消息
     */
    fun onReceiveCallMessage(msg: Message?)

    /**
     * 接收到老师接受共享屏幕消息
     */
    fun onReceiveScreenShareMessage(msg: Message?)

    /**
     * 老师在线状态发生变化时回调
     */
    fun onTeacherStatusChange(status: OnlineStatus?)

    /**
     * 接收KN课程助手的消息
     */
    fun onReceiveKnPartnerMessage(msg: Message) {}

    /**
     * 接收KN课程助手的老师应答消息
     */
    fun onReceiveAutoAssistMessage(msg: AutoAssistMessage) {}


    /**
     * 违规信息回调
     */
    fun onReceiveViolationMessage(msg: ViolationMessage) {}

    /**
     * IM连接回调
     */
    fun onIMConnected() {}

    /**
     * 发送快捷回复后清理列表
     */
    fun onSendQuickReplyMessage(reply: TeacherResponse.QuickReply?)

    /**
     * 展示聊天界面时回调
     */
    fun onShowImChatView() {}

    /**
     * Both unread-count overloads default to no-ops and neither forwards to the other, so an
     * implementer must override the form the caller actually invokes.
     */
    fun onUnreadCountChange(count: Int) {}

    fun onUnreadCountChange(unreadCount: Int, showNewMessageTip: Boolean) {}

}
