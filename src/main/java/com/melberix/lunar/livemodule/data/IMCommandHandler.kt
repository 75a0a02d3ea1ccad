/*
 * One singleton handler per IM message type, each sending its message by calling a send method on
 * the message itself and passing the handler along. The default send goes through send2All. The
 * class-work, hands-up, step-finish and answer handlers override it to use send2Teacher. The
 * synergy handler picks its target from LiveManager.role.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.controller.im.IIMMsgReceiver

/**
 * The generic bound ties each object to exactly one message class, so handing a handler the wrong
 * message type fails at compile time.
 */
sealed class IMCommandHandler<T : IMHandlerMsg> : IIMMsgReceiver<T> {
    override fun send(content: T) = content.send2All(this)

    /**
     * This handler and OpenStudentWorkHandler share IMCommitWork but route it differently: here
     * through send2Teacher, there through the inherited send2All.
     */
    object ClassWorkHandler : IMCommandHandler<IMCommitWork>() {
        override fun send(content: IMCommitWork) = content.send2Teacher(this)
    }

    object ClassEndHandler : IMCommandHandler<IMEndClassMsg>()

    object CollectStudentWorkHandler : IMCommandHandler<IMRequireWork>()

    object OpenStudentWorkHandler : IMCommandHandler<IMCommitWork>()

    object ClassWhiteboardHandler : IMCommandHandler<IMWhiteboardSwitchMsg>()

    object ClassHandsUpHandler : IMCommandHandler<IMHandsUpMsg>() {
        override fun send(content: IMHandsUpMsg) = content.send2Teacher(this)
    }

    object ClassStepFinishHandler : IMCommandHandler<IMCompleteStepMsg>() {
        override fun send(content: IMCompleteStepMsg) = content.send2Teacher(this)
    }

    object ClassVideoHandler : IMCommandHandler<IMVideoOperateMsg>()

    object ClassScreenshots : IMCommandHandler<IMScreenshotsMsg>()

    object ScreenCaptureHandler : IMCommandHandler<IMScreenSharePermissionMsg>()

    object SendCountDownTimeHandler : IMCommandHandler<IMSendCountDownTimeMsg>()

    object ClassEditStatusHandler : IMCommandHandler<IMEditStatusMsg>() {
        // 编辑状态主要用于广播(助教/老师/学生都可以接收到）
        override fun send(content: IMEditStatusMsg) = content.send2All(this)
    }

    object ClassGiftHandler : IMCommandHandler<IMRewardMsg>()

    object ClassAnswerHandler : IMCommandHandler<IMAnswerMsg>() {
        override fun send(content: IMAnswerMsg) = content.send2Teacher(this)
    }

    object StepChangeHandler : IMCommandHandler<IMChangeCourseStepMsg>()

    object SystemCameraHandler : IMCommandHandler<IMCameraPermissionMsg>()

    object SystemWhiteBoardHandler : IMCommandHandler<IMWhiteboardPermissionMsg>()

    object SystemMicrophoneHandler : IMCommandHandler<IMMicrophonePermissionMsg>()

    // 直播互动权限
    object PermissionStatusHandler : IMCommandHandler<IMPermissionMsg>()

    object NetWorkStatusHandler : IMCommandHandler<IMNetworkStatusMsg>()

    object InviteInteractionHandler : IMCommandHandler<IMInviteInteractionMsg>()

    object SynergyResourceHandler : IMCommandHandler<SynergyInfoMsg>() {
        override fun send(content: SynergyInfoMsg) {
            // role 2 sends to the assistant, role 3 sends to the message's user
            val role = LiveManager.role
            // Any role other than 2 or 3 sends nothing.
            if (role == 2) {
                content.send2Assistant(this)
            } else if (role == 3) {
                // A null userId means the message is silently dropped.
                content.userId?.let { content.send2Who(this, it) }
            }
        }
    }
}
