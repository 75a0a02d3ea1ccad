/*
 * Splits a list of tips into unlocked and locked ones and shows them in a right-side popup. Only
 * tips with trigger type 2 can be locked. An idle timer unlocks each one once its noOpsTime is
 * reached, saves that in the key-value store under a key from kvDbKey, adds it to the open popup
 * and reports it through newUnlockCallback. The timer runs only while the popup is hidden: showing
 * the popup stops it and dismissing restarts it. Tapping a tip may open a feedback popup, limited
 * by time since the last feedback and a random draw.
 */
package cn.melberix.ui.tasktip.core

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import cn.melberix.core.CuKV
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.BasePopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupPosition
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.cv.popup.util.KeyboardUtils
import cn.melberix.ui.tasktip.ITaskTip
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.bean.Task
import cn.melberix.ui.tasktip.bean.Tip
import cn.melberix.ui.tasktip.utils.TimerHelper
import cn.melberix.ui.tasktip.utils.dimension

import com.melberix.utils.util.CuAdaptUtils
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.CuTimeUtils

import kotlin.math.abs
import kotlin.math.min

class TaskTipsController(private val taskTip: ITaskTip?, private val task: Task?, private val tips: List<Tip>?, private val dismissCallback: (() -> Unit)?, private val newUnlockCallback: ((tip: Tip) -> Unit)?) {
    /**
     * Tips still locked. getUnlockedTips rebuilds this list and the timer drains it, so an empty
     * list means the timer has nothing left to do.
     */
    private val unUnlockTips by lazy {
        mutableListOf<Tip>()
    }
    /**
     * Set by the timer when it unlocks a tip and never reset here; each new TaskTipsPopup receives
     * it.
     */
    var hasNewUnlockedTip = false
    private var taskTipsPopup: TaskTipsPopup? = null
    private var popup: CustomPopup? = null

    // Counts idle time and unlocks the no-op tips whose threshold has been reached
    private val timerHelper: TimerHelper by lazy {
        // A tip unlocks when the elapsed time is at least its noOpsTime, and a null noOpsTime
        // counts as 0. For example, at time 30, tips needing 10 and 30 unlock, while a tip needing
        // 45 stays locked.
        TimerHelper { time ->
            val iterable = unUnlockTips.iterator()
            while(iterable.hasNext()) {
                val tip = (iterable.next() as Tip)
                if (time >= (tip.noOpsTime ?: 0)) {
                    CuKV.get("kv_db_file_name").putBoolean(kvDbKey(taskTip?.getTipUnlockPreKey(), tip.seq), true)
                    // Removing through the iterator lets the list shrink during the loop without a
                    // concurrent-modification error.
                    iterable.remove()
                    hasNewUnlockedTip = true
                    (popup?.popupView as? TaskTipsPopup)?.addTip(tip)
                    newUnlockCallback?.invoke(tip)
                }
            }
            if(unUnlockTips.isEmpty()) {
                timerHelper.stop()
            }
        }
    }

    init {
        // Fills the locked list at construction, so startNoAction can run the timer before any
        // popup is built.
        getUnlockedTips(tips)
    }

    fun startNoAction() {
        // Idle time is not counted while the popup is visible.
        if (popup?.isShow() == true) {
            return
        }
        if (unUnlockTips.isEmpty().not()) {
            timerHelper.start()
        }
    }

    fun stopNoAction() {
        timerHelper.stop()
    }

    fun generateTaskTipsPopupView(context: Context, showFeedback: Boolean?, showTaskView: Boolean?, showRemindSwitchTip: Boolean?): BasePopupView {
        // When both flags are true, every tip is shown whatever its lock state. The locked list is
        // cleared and the timer stopped, so no later unlocks fire. Otherwise only unlocked tips
        // are shown and the locked list is recomputed.
        val tipList = if (showTaskView == true && showRemindSwitchTip == true) {
            unUnlockTips.clear()
            timerHelper.stop()
            tips
        } else getUnlockedTips(tips)
        return TaskTipsPopup(context, task, tipList, hasNewUnlockedTip, showTaskView, { popupView, view, tipType, exposureLocation ->
            showFeedbackOrDismiss(context, popupView, view, tipType, exposureLocation, showFeedback)
        }, { videoPath ->
            taskTip?.getCacheVideo(videoPath)
        }).apply {
            // Kept so that resume, pause and isVideoPlaying can reach the current view.
            taskTipsPopup = this
        }
    }

    fun showPopup(context: Context, showFeedback: Boolean?, showTaskView: Boolean?, showRemindSwitchTip: Boolean?) {
        // The popup is built only once, so the flags passed on later calls do not change its
        // content.
        if (popup == null) {
            val screenWidth = CuScreenUtils.getAppScreenWidth() - CuAdaptUtils.dp2px(60.0F)
            // Width is the screen width minus 60 dp, capped at the height times 206/125 in integer
            // math. For example, with a 2000 px width, a 1000 px height and 60 dp = 180 px, the
            // width is min(1820, 1648) = 1648.
            val maxWidth = min(screenWidth, CuScreenUtils.getAppScreenHeight() * 206 / 125)
            popup = CvPopup.with(context)
                .config(PopupOptions()
                    .hasShadowBg(true)
                    .popupPosition(PopupPosition.Right)
                    .popupWidth(maxWidth)
                    .shadowBgColor(ContextCompat.getColor(context, R.color.tt_black_trans_70))
                    .isViewMode(true)
                    .enableDrag(false)
                    .hasStatusBar(true)
                    .hasNavigationBar(true)
                    .setOnShowCallback { view ->
                        stopNoAction()
                        view?.requestFocus()
                        view?.let { _view -> KeyboardUtils.hideSoftInput(_view) }
                    }
                    .setOnDismissCallback { view ->
                        dismissCallback?.invoke()
                        startNoAction()
                    }
                )
                .asCustom(generateTaskTipsPopupView(context, showFeedback, showTaskView, showRemindSwitchTip))
        }
        popup?.show()
    }

    fun isAllTipUnlocked() = unUnlockTips.isEmpty()

    fun dismiss() {
        if (popup?.isShow() == true) {
            popup?.dismiss()
        }
    }

    /**
     * Also clears the locked list even when tips is null, in which case it returns null.
     */
    private fun getUnlockedTips(tips: List<Tip>?): List<Tip>? {
        unUnlockTips.clear()
        return tips?.run {
            val unlockedTips = mutableListOf<Tip>()
            forEach {
                val isUnlocked = checkUnlocked(it)
                if (!isUnlocked) {
                    unUnlockTips.add(it)
                }
                if (isUnlocked) {
                    unlockedTips.add(it)
                }
            }
            unlockedTips
        }
    }

    private fun checkUnlocked(tip: Tip): Boolean {
        // Only trigger type 2 reads the stored flag; any other type counts as unlocked.
        if (tip.triggerType == 2) {
            return CuKV.get("kv_db_file_name").getBoolean(kvDbKey(taskTip?.getTipUnlockPreKey(), tip.seq), false)
        }
        return true
    }

    private fun showFeedbackOrDismiss(context: Context, positiveFeedbackView: TaskTipsPopup?, view: View?, triggerType: String, triggerInputString: String, showFeedback: Boolean?) {
        // A missing timestamp reads as 0, which lies far in the past, so the first check counts as
        // expired.
        val lastTime = CuKV.get("kv_db_file_name").getLong("last_show_feedback_timestamp", 0L)
        if (!canShowFeedback(lastTime)) {
            positiveFeedbackView?.dismiss()
            return
        }
        if(showFeedback == true) {
            // Anchored 5 dp beside the tapped view. The timestamp is written only when the user
            // answers.
            CvPopup.with(context)
                .config(PopupOptions()
                    .isTouchThrough(false)
                    .isDestroyOnDismiss(true)
                    .atView(view)
                    .offsetX(context.dimension(R.dimen.dp_5)).isViewMode(true).hasShadowBg(false)
                )
                .asCustom(TipFeedbackPopup(context, view) { tipId, isPositive ->
                    if (isPositive) {
                        // A negative answer leaves the tips popup open.
                        positiveFeedbackView?.dismiss()
                    }
                    CuKV.get("kv_db_file_name").putLong("last_show_feedback_timestamp", System.currentTimeMillis())
                    taskTip?.onTipFeedbackClick(tipId, triggerType, triggerInputString)
                }).show()
        } else {
            positiveFeedbackView?.dismiss()
        }
    }

    private fun canShowFeedback(lastTime: Long): Boolean {
        var expired = true
        // Span from now in whole days. abs treats a timestamp in the future the same way as one in
        // the past.
        val timeInterval = CuTimeUtils.getTimeSpanByNow(lastTime, 1000 * 60 * 60 * 24)
        if (abs(timeInterval) <= 30L) {
            expired = false
        }
        //已经过去了30天，有30%的概率展示反馈
        if (expired) {
            // The range 0..100 holds 101 values and 30 of them are below 30, so the chance is
            // 30/101.
            val canShow = (0..100).random() < 30
            return canShow
        } else {
            return false
        }
    }

    fun resume() {
        taskTipsPopup?.resumeVideo()
    }

    fun pause() {
        taskTipsPopup?.pauseVideo()
        // Stops both the video and the task audio, while resume restarts only the video.
        taskTipsPopup?.stopTaskAudio()
    }

    fun isVideoPlaying() = taskTipsPopup?.isVideoPlaying() ?: false

    companion object {
        /**
         * For example, prefix "abc" and key 3 give "unlockType_abc_3". A null prefix leaves an
         * empty segment, and a null key becomes 0.
         */
        fun kvDbKey(prefix: String?, key: Int?, type: String = "unlockType"): String
            = "${type}_${prefix ?: ""}_${key ?: 0}"
    }
}
