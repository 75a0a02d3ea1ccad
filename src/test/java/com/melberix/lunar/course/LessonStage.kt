package com.melberix.lunar.course

import android.app.Activity
import android.view.View
import com.melberix.lunar.activity.QRCodeActivity
import com.melberix.lunar.bean.QrCodeResult
import com.melberix.lunar.coursemodule.CourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.feedback.FeedBackContenBean
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper
import com.melberix.lunar.livemodule.data.LiveApiCountBean
import com.melberix.utils.util.CuActivityUtils

/**
 * For runs (drive's `call`): what happens to a lesson from outside the app's screens, on the screen in front.
 * The live class's end has no sender in the app (nothing dispatches LIVE_OVER): [liveOver] is that signal.
 */
object LessonStage {
    private fun top(): Activity = CuActivityUtils.getTopActivity() ?: throw AssertionError("no activity in front")

    private fun <T> find(v: View, type: Class<T>): T? = CourseFixture.find(v, type)

    /** The student scans a live room's QR code (room id & course id), as QRCodeActivity does with it. */
    @JvmStatic
    fun scanLiveRoom(roomId: String, courseId: String) = QRCodeActivity.jumpCourseLiveDetail(top(), QrCodeResult("$roomId&$courseId", "LIVEROOM"))

    /** The live class is over: its counts (times spoken, rewards, class time in seconds) reach the link in front. */
    @JvmStatic
    fun liveOver(speakNum: Int, awardNum: Int, classSeconds: Int) {
        val link = find(top().window.decorView, CourseLink::class.java) ?: throw AssertionError("no lesson link in front")
        link.actionMgr.dispatcher(CourseAction.LIVE_OVER, LiveApiCountBean(speakNum = speakNum, awardNum = awardNum, classHours = classSeconds))
    }

    /** The editor's feedback form, as 反馈 opens it once the work is saved (the lesson's names and the work's code). */
    @JvmStatic
    fun editorFeedback(courseName: String, stepName: String, miaoCode: String) =
        FeedbackHelper.showFeedbackDialog(top(), FeedBackContenBean(courseName, null, null, null, stepName, null, miaoCode))
}
