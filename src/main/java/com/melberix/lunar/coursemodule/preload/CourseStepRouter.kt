/*
 * Switches the course between its step pages and keeps track of the step on screen (curStep) and
 * the one before it (lastStep). goStep takes the target step from the preload manager and passes
 * it to route. If the step is fully preloaded, route swaps pages at once. Otherwise it shows a
 * transition animation and stores two callbacks, which onReceiver runs when the transition and
 * approach-animation actions arrive. Those callbacks hide the old page, show the new one, start a
 * dwell timer and preload what comes next. Dwell time is reported when the step switches, when the
 * page pauses and when the link completes.
 */
package com.melberix.lunar.coursemodule.preload

import com.melberix.lunar.coursemodule.data.isFromPreviousStepByOrder

import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.coursemodule.CourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.action.ICourseAction
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.step.CSKidsFragment
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.sdk.stat.CmHelper

/**
 * 环节页面路由器
 */
class CourseStepRouter(
    private val parser: ICourseStepParser?,
    private val fm: FragmentManager,
    private val courseLink: CourseLink
) : ICourseAction {
    /**
     * 用来判断是否需要显示入场动画
     */
    private var isApproachAnimShowed = false

    /**
     * 当前显示的环节页
     */
    private var curStep: ICourseStep? = null

    /**
     * 上一个环节页
     */
    private var lastStep: ICourseStep? = null

    /**
     * 从前台消失通知过渡页显示结束callback
     */
    private var transShowEndCallback: (() -> Unit)? = null

    /**
     * 从前台消失通知过渡页隐藏结束callback
     */
    private var transHideEndCallback: (() -> Unit)? = null

    /**
     * Created lazily, so the preload manager is only built on the first step change.
     */
    private val preloadMgr: CSPreloadManager by lazy { CSPreloadManager(courseLink, parser, fm) }
    private var beginShowTime: Long = 0
    /**
     * These are the only actions onReceiver handles. A new list is built on every read.
     */
    override val actions: List<CourseAction>
        get() {
            return arrayListOf(
                CourseAction.ON_TRANSITION_HIDE_END,
                CourseAction.ON_TRANSITION_SHOW_END,
                CourseAction.APPROACH_ANIM_END
            )
        }

    /**
     * 跳转到第一个环节页
     */
    internal fun goFirstStep(targetStepData: NormalDetailStep) {
        // When the parser reports a begin animation, ON_TRANSITION_SHOW_END is held back until
        // APPROACH_ANIM_END clears this flag. A null parser counts as no animation.
        isApproachAnimShowed = parser?.hasBeginAnim() ?: false
        parser?.firstInitStepId = targetStepData.id
        goStep(targetStepData, isFirst = true)
    }

    /**
     * 跳转到下一个环节页
     */
    internal fun goNextStep() {
        // Nothing happens when there is no current step, no current data, or no next step data.
        curStep?.currentStepData?.let { currentStepData ->
            parser?.stepFinder?.getNextStepData(currentStepData.id)?.let {
                // Only forward navigation sets this flag. goPreStep passes the previous step
                // unmarked.
                it.isFromPreviousStepByOrder = true
                goStep(it)
            }
        }
    }

    /**
     * 跳转到上一个环节页
     */
    internal fun goPreStep() {
        curStep?.currentStepData?.let { currentStepData ->
            parser?.stepFinder?.getPreviousStepData(currentStepData.id)?.let { goStep(it) }
        }
    }

    /**
     * 根据配置信息启动环节页
     *
     * @param targetStepData 参数
     */
    internal fun goStep(
        targetStepData: NormalDetailStep,
        isFirst: Boolean = false
    ) {
        log("===================================router begin===================================")
        // lastStep must be taken before curStep is replaced, because route and the transition
        // callbacks hide lastStep and report how long it was on screen.
        lastStep = curStep
        curStep = preloadMgr.getStep(targetStepData)
        // A null id is passed on as an empty string.
        courseLink.parser?.updateMaxUnlockStep(targetStepData.id.orEmpty())
        route(targetStepData, isFirst)
        // The point is sent with the previous step's id. If there was no previous step, as on the
        // first step, the fixed "环节页" label is sent instead. A previous step without data sends an
        // empty string.
        courseLink.point(lastStep?.let { it.currentStepData?.id ?: "" } ?: "环节页", targetStepData)
    }

    /**
     * There are three cases. A preloaded and complete step switches at once. A preloaded but
     * incomplete step, or a step without preloading, waits behind the transition animation.
     */
    private fun route(
        step: NormalDetailStep,
        isFirst: Boolean
    ) {
        log("========================find step complete, begin show step=======================")
        //判断下是否有预加载
        if (curStep?.isPreloadEnable() == true) {
            //预加载存在
            if (curStep?.isPreloadComplete == true) {
                // On this fast path no transition animation runs. The show-end and hide-end
                // handlers run synchronously, with onStepShow called between them.
                log("id=${step.id}-type=${step.type} preload complete, notify other container to hide~")
                //预加载完毕
                courseLink.actionMgr.dispatcher(CourseAction.BEFORE_STEP_HIDE)
                lastStep?.onBeforeStepHide()
                //调用转场页消失回调
                onTransShowAnimEnd(step)
                //当前环节页显示
                curStep?.onStepShow()
                //可以直接调用转场页隐藏回调
                onTransHideAnimEnd(step)
            } else {
                log("id=${step.id}-type=${step.type} preload not complete~")
                //当前预加载环节页加载失败，重新加载
                if (curStep?.isLoadOccursException == true) {
                    // The step is reloaded only after a load exception. A step that is still
                    // loading keeps going, and its loadSuccessCallback hides the transition later.
                    log("id=${step.id}-type=${step.type} preload occurs exception, step reload~")
                    curStep?.reload(step)
                    curStep?.onCurrentDataChangedWhenReuse()
                }
                //预加载未完毕
                showTransition(step, isFirst)
                //环节页显示
                curStep?.onStepShow()
            }
        } else {
            // This takes the same path as an incomplete preload, minus the reload check.
            log("current step preload not enable~")
            showTransition(step, isFirst)
            //环节页显示
            curStep?.onStepShow()
        }
    }

    private fun showTransition(
        step: NormalDetailStep,
        isFirst: Boolean
    ) {
        log("showTransition")
        //通知环节页即将隐藏
        courseLink.actionMgr.dispatcher(CourseAction.BEFORE_STEP_HIDE)
        // The old page is told it is about to hide before the animation starts, not when it ends.
        lastStep?.onBeforeStepHide()
        // Each callback sets itself to null before it runs, so a repeated or late action does
        // nothing.
        transShowEndCallback = {
            log("transShowEndCallback callback")
            transShowEndCallback = null
            onTransShowAnimEnd(step)
            //预加载未开启时，若环节页已加载完成则直接回调加载成功
            if (curStep?.isPreloadEnable() == false) {
                // Without preloading, the page may finish loading before the transition has fully
                // shown. In that case the success callback is called here so the transition still
                // gets hidden.
                if (curStep?.fragment?.isAdded == true) {
                    if (curStep?.isLoadComplete == true) {
                        curStep?.loadSuccessCallback?.invoke()
                    }
                }
            }
        }
        transHideEndCallback = {
            log("transHideEndCallback callback")
            transHideEndCallback = null
            onTransHideAnimEnd(step)
        }
        // This callback also clears itself, so hideTransitionAnimate is asked for at most once
        // each time it is set. Its end comes back as ON_TRANSITION_HIDE_END.
        curStep?.loadSuccessCallback = {
            log("showTransition -- loadSuccess callback")
            curStep?.loadSuccessCallback = null
            log("showTransition -- loadSuccess callback not show in front, hideTransitionAnimate")
            courseLink.hideTransitionAnimate()
        }
        // The end of the show animation comes back later as ON_TRANSITION_SHOW_END.
        courseLink.showTransitionAnimate(isFirst)
    }

    /**
     * 转场页显示完成，正式进入下一个选择页
     *
     * @param step
     */
    private fun onTransShowAnimEnd(step: NormalDetailStep) {
        log("================================onTransShowAnimEnd================================")
        // Progress is saved only when the link id is positive. A null parser or an id of 0 or less
        // saves nothing.
        courseLink.parser?.currentLinkId?.takeIf { it > 0 }?.let {
            courseLink.progressMgr.saveStepProgress(it, step)
        }
        lastStep?.let {
            preloadMgr.hideStep(it)
            // The skip flag is used up by the first switch after onLinkCompleted. It is reset even
            // when it was false.
            if (!skipNextReport) {
                reportStepLeave(it)
            }
            skipNextReport = false
        }
        //环节页fragment尚未添加时先安装，否则直接显示
        if (curStep?.fragment?.isAdded == false) {
            // Only an explicit false installs the step. A null curStep or fragment falls through
            // to showStep.
            preloadMgr.installStep(curStep)
        } else {
            preloadMgr.showStep(curStep)
        }
        curStep?.onSwitchStep()
        lastStep?.onStepHide()
        (lastStep as? IMDataAwareStep)?.onInBack(lastStep?.currentStepData?.id)
        // With no parser, both flags become false.
        curStep?.isLastStep = parser?.stepFinder?.isLastStep(step) ?: false
        curStep?.isFirstStep = parser?.stepFinder?.isFirstStep(step) ?: false
        courseLink.actionMgr.dispatcher(CourseAction.ON_STEP_SWITCH)
    }

    /**
     * Set by onLinkCompleted, which has already reported the leave, so the next step switch does
     * not report it again.
     */
    private var skipNextReport = false

    private fun reportStepLeave(step: ICourseStep) {
        // A beginShowTime of 0 means no show has been timed yet. A zero or negative elapsed time
        // is not reported either. Whole seconds are sent, rounded down: 2500 ms gives 2.
        if (beginShowTime == 0L) return
        var stopTime = System.currentTimeMillis() - beginShowTime
        if (stopTime <= 0) return
        stopTime /= 1000
        Log.d("CourseStepRouter", "停留时长: $stopTime")
        CmHelper.sendCourseLeaveStep(
            courseLink.context,
            stopTime,
            courseLink.getReportParams(step.currentStepData),
            step.getActualPlayTime()
        )
    }

    /**
     * 转场页消失，表示下一页在前台显示了
     *
     * @param step
     */
    private fun onTransHideAnimEnd(step: NormalDetailStep) {
        log("================================onTransHideAnimEnd================================")
        // With no current step, the quit button is treated as needed.
        courseLink.updateQuitBtnState(step, curStep, curStep?.isNeedQuitBtn() ?: true)
        courseLink.setQuitBtnClick(curStep?.clickQuitCallBack)
        // Dwell time starts when the transition has fully gone and the page is in front.
        beginShowTime = System.currentTimeMillis()
        //环节页fragment已分离或正在移除时不再处理
        val curFormatFragment = curStep?.fragment
        // A null fragment still counts as needing the call, since only explicit true values skip
        // it.
        val isStepNeedCall =
            curFormatFragment?.isDetached != true && curFormatFragment?.isRemoving != true
        if (isStepNeedCall) {
            //步骤处理
            preloadMgr.calculateRelationStep(lastStep?.currentStepData, step)
            val activityStop = courseLink.isActivityStop
            // If the activity is stopped, finishing or destroyed, or the fragment is being
            // removed, the show-in-front work is put off. resume runs it later through
            // stepWaitCallOnShowInFront.
            if (!activityStop
                && curFormatFragment != null
                && !curFormatFragment.isRemoving
                && curFormatFragment.activity != null
                && curFormatFragment.activity?.isFinishing == false
                && curFormatFragment.activity?.isDestroyed == false
            ) {
                curStep?.lastShowTime = SystemClock.elapsedRealtime()
                courseLink.actionMgr.dispatcher(CourseAction.BEFORE_STEP_SHOW_IN_FRONT)
                curStep?.onStepShowInFront()
                (curStep as? IMDataAwareStep)?.onInFront(
                    curStep?.currentStepData?.id
                )
            } else {
                stepWaitCallOnShowInFront = true
            }
            //预加载下一个步骤
            preloadMgr.preloadStep(lastStep, step, curStep)
        }
    }

    override fun onReceiver(
        action: CourseAction,
        data: Any?
    ) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.ON_TRANSITION_SHOW_END -> {
                log("receive ON_TRANSITION_SHOW_END")
                // While the approach animation is still pending, the callback is left in place.
                // APPROACH_ANIM_END will run it.
                if (!isApproachAnimShowed) {
                    log("receive ON_TRANSITION_SHOW_END isApproachAnimShowed==false, now notifyTransShowEndCallback")
                    transShowEndCallback?.invoke()
                } else {
                    log("receive ON_TRANSITION_SHOW_END isApproachAnimShowed==true, delay notifyTransShowEndCallback")
                }
            }

            CourseAction.ON_TRANSITION_HIDE_END -> {
                log("receive ON_TRANSITION_HIDE_END")
                transHideEndCallback?.invoke()
            }

            CourseAction.APPROACH_ANIM_END -> {
                log("receive APPROACH_ANIM_END")
                // Clearing the flag before the call lets any later ON_TRANSITION_SHOW_END run
                // callbacks straight away.
                isApproachAnimShowed = false
                transShowEndCallback?.invoke()
            }

            else -> {}
        }
    }

    fun onLinkCompleted() {
        skipNextReport = true
        // Reports the current step's leave now and marks the next switch to skip its report, so
        // the same stay is not counted twice.
        curStep?.let { reportStepLeave(it) }
    }

    private var stepWaitCallOnShowInFront = false

    /**
     * 获取当前活跃的fragment
     *
     * @return
     */
    internal fun getCurrentStep(): ICourseStep? {
        // Takes the first added, visible fragment, or else the current step's fragment. If the
        // visible fragment is not an ICourseStep, the cast gives null and there is no fallback.
        return (fm.fragments
            .firstOrNull { it.isAdded && it.isVisible }
            ?: curStep?.fragment) as? ICourseStep
    }

    /**
     * 获取Kids环节页
     *
     * @return
     */
    internal fun getKidsStep(): ICourseStep? {
        // This has the same fallback and the same null-on-wrong-type cast as getCurrentStep.
        return (fm.fragments
            .firstOrNull { it is CSKidsFragment }
            ?: curStep?.fragment) as? ICourseStep
    }

    /**
     * 返回正在运行的环节
     */
    internal fun getAllRunningSteps(): MutableList<ICourseStep> =
        fm.fragments
            .filter {
                // Only added fragments are included. Fragments that are not steps are dropped.
                it.isAdded
            }.mapNotNull {
                it as? ICourseStep
            }.toMutableList()

    /**
     * Clearing the callbacks makes any transition actions that arrive after release do nothing.
     */
    internal fun release() {
        curStep = null
        lastStep = null
        transShowEndCallback = null
        transHideEndCallback = null
        preloadMgr.release()
    }

    internal fun resume() {
        // This runs the show-in-front work that onTransHideAnimEnd put off while the activity was
        // not usable.
        if (stepWaitCallOnShowInFront) {
            stepWaitCallOnShowInFront = false
            curStep?.lastShowTime = SystemClock.elapsedRealtime()
            courseLink.actionMgr.dispatcher(CourseAction.BEFORE_STEP_SHOW_IN_FRONT)
            curStep?.onStepShowInFront()
            (curStep as? IMDataAwareStep)?.onInFront(
                curStep?.currentStepData?.id
            )
        }

        (curStep as? IMDataAwareStep)?.onStartApp()
        curStep?.togglePlayVideo(true)
        // The timer restarts on resume, so time in the background is not counted. pause has
        // already reported the earlier stretch.
        beginShowTime = System.currentTimeMillis()
    }

    internal fun pause() {
        curStep?.togglePlayVideo(false)
        (curStep as? IMDataAwareStep)?.onStopApp()
        // Once the link is finished, no leave is reported on pause, because onLinkCompleted has
        // already reported it.
        if (!courseLink.isLinkFinished) {
            curStep?.let { reportStepLeave(it) }
        }
    }
}
