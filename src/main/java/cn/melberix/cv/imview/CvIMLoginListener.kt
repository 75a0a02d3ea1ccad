/*
 * Reacts to the IM engine's login outcome by updating shared state on CvIMManager and reporting to
 * an optional callback. Each path tracks an event, may adjust imState through IMStateSpec, and
 * ends by invoking loginResult with the milliseconds elapsed since startTime.
 */
package cn.melberix.cv.imview

import android.os.SystemClock

import cn.melberix.cv.imview.CvIMManager.appInfo
import cn.melberix.cv.imview.CvIMManager.getHistoryMessage
import cn.melberix.cv.imview.CvIMManager.imState
import cn.melberix.cv.imview.CvIMManager.sendHelper
import cn.melberix.cv.imview.CvIMManager.updateMineIMState
import cn.melberix.cv.imview.CvIMManager.updateTeacherStatus
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.helper.IMStateSpec
import cn.melberix.cv.imview.util.Tracker
import cn.melberix.cv.imview.util.TrackerEvent

import com.melberix.im.engine.IMEngine
import com.melberix.im.listener.IMLoginListener

/**
 * startTime must come from SystemClock.elapsedRealtime for the reported duration to be meaningful;
 * isKickedReconnect is nullable, and only an explicit true runs the offline handling on failure.
 */
class CvIMLoginListener (
        private val isKickedReconnect: Boolean?,
        private val loginResult: ((Long, Boolean, String?) -> Unit)?,
        private val startTime: Long
) :IMLoginListener {
    override fun onLoginSuccess(engine: IMEngine) {
        Tracker.track(TrackerEvent.LoginSuccess)
        if (appInfo?.useNewOnline != true) sendHelper?.sendOnlineStatus(OnlineStatus.ONLINE)
        imState = IMStateSpec.updateMineState(imState, 0)
        getHistoryMessage(isKickedReconnect = isKickedReconnect)
        loginResult?.invoke(SystemClock.elapsedRealtime() - startTime, true, null)
    }

    override fun onLoginFailed(engine: IMEngine, code: Int, msg: String?) {
        // A failure with code 200 leaves imState unchanged, but it is still tracked and reported
        // as failed.
        if (code != 200) imState = IMStateSpec.updateMineState(imState, 1)
        Tracker.track(TrackerEvent.LoginFailed) {
            put("code", code)
            put("msg", msg)
        }
        if (isKickedReconnect == true) {
            updateMineIMState(2)
            updateTeacherStatus(OnlineStatus.OFFLINE)
        }
        loginResult?.invoke(SystemClock.elapsedRealtime() - startTime, false, "imsdk登录失败")
    }
}
