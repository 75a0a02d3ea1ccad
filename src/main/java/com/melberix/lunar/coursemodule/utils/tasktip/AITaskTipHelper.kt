/*
 * Drives a CourseTipManager for one course step through a host that implements IAITaskTip.
 * startTaskTip checks the host's gates, builds the manager from the host's task and tips
 * serialized to JSON, and registers on EventBus. Touches, the IM list visibility event and
 * tryToStartNoAction then stop or restart the manager's no-action tracking. destroy releases
 * everything, and must run before a later start can take effect.
 */
package com.melberix.lunar.coursemodule.utils.tasktip

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.ui.tasktip.CourseTipManager
import cn.melberix.ui.tasktip.bean.BubbleLocationByTipsBtn
import com.melberix.lunar.bean.course.CourseTask
import com.melberix.lunar.bean.course.CourseTip
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.component.CSVideoImTeacherView
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.util.GsonUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AITaskTipHelper {

    interface IAITaskTip {

        val taskTipContext: Context?
        val tipsBtn: View?
        val iCourseStep: ICourseStep?
        val courseTask: CourseTask?
        val courseTip: List<CourseTip>?

        fun isTaskTipsAutoShow(): Boolean

        fun hasTaskTipsConfigured(): Boolean
        fun canStartTaskTip(): Boolean
        fun canStartNoAction(): Boolean
    }

    /**
     * Set only by a start that passes every gate, and cleared only by destroy, so repeated
     * startTaskTip calls are ignored until then.
     */
    private var hadStartTaskTip = false
    var taskTipManager: CourseTipManager? = null
        private set
    private var iAITaskTip: IAITaskTip? = null

    /**
     * Only one callback is held; it fires when tips close, or at once on start when auto-show is
     * off.
     */
    private var closeCallback: (() -> Unit)? = null

    fun startTaskTip(iAITaskTip: IAITaskTip) {
        if(hadStartTaskTip){
            return
        }
        if(iAITaskTip.hasTaskTipsConfigured() == false){
            return
        }
        if(iAITaskTip.canStartTaskTip() == false){
            return
        }
        // destroy nulls iAITaskTip, so the host must be stored after it and before
        // createTipManager, which reads it.
        destroy()
        hadStartTaskTip = true
        this.iAITaskTip = iAITaskTip
        // EventBus throws when the object is already registered; that failure is swallowed here.
        runCatching {
            EventBus.getDefault().register(this)
        }
        // destroy has just cleared the manager, so this always builds one; it may still be null
        // without a course step, making later calls no-ops.
        if (taskTipManager == null) {
            taskTipManager = createTipManager()
        }
        // With auto-show, the callback waits until the manager reports the tip ready.
        if (iAITaskTip.isTaskTipsAutoShow()) {
            taskTipManager?.onTaskTipReady {
                closeCallback?.invoke()
            }
        } else {
            closeCallback?.invoke()
        }
    }

    /**
     * DOWN pauses no-action tracking and UP restarts it if the host allows; other actions and a
     * null event change nothing.
     */
    fun handActTouchEvent(event: MotionEvent?) {
        if(iAITaskTip?.hasTaskTipsConfigured() != true){
            return
        }
        if (event?.action == MotionEvent.ACTION_DOWN) {
            taskTipManager?.stopNoAction()
            return
        }
        if (event?.action == MotionEvent.ACTION_UP) {
            if (iAITaskTip?.canStartNoAction() == true) {
                taskTipManager?.onUserInteract()
            }
        }
    }

    fun tryToStartNoAction(isAutoAdd: Boolean) {
        if(iAITaskTip?.hasTaskTipsConfigured() != true){
            return
        }
        if (iAITaskTip?.canStartNoAction() == true) {
            taskTipManager?.onUserInteract()
        } else {
            // When the host disallows tracking, it is stopped only for auto-added calls; otherwise
            // the current state is kept.
            if (isAutoAdd) {
                taskTipManager?.stopNoAction()
            }
        }
    }

    /**
     * Unlike the other handlers, this does not check whether tips are configured.
     */
    fun handleClickTipsBtn() {
        CvIMManager.stopAudio()
        taskTipManager?.onClickTipsView(false)
    }

    fun onResume(){
        taskTipManager?.onResume()
    }

    fun onPause(){
        taskTipManager?.onPause()
    }

    fun destroy() {
        iAITaskTip = null
        // Each teardown step is wrapped on its own so one failure does not skip the rest.
        runCatching {
            taskTipManager?.onStepHide()
        }
        runCatching {
            taskTipManager?.onDestroy()
        }
        taskTipManager = null
        hadStartTaskTip = false
        runCatching {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * While the IM list is shown, tracking stays stopped; hiding it restarts tracking if the host
     * allows.
     */
    @Subscribe
    fun onIMListViewVisibilityEvent(event: CSVideoImTeacherView.IMListViewVisibilityEvent) {
        if(iAITaskTip?.hasTaskTipsConfigured() != true){
            return
        }
        if (event.show) {
            taskTipManager?.stopNoAction()
        } else {
            if (iAITaskTip?.canStartNoAction() == true) {
                taskTipManager?.onUserInteract()
            }
        }
    }

    /**
     * Host values are read at call time, so the host must be set first; a null context is passed
     * through as is.
     */
    fun createTipManager(): CourseTipManager? {
        val context = iAITaskTip?.taskTipContext
        val task = iAITaskTip?.courseTask
        val tip = iAITaskTip?.courseTip
        val taskStr = GsonUtil.parseGson(task)
        val tipStr = GsonUtil.parseGson(tip)
        val courseStep = iAITaskTip?.iCourseStep ?: return null
        return CourseTipManager(
            context = context,
            taskTip = object : TaskTipHelper(courseStep) {

                override fun getTaskTipViewRect(result: (Rect) -> Unit) {
                    val tipsBtn: View? = iAITaskTip?.tipsBtn
                    if (tipsBtn != null) {
                        val tipsBtnLocation = Rect()
                        // If the call fails, the rect stays all zeros and is still reported.
                        runCatching {
                            tipsBtn.getGlobalVisibleRect(tipsBtnLocation)
                        }
                        result.invoke(tipsBtnLocation)
                    } else {
                        // Without a tips button the bubble has no anchor: an empty rect.
                        result.invoke(Rect())
                    }
                }

                // Without a button this returns null, whereas getTaskTipViewRect reports an empty
                // rect.
                override fun getAnimEndLocation(): Rect? {
                    val tipsBtn: View? = iAITaskTip?.tipsBtn
                    if (tipsBtn != null) {
                        val tipsBtnLocation = Rect()
                        runCatching {
                            tipsBtn.getGlobalVisibleRect(tipsBtnLocation)
                        }
                        return tipsBtnLocation
                    }
                    return null
                }

                override fun shouldShowTipGuide(): Boolean {
                    return false
                }

                override fun onTipsClose() {
                    closeCallback?.invoke()
                }

                override fun getBubbleLocationByTipsBtn(): BubbleLocationByTipsBtn {
                    return BubbleLocationByTipsBtn.LEFT
                }

                override fun lastUnlockedTipCompleteUnlocking() {

                }
            },
            taskJson = taskStr,
            tipsJson = tipStr,
            isAutoShow = iAITaskTip?.isTaskTipsAutoShow() ?: false,
            isPopupsWithVoice = false
        )
    }

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }
}
