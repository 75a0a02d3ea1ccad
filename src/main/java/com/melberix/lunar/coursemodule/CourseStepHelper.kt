/*
 * Runs one course step for its step fragment. It observes the bound fragment's lifecycle and times
 * page loading for analytics. It records whether the load succeeded, failed or threw, and sends
 * navigation (next, previous, jump, look back, quit) to the course link, first asking the link's
 * interceptor. Call bindFragment and bindCourseLink before use; while courseAnchor or parser is
 * null, most calls quietly do nothing. Three tracking ids (full, segment, view) are started in
 * onFragmentCreate, reloadMaiDian and refreshVisibleTime, then finished and cleared in maiDian or
 * startLoadResource. Navigation that moves the course is posted to a main-looper handler, so it
 * runs after the current call returns.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.data.isFromLookBack
import com.melberix.lunar.coursemodule.data.isFromCardClick
import com.melberix.lunar.coursemodule.data.clickCardStepId

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.melberix.core.CuKV
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.TeacherInfo
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupStatus
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.tasktip.bean.Task

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.cmvideo_cache.preload.PreloadVideoManager
import com.melberix.creativecenter.utils.CreativeTimeUtil
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.checkLinkHasCompleted
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.im.VideoPopup
import com.melberix.lunar.coursemodule.step.CSKNFragment
import com.melberix.lunar.coursemodule.step.CSPythonFragment
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.CourseProgressManager
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper
import com.melberix.lunar.coursemodule.utils.getEditorType
import com.melberix.lunar.coursemodule.utils.getTaskVideos
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.coursemodule.utils.mappingType
import com.melberix.lunar.coursemodule.utils.getReportMap
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.event.AdaptNotchEvent
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.utils.util.CuActivityUtils
import com.melberix.utils.util.CuBitmapUtils

import org.greenrobot.eventbus.EventBus

/**
 * Implements ICourseStep and receives fragment lifecycle events through the OnLifecycleEvent
 * methods once bindFragment registers it.
 */
class CourseStepHelper : ICourseStep, LifecycleObserver {

    /**
     * Set true only by loadResourceSuccess and false by the fail and exception paths; it is passed
     * to maiDian when the step comes to the front after loading.
     */
    var isLoadSuccess = false
    /**
     * Makes onStepResourcePreload run once per helper, even if the fragment gets ON_START many
     * times.
     */
    private var hasPreloaded = false
    /**
     * Set true in checkCompleteLink when the link completion report is sent.
     */
    override var stepHasReport = false

    /**
     * Each tracking id is null when no timer of that kind is waiting; maiDian and
     * startLoadResource null them after finishing, so each timer is reported at most once.
     */
    private var segmentPageLoadStartId: String? = null
    private var viewPageLoadStartId: String? = null
    private var fullPageLoadStartId: String? = null
    /**
     * elapsedRealtime of the last refreshVisibleTime; onFragmentCreate logs how long ago that was.
     */
    private var lastVisibleTime = 0L

    /**
     * Bound to the main looper, so posted navigation and load callbacks run on the UI thread.
     */
    val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var fragmentAnchor: Fragment? = null

    override val fragment: Fragment?
        get() = fragmentAnchor

    override var isFirstStep: Boolean = false
    override var isLastStep: Boolean = false
    override var currentStepData: NormalDetailStep? = null
    override var isLoadOccursException: Boolean = false

    override var isLoadComplete = false
    /**
     * Starts true, so onStepShowInFrontMaiDian only restarts the view timer until a load outcome
     * arrives.
     */
    override var isLoading = true

    override var loadSuccessCallback: (() -> Unit)? = null

    override var isStepFinished = false
    override var clickQuitCallBack: ((View) -> Unit)? = null
    override var completeLinkCallback: (() -> Unit)? = null

    override var parser: ICourseStepParser? = null
    override var courseAnchor: ICourseLink? = null
    /**
     * Set when the helper is constructed; reportStepUnlock measures time shown from it.
     */
    override var lastShowTime: Long? = SystemClock.elapsedRealtime()
    override var cbReportHelper: ClassBoardReportHelper? = classBoardReportHelper

    /**
     * True only when the fragment is added, visible and the course activity is not stopped; a null
     * courseAnchor gives false, because null == false is false.
     */
    override fun isStepShowInFront() = (fragmentAnchor?.isAdded == true && fragmentAnchor?.isVisible == true && courseAnchor?.isActivityStop == false)

    /**
     * Registers both this helper and the class board report helper; onFragmentDestroy removes only
     * this helper.
     */
    override fun bindFragment(fragment: Fragment) {
        fragmentAnchor = fragment
        fragmentAnchor?.lifecycle?.addObserver(this)
        fragmentAnchor?.lifecycle?.addObserver(classBoardReportHelper)
    }

    override fun bindCourseLink(course: ICourseLink) {
        courseAnchor = course
    }

    /**
     * Allows preload when no course link is bound.
     */
    override fun canPreload() = courseAnchor?.isGlobalEnablePreload ?: true

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onFragmentDestroy() {
        fragmentAnchor?.lifecycle?.removeObserver(this)
        // Dropping the reference lets a later goNextStep see a null popup status and show a new
        // popup.
        nextLinkInterceptPopup = null
    }

    /**
     * Non-last steps outside homework advance at once. Otherwise, if a voice call is connected and
     * this helper is the link's current step, a popup blocks navigation: back press and outside
     * taps don't dismiss it, and its button stops the call and then advances.
     */
    override fun goNextStep(result: String, isSwitchByUser: Boolean) {
        if (!isLastStep && parser?.courseDetailLink?.isFromHomework != true) {
            nextStep(result, isSwitchByUser)
            return
        }
        if (courseAnchor?.currentCallState?.isConnected() == true) {
            val popupStatus = nextLinkInterceptPopup?.popupView?.popupStatus
            val currentStepId = courseAnchor?.currentStep?.currentStepData?.id
            // A helper that is not the current step does not show the popup.
            if (currentStepId != currentStepData?.id) {
                nextStep(result, isSwitchByUser)
            } else {
                // Keeps a second popup from stacking on one that is already showing.
                if (popupStatus != PopupStatus.Show && popupStatus != PopupStatus.Showing) {
                    nextLinkInterceptPopup = CvCommonCenterPopupViewV2.showPopup(
                        context = CuActivityUtils.getTopActivity(),
                        options = CvCommonCenterPopupViewV2.defaultPopupOptions
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .isViewMode(true)
                            .setOnDismissCallback { nextLinkInterceptPopup = null },
                        viewParams = PopupViewParams(
                            PopupViewParams.PopupHeadIconType.TYPE_NONE,
                            title = "正在通话中，结束通话后将自动跳转下一环节",
                            primaryText = "结束通话",
                            primaryCallback = {
                                courseAnchor?.stopCall()
                                nextStep(result, isSwitchByUser)
                            },
                        )
                    )
                }
            }
        } else {
            nextStep(result, isSwitchByUser)
        }
    }

    /**
     * The interceptor can veto the move. The result string becomes a reward level before posting,
     * so the posted block only reads state that is current when it runs.
     */
    fun nextStep(result: String, isSwitchByUser: Boolean) {
        val isIntercept = courseAnchor?.interceptorMgr?.intercept(parser, this)
        if (isIntercept == true) {
            return
        }
        val rewardLevel = getRewardLevel(result)
        mHandler.post {
            isStepFinished = true
            // This reads the link's current step, not this helper's step. A homework program step
            // always advances with the last-step flag set to true.
            if (parser?.stepFinder?.isProgramTypeStep(courseAnchor?.currentStep?.currentStepData) == true
                && parser?.courseDetailLink?.isFromHomework == true) {
                courseAnchor?.nextStep(rewardLevel, true, isSwitchByUser)
                return@post
            }
            // A homework photo-work step never advances; it clears saved progress for the link
            // (link id 0 when no parser) and quits the link.
            if (courseAnchor?.currentStep?.currentStepData?.isPhotoWorkStep == true
                && parser?.courseDetailLink?.isFromHomework == true) {
                // 清除本地进度
                courseAnchor?.progressMgr?.clearProgressByLinkId(parser?.currentLinkId ?: 0)
                finishLink()
                return@post
            }
            val currentStepId = courseAnchor?.currentStep?.currentStepData?.id
            // Only the step the link is showing may advance it, so a stale helper for another step
            // cannot move the course.
            if (currentStepId == currentStepData?.id) {
                courseAnchor?.nextStep(rewardLevel, isLastStep, isSwitchByUser)
            }
        }
    }

    /**
     * Uses the same interceptor veto as nextStep; the move back is posted to the main thread.
     */
    override fun goPreStep() {
        val isIntercept = courseAnchor?.interceptorMgr?.intercept(parser, this)
        if (isIntercept == true) {
            return
        }
        mHandler.post {
            courseAnchor?.preStep()
        }
    }

    /**
     * The bound fragment must implement ICourseStepLifecycle; the unchecked cast throws
     * ClassCastException otherwise.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onFragmentStart() {
        if (!hasPreloaded) {
            hasPreloaded = true
            (fragmentAnchor as ICourseStepLifecycle).onStepResourcePreload()
        }
    }

    /**
     * Starts the full and segment timers. If a view timer already exists because the step was
     * shown before creation, it logs the milliseconds since then and restarts the view timer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onFragmentCreate() {
        fullPageLoadStartId =
            SensorsTimerReport.trackPageLoadStartInCourse(currentStepData?.type, "TYPE_LOAD_TIME")
        segmentPageLoadStartId =
            SensorsTimerReport.trackPageLoadStartInCourse(currentStepData?.type, "TYPE_SEGMENT_TIME")
        if (!TextUtils.isEmpty(viewPageLoadStartId)) {
            val time = SystemClock.elapsedRealtime()
            val diffTime = time - lastVisibleTime
            CMLog.createCustomLog().addIndex("diff", diffTime.toString()).commitLog("onFragmentCreate")
            refreshVisibleTime()
        }
    }

    private var nextLinkInterceptPopup: CustomPopup? = null

    /**
     * Restarts the full and segment timers and drops any view timer, so the next show starts
     * timing afresh.
     */
    override fun reloadMaiDian(step: NormalDetailStep?) {
        fullPageLoadStartId = SensorsTimerReport.trackPageLoadStartInCourse(currentStepData?.type, "TYPE_LOAD_TIME")
        segmentPageLoadStartId =
            SensorsTimerReport.trackPageLoadStartInCourse(currentStepData?.type, "TYPE_SEGMENT_TIME")
        viewPageLoadStartId = null
    }

    /**
     * While loading, this restarts the view timer; once loaded, it finishes the timers with the
     * recorded outcome. A second call after that finishes nothing, because maiDian cleared the
     * ids.
     */
    override fun onStepShowInFrontMaiDian() {
        if (isLoading) {
            refreshVisibleTime()
        } else {
            maiDian(isLoadSuccess)
        }
    }

    override fun onSwitchStep() {
        refreshVisibleTime()
    }

    /**
     * Records the time, lets KN/Python steps check their tool start time, then starts a new view
     * timer.
     */
    fun refreshVisibleTime() {
        lastVisibleTime = SystemClock.elapsedRealtime()
        checkKNStartCreateTime()
        viewPageLoadStartId =
            SensorsTimerReport.trackPageLoadStartInCourse(currentStepData?.type, "TYPE_VIEW_TIME")
    }

    /**
     * The safe casts skip fragments of other classes, and other step types do nothing.
     */
    fun checkKNStartCreateTime() {
        // 17: KN 步骤, 12: Python 步骤
        when (currentStepData?.type) {
            17 -> {
                (fragmentAnchor as? CSKNFragment)?.checkToolsStartCreateTime()
            }
            12 -> {
                (fragmentAnchor as? CSPythonFragment)?.checkToolsStartCreateTime()
            }
        }
    }

    /**
     * Builds the report params and finishes only the view and full timers (segment is handled by
     * startLoadResource), then clears both. For example, loadResourceFail("timeout") sends
     * status=fail and error_msg=timeout; a failure with a null message sends no error_msg.
     */
    fun maiDian(isSuccess: Boolean, msg: String? = null) {
        val params = hashMapOf("status" to if (isSuccess) "success" else "fail")
        if (!isSuccess && msg != null) {
            params["error_msg"] = msg
        }
        // Counts as an initial step when no parser is bound.
        params["isInitStep"] = (parser?.isFirstInitStep(currentStepData) ?: true).toString()
        params["is_homework"] = (parser?.courseDetailLink?.isFromHomework == true).toString()
        // 6: KN 编辑器, 2: Python 编辑器
        when (parser?.courseDetailLink?.courseInfo?.editorType) {
            // is_preload is added only for editor types 6 and 2; other types leave it out.
            6 -> params["is_preload"] = PreloadEditorHelper.isKNPreloadMode().toString()
            2 -> params["is_preload"] = PreloadEditorHelper.isPythonPreloadMode().toString()
        }
        if (!TextUtils.isEmpty(viewPageLoadStartId)) {
            SensorsTimerReport.trackPageLoadFinishInCourse(viewPageLoadStartId, reportParams, params)
        }
        if (!TextUtils.isEmpty(fullPageLoadStartId)) {
            SensorsTimerReport.trackPageLoadFinishInCourse(fullPageLoadStartId, reportParams, params)
        }
        viewPageLoadStartId = null
        fullPageLoadStartId = null
    }

    /**
     * Logs only when the fragment is not visible, that is, when it loaded in the background.
     */
    override fun loadResourceSuccess() {
        maiDian(true)
        if (fragmentAnchor?.isVisible == false) {
            val indexStr = parser?.getStepIndexStr4Log(currentStepData?.id ?: "0")
            log("courseStep 缓存完成-------->第" + indexStr + "个步骤--type:" + mappingType(currentStepData?.type ?: 0))
        }
        isLoadComplete = true
        isLoadSuccess = true
        isLoading = false
        // Copying the callback before posting means the posted task runs the callback set now,
        // even if loadSuccessCallback is changed before the task runs.
        val callback = loadSuccessCallback
        if (callback != null) {
            mHandler.post {
                log("loadResourceSuccess, handler post callback task on main thread")
                callback.invoke()
            }
        }

        // Queues every task video of this step for preload once resources are ready.
        getTaskVideos()?.forEach { video ->
            PreloadVideoManager.getInstance(MainApplication.context).addPreloadTask(video, -1)
        }
    }

    /**
     * Closes the segment timer as a success when loading begins; without an id it only clears.
     */
    override fun startLoadResource() {
        if (!TextUtils.isEmpty(segmentPageLoadStartId)) {
            val params = hashMapOf("status" to "success")
            SensorsTimerReport.trackPageLoadFinishInCourse(segmentPageLoadStartId, reportParams, params)
        }
        segmentPageLoadStartId = null
    }

    /**
     * Returns null without a current step; the link's full step list is passed so related steps
     * can be looked up.
     */
    fun getTaskVideos(): List<String>? {
        return currentStepData?.let {
            it.getTaskVideos(
                parser?.courseDetailLink?.staticLink?.normalDetail?.stepList
            )
        }
    }

    override fun loadResourceFail(msg: String?) {
        maiDian(false, msg)
        if (fragmentAnchor?.isVisible == false) {
            val indexStr = parser?.getStepIndexStr4Log(currentStepData?.id)
            log("courseStep 缓存失败-------->第" + indexStr + "个步骤--type:" + mappingType(currentStepData?.type))
        }
        // Failure still counts as complete, so isPreloadComplete means the attempt finished, not
        // that it succeeded.
        isLoadComplete = true
        isLoadSuccess = false
        isLoading = false
    }

    override fun loadResourceOccursException() {
        maiDian(false, "loadResourceOccursException")
        if (fragmentAnchor?.isVisible == false) {
            val indexStr = parser?.getStepIndexStr4Log(currentStepData?.id)
            log("courseStep 缓存异常-------->第" + indexStr + "个步骤--type:" + mappingType(currentStepData?.type))
        }
        // Unlike plain failure, an exception leaves isLoadComplete false and sets
        // isLoadOccursException.
        isLoadComplete = false
        isLoadSuccess = false
        isLoadOccursException = true
        isLoading = false
    }

    /**
     * True when preload is enabled and a load attempt finished, whether it succeeded or failed.
     */
    override val isPreloadComplete: Boolean
        get() = isPreloadEnable() && isLoadComplete

    /**
     * Level 0 calls the callback at once; any other level shows a reward and does not call the
     * callback here. Negative levels map to 3 - level: Nemo -1 gives 4, Complete -2 gives 5.
     */
    override fun showReward(result: String, callback: (() -> Unit)?) {
        val rewardLevel = getRewardLevel(result)
        if (rewardLevel == 0) {
            callback?.invoke()
        } else {
            courseAnchor?.showReward(if (rewardLevel > 0) rewardLevel else 3 - rewardLevel)
        }
    }

    /**
     * Matching is exact and case-sensitive; unknown strings give 0, the same as "None".
     */
    fun getRewardLevel(result: String) = when (result) {
        "High" -> 3
        "Low" -> 1
        "Middle" -> 2
        "Nemo" -> -1
        "Complete" -> -2
        "None" -> 0
        else -> 0
    }

    /**
     * Returns false only when intercepted. An unknown stepId is logged and still returns true.
     */
    override fun goStep(stepId: String): Boolean {
        if (courseAnchor?.interceptorMgr?.intercept(parser, this) == true) {
            return false
        }
        val step = parser?.stepFinder?.getStepData(stepId)
        step?.let {
            isStepFinished = true
            courseAnchor?.goStep(it)
        } ?: log("goStep step is null")
        return true
    }

    override fun finishLink() {
        // For editor type 6, the course view context's hashCode string is passed to the tool
        // teardown; other types pass null.
        CMToolsHelper.destroy(
            if (courseAnchor?.parser?.courseDetailLink?.courseInfo?.editorType == 6)
                courseAnchor?.courseLinkView?.context?.hashCode().toString() //kn传退出环节事件时,传当前Context的hashCode
            else
                null
        )
        // Takes IM offline before the quit action is dispatched.
        if (CvIMManager.isLoggedIn) {
            CvIMManager.sendIMOffline()
        }
        courseAnchor?.actionMgr?.dispatcher(CourseAction.QUIT_LINK)
    }

    /**
     * Asks whether the link is complete. When the answer type is 1, the call state is checked
     * again inside the callback, because the call may have ended during the check, and a live call
     * is stopped. The caller's callback always gets the type.
     */
    override fun checkStatesBeforeFinishLink(context: Context?, callback: ((Int) -> Unit)?) {
        val isCallConnected = courseAnchor?.currentCallState?.isConnected() == true
        checkLinkHasCompleted(isCallConnected, context, courseAnchor?.parser?.courseItem?.courseId,
            courseAnchor?.parser?.currentLinkId, courseAnchor?.parser?.courseItem?.termId,
            { linkCompleteType ->
                if (linkCompleteType == 1) {
                    // 如果语音连麦正在进行则停止通话
                    val callConnected = courseAnchor?.currentCallState?.isConnected() == true
                    if (callConnected) {
                        courseAnchor?.stopCall()
                    }
                }
                callback?.invoke(linkCompleteType)
            })
    }

    override val progressMgr: CourseProgressManager?
        get() = courseAnchor?.progressMgr

    override fun onVideoControlViewVisibilityChanged(visible: Boolean) {
        courseAnchor?.onVideoControlViewVisibilityChanged(visible)
    }

    /**
     * Rebuilt on every access from the current parser and step data.
     */
    override val reportParams: HashMap<String, String>
        get() = getReportMap(courseAnchor?.parser, currentStepData)

    /**
     * Always answers null.
     */
    override fun getExtraInfo(isCurrentStepComplete: Boolean, isNextStepLock: Boolean, result: ((BcmProtocol?) -> Unit)?) {
        result?.invoke(null)
    }

    fun getICourseStepReport(): ICourseStepReport? {
        return courseAnchor as? ICourseStepReport
    }

    /**
     * Reports the step to the course link, then sends the time since the step's lastShowTime; that
     * time is null when the step or its time is null.
     */
    override fun reportStepUnlock(step: ICourseStep?, isNextStepLock: Boolean) {
        val stepId = step?.currentStepData?.id
        courseAnchor?.reportStep(step, isNextStepLock)
        val showDiff = step?.lastShowTime?.let { SystemClock.elapsedRealtime() - it }
        SensorsCustomReport.courseStepComplete(reportParams, showDiff)
    }

    /**
     * A missing parser, a missing step finder or a one-step link is never finished here. If the
     * link contains any program, AI or kids-AI step (query with -1), it finishes when the given
     * step is one of those types and none of them follows this helper's index. Otherwise it
     * finishes on the last step. The index must be non-null on that path, since the !! throws.
     */
    override fun checkCompleteLink(step: ICourseStep?): Boolean {
        if (parser == null || parser?.stepFinder == null || parser?.stepFinder?.getStepCount() == 1) {
            return false
        }
        var isFinish = false
        val index = parser?.stepFinder?.findIndexByStepId(currentStepData?.id) // 当前步骤在列表索引
        if (parser?.stepFinder?.hasProgramTypeStep(-1) == true
            || parser?.stepFinder?.hasNextAiTypeStep(-1) == true
            || parser?.stepFinder?.hasNextKidsAiTypeStep(-1) == true) {
            isFinish = (parser?.stepFinder?.isProgramTypeStep(step?.currentStepData) == true
                || parser?.stepFinder?.isAiTypeStep(step?.currentStepData) == true
                || parser?.stepFinder?.isKidsAiTypeStep(step?.currentStepData) == true)
                && parser?.stepFinder?.hasProgramTypeStep(index!!) == false
                && parser?.stepFinder?.hasNextAiTypeStep(index) == false
                && parser?.stepFinder?.hasNextKidsAiTypeStep(index) == false
        } else {
            isFinish = parser?.stepFinder?.isLastStep(currentStepData) ?: false
        }
        if (isFinish) {
            // Marks the step as reported before the report goes out through the course link, if
            // the link implements ICourseStepReport.
            stepHasReport = true
            getICourseStepReport()?.reportLinkComplete(step)
        }
        return isFinish
    }

    /**
     * Reused across playVideo calls and cleared only by destroyVideo.
     */
    var videoPopup: VideoPopup? = null
        private set

    override fun isVideoPlaying(): Boolean = videoPopup?.isPlaying == true

    /**
     * A step reached by a card click jumps back to that card's step. The click flag and id are
     * cleared first, so this happens once. Other steps go to their relation step.
     */
    @SuppressLint("CheckResult")
    override fun lookBack() {
        val step = try {
            currentStepData.let { currentStep ->
                if (currentStep?.isFromCardClick == true) {
                    currentStep?.isFromCardClick = false
                    val clickCardStepId = currentStep?.clickCardStepId
                    currentStep?.clickCardStepId = null
                    parser?.stepFinder?.getStepData(clickCardStepId)
                } else {
                    parser?.stepFinder?.getRelationStepData(currentStep)
                }
            }
        } catch (e: Throwable) {
            // A lookup error abandons the look-back with no navigation and no report.
            return
        }
        // Errors from navigation or reporting are swallowed. The report is sent even if the
        // interceptor vetoed the move.
        kotlin.runCatching {
            if (step != null) {
                // The target is flagged so it knows it was entered by looking back.
                step.isFromLookBack = true
                goStep(step.id.orEmpty())
                reportLookBack(currentStepData?.id ?: "")
            } else {
                // With no related step, look-back falls back to the previous step.
                goPreStep()
                reportLookBack(currentStepData?.id ?: "")
            }
        }
    }

    /**
     * Reports the click to the course link and to analytics, with an empty editor type when there
     * is no step data.
     */
    private fun reportLookBack(s: String) {
        courseAnchor?.reportLookBackClick(this)
        val editorType = currentStepData?.getEditorType() ?: ""
        CmHelper.sendLookBackClickEvent(MainApplication.context, s, editorType, reportParams)
    }

    /**
     * Synchronous: the same bitmap is given to the callback and returned; isPython is ignored.
     */
    override fun screenShot(view: View?, isPython: Boolean?, result: (Bitmap?) -> Unit): Bitmap? {
        val bitmap = CuBitmapUtils.view2Bitmap(view)
        result.invoke(bitmap)
        return bitmap
    }

    override fun getScreenShotRootView(isPython: Boolean?): View? {
        return courseAnchor?.courseLinkView
    }

    /**
     * Builds a task from the event's URL and cover. An existing popup is refreshed in place, while
     * `from` is used only when a popup is first created.
     */
    override fun playVideo(context: Context, from: From, clickVideoEvent: ClickVideoEvent, onDissCallback: () -> Unit) {
        val videoCover = clickVideoEvent.videoCover
        val videoUrl = clickVideoEvent.videoUrl
        val task = Task(null, videoUrl, videoCover)

        videoPopup = videoPopup?.apply {
            updateData(task)
        } ?: VideoPopup(context, task, from)
        CvPopup.with(context)
            .config(PopupOptions()
                .hasShadowBg(true)
                .shadowBgColor(ContextCompat.getColor(context, R.color.common_cu_color_mask))
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .isViewMode(true)
                .setOnShowCallback { }
                .setOnDismissCallback {
                    // Dismissal is forwarded to the caller each time the popup closes.
                    onDissCallback()
                })
            .asCustom(videoPopup)
            .show()
    }

    /**
     * Audio playback is not handled here.
     */
    override fun playAudio(audioPlayEvent: AudioPlayEvent) {
    }

    /**
     * Dismisses and forgets the popup, so the next playVideo builds a new one.
     */
    override fun destroyVideo() {
        videoPopup?.dismiss()
        videoPopup = null
    }

    override fun togglePlayVideo(isPlay: Boolean) {
        if (isPlay) videoPopup?.onResume() else videoPopup?.onPause()
    }

    override fun adaptNotch() {
        EventBus.getDefault().post(AdaptNotchEvent())
    }

    /**
     * Call state changes are ignored by this helper.
     */
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
    }

    override fun isNeedQuitBtn() = true

    /**
     * Reports IM exposure at most once per calendar day for each user and course. The key joins
     * userId and courseId, for example user 123 and course 456 give "123_456"; a null courseId
     * gives "123_null". A missing entry reads as 0, which lets the first report through. The new
     * time is stored before reporting.
     */
    override fun reportImExposure() {
        val teacherInfo: TeacherInfo? = CvIMManager.teacherInfo
        val currentTimeMillis = System.currentTimeMillis()
        val userId = MelbeRixHelper.userId
        val courseId = parser?.staticCourse?.courseId
        val imExposureKey = StringBuilder().run {
            append(userId)
            append("_")
            append(courseId)
            toString()
        }
        val lastExposureTimeMillis =
            CuKV.get("kv_db_file_name").getLong(imExposureKey, 0L)
        val isSameDay = CreativeTimeUtil.isSameDay(lastExposureTimeMillis, currentTimeMillis, CreativeTimeUtil.TIME_MSECOND)
        if (isSameDay) {
            return
        }
        CuKV.get("kv_db_file_name").putLong(imExposureKey, currentTimeMillis)
        SensorsCustomReport.reportIMExposure(reportParams, teacherInfo?.classId?.toString(), teacherInfo?.className)
    }

    /**
     * This helper supplies no play length.
     */
    override fun getActualPlayTime(): CoursePlayLength? {
        return null
    }

    /**
     * Returns this same helper, for callers that hold it as its interface type.
     */
    fun getCourseStepHelper(): CourseStepHelper {
        return this
    }
}
