/*
 * Outgoing commands go through one private send, which wraps the JSON with the recipient list and
 * the room id and hands it to the IM proxy. Recipients are looked up in LiveManager.userService at
 * the moment of sending. If that service is missing, the message is still passed on with an empty
 * recipient list. If imManager or its proxy is null, nothing is sent. IMHandlerEnum pairs each
 * command name with the handler object that processes it. Incoming commands reach views through
 * callbackSet.
 */
package com.melberix.lunar.livemodule.controller.service

import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.LiveProxy
import com.melberix.lunar.livemodule.controller.im.IIMMsgConverter
import com.melberix.lunar.livemodule.controller.im.IMManager
import com.melberix.lunar.livemodule.data.IMCommandHandler
import com.melberix.lunar.livemodule.data.LiveUserBean
import com.melberix.lunar.livemodule.view.ILiveIMViewCallback

/**
 * 课堂的即时通讯(IM)命令服务：把课堂命令（举手、交作业、完成步骤……）发给老师、助教、某个学生或所有人，
 * 并把收到的老师命令（点名举手、收作业、倒计时）交给界面回调。
 */
class LiveIMService(
    liveProxy: LiveProxy?,
    private val imManager: IMManager?
) : BaseLiveService<ILiveIMViewCallback>(liveProxy), IIMMsgConverter {

    /** 课堂 IM 命令类型：消息里 messageType 为枚举名，按它找到处理命令的 handler */
    enum class IMHandlerEnum(val handler: IMCommandHandler<*>) {
        /**
         * Renaming a constant changes the command name it matches, so the names must stay in step
         * with the other side of the IM channel.
         */
        CLASS_WORK(IMCommandHandler.ClassWorkHandler),
        CLASS_END(IMCommandHandler.ClassEndHandler),
        COLLECT_STUDENT_WORK(IMCommandHandler.CollectStudentWorkHandler),
        OPEN_STUDENT_WORK(IMCommandHandler.OpenStudentWorkHandler),
        CLASS_WHITEBOARD(IMCommandHandler.ClassWhiteboardHandler),
        CLASS_HANDS_UP(IMCommandHandler.ClassHandsUpHandler),
        CLASS_STEP_FINISH(IMCommandHandler.ClassStepFinishHandler),
        CLASS_VIDEO(IMCommandHandler.ClassVideoHandler),
        CLASS_SCREENSHOTS(IMCommandHandler.ClassScreenshots),
        SCREEN_CAPTURE(IMCommandHandler.ScreenCaptureHandler),
        SEND_COUNT_DOWN_TIME(IMCommandHandler.SendCountDownTimeHandler),
        CLASS_EDIT_STATUS(IMCommandHandler.ClassEditStatusHandler),
        CLASS_GIFT(IMCommandHandler.ClassGiftHandler),
        CLASS_ANSWER(IMCommandHandler.ClassAnswerHandler),
        STEP_CHANGE(IMCommandHandler.StepChangeHandler),
        SYSTEM_CAMERA(IMCommandHandler.SystemCameraHandler),
        SYSTEM_WHITE_BOARD(IMCommandHandler.SystemWhiteBoardHandler),
        SYSTEM_MICROPHONE(IMCommandHandler.SystemMicrophoneHandler),
        PERMISSION_STATUS(IMCommandHandler.PermissionStatusHandler),
        NETWORK_STATUS(IMCommandHandler.NetWorkStatusHandler),
        INVITE_INTERACTION(IMCommandHandler.InviteInteractionHandler),
        SYNERGY_RESOURCE(IMCommandHandler.SynergyResourceHandler)
    }

    /** 界面回调集合 */
    val callbackSet
        get() = mCallbackSet

    /**
     * The service keeps no state of its own to prepare.
     */
    override fun init() {
    }

    fun sendCommand2All(json: String) {
        send(json, LiveManager.userService?.userList ?: emptyList())
    }

    fun sendCommand2Teacher(json: String) {
        // listOfNotNull turns a missing teacher into an empty list. This never throws; the proxy
        // is then given no recipients.
        send(json, listOfNotNull(LiveManager.userService?.teacher))
    }

    fun sendCommand2Assistant(json: String) {
        send(json, listOfNotNull(LiveManager.userService?.assistant))
    }

    fun sendCommand2Student(toUserId: String, json: String) {
        // Every user whose uid equals toUserId is included. If no uid matches, the recipient list
        // is empty.
        send(json, LiveManager.userService?.userList?.filter { it.uid == toUserId } ?: emptyList())
    }

    private fun send(json: String, users: List<LiveUserBean>) {
        // roomId is read again at each send, so commands follow the current room. The message is
        // dropped without notice when imManager or imProxy is null.
        imManager?.imProxy?.sendMessage(json, mapOf("toUserList" to users, "roomId" to LiveManager.roomId), null)
    }
}
