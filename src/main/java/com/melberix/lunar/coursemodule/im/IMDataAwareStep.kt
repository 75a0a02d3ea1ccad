package com.melberix.lunar.coursemodule.im

import cn.melberix.cv.imview.entity.OnlineStatus

/**
 * A course step that follows the class IM: the teacher's status, unread messages, whether the
 * step is in front (shown, app in the foreground), and quick replies that ask it to save its work.
 */
interface IMDataAwareStep {

    /** The step is shown in front and the app is in the foreground. */
    val isStepInFront: Boolean

    fun onTeacherStatusChange(status: OnlineStatus) = Unit

    fun onUnreadCountChange(unreadCount: Int, isVisible: Boolean) = Unit

    /** A quick reply asked the steps in front to save their work. */
    fun onImAutoSaveWork() = Unit

    fun onInFront(stepId: String?)

    fun onInBack(stepId: String?)

    fun onStartApp()

    fun onStopApp()

    fun showImCatView(isShowDefaultImButton: Boolean, switchStep: (() -> Unit)?) {
        switchStep?.invoke()
    }
}
