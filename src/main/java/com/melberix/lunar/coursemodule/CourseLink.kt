/*
 * Drives one lesson link screen: a FrameLayout that observes its host activity's lifecycle, builds
 * its child view components, picks the first step and hands step navigation to router, while cam,
 * the CourseActionManager, carries named CourseAction events between this view, router and the
 * components. onActivityStart reads mParser for the link id, live mode and entry animation, so
 * bindParser has to come first for a step to be chosen. As steps end, nextStep and checkNextStep
 * either advance through router or, on the last step, clear saved progress and run
 * showLinkComplete, which may post a completion record before dispatching LINK_OVER through the
 * cat-coin check. Progress reports, course-complete records and completion-page data go out as
 * RxJava requests whose disposables share mComposite, cleared on ON_DESTROY together with router,
 * the component managers and the interceptor manager.
 */
package com.melberix.lunar.coursemodule

import com.melberix.lunar.coursemodule.data.isTaskTipShown

import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cn.melberix.cv.imview.CvIMManager

import com.melberix.callmodule.VCClient
import com.melberix.callmodule.constant.VCStatus
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseSettingActivity
import com.melberix.lunar.bean.CourseRecordReqV2
import com.melberix.lunar.bean.CourseRecordV2
import com.melberix.lunar.bean.LookBackReqBean
import com.melberix.lunar.bean.StudyRecord
import com.melberix.lunar.bean.course.CourseEventCompleteInfo
import com.melberix.lunar.bean.course.LinkAnimation
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.catcoin.CatCoinManager
import com.melberix.lunar.catcoin.v2.CatCoinHelper
import com.melberix.lunar.catcoin.v2.bean.CatCoinOffer
import com.melberix.lunar.coursemodule.action.CourseActionManager
import com.melberix.lunar.coursemodule.action.CourseStepControl
import com.melberix.lunar.coursemodule.action.ICourseAction
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseParser
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.CSInterceptorManager
import com.melberix.lunar.coursemodule.utils.CourseProgressManager
import com.melberix.lunar.coursemodule.utils.DEBUG
import com.melberix.lunar.coursemodule.utils.getReportMap
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.coursemodule.video.IVideoStep
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.isCatCoinV2SupportEditorType
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetSpeedUtil
import com.prinetia.xzz.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.HashMap

/**
 * 通用课程链接驱动类
 **/
@Suppress("DuplicatedCode", "MemberVisibilityCanBePrivate")
class CourseLink : FrameLayout, LifecycleObserver, ICourseLink, ICourseAction, ICourseStepReport {

    /**---------------当前环节ID-----------------------------**/
    private var mLinkId: Long = 0L

    /**--------------课程解析者，工厂类-------------------------------**/
    internal var mParser: ICourseStepParser? = null

    /**--------------数据驱动的组件管理---------------------------------**/
    private val cm by lazy(CourseLinkCmFactory(this))

    /*------------课程进度管理--------------*/
    private val cpm by lazy(CourseLinkCpmFactory(this))

    /*---------数据驱动的动作管理-----------*/
    private val cam by lazy(CourseLinkCamFactory)

    /*------------内部所有页面间的动作命令传递与执行--------------*/
    internal val control by lazy(CourseLinkControlFactory(this))

    /*------路由：用以页面的自动跳转与执行--------*/
    private val router by lazy(CourseLinkRouterFactory(this))

    /**
     * One-shot callback stored by showReward, then invoked and cleared when SHOW_REWARD_END
     * arrives in onReceiver; a second showReward before that event replaces the first callback, so
     * only the latest one runs.
     */
    private var mShowRewardCallback: (() -> Unit)? = null

    /*----拦截器管理，可用于拦截回退事件-------*/
    private val csim by lazy(CourseLinkCsimFactory)

    /*-------------------视图组件初始化开始--------------------*/
    private val viewStepContainer by lazy(CourseLinkViewStepContainerFactory(this))
    /**
     * Each view component here is built on first access by its factory; initComponent registers
     * them with cm, skipping viewLinkComplete in live mode and viewLiveTeacherView otherwise,
     * though onActivityResume touches viewLinkComplete in every mode.
     */
    private val viewLinkComplete by lazy(CourseLinkViewLinkCompleteFactory(this))
    private val viewReward by lazy(CourseLinkViewRewardFactory(this))
    private val viewTransition by lazy(CourseLinkViewTransitionFactory(this))
    private val viewApproach by lazy(CourseLinkViewApproachFactory(this))
    private val viewController by lazy(CourseLinkViewControllerFactory(this))
    private val viewCloseRemid by lazy(CourseLinkViewCloseRemindFactory(this))
    private val viewLiveTeacherView by lazy(CourseLinkViewLiveTeacherViewFactory(this))
    private val viewLeftRightView by lazy(CourseLinkViewLeftRightViewFactory(this))
    private val viewLiveComplete by lazy(CourseLinkViewLiveCompleteFactory(this))
    private val viewGuideContainer by lazy(CourseLinkViewGuideContainerFactory(this))
    private val viewWaterMark by lazy(CourseLinkViewWaterMarkFactory(this))
    private val viewVideoControlView by lazy(CourseLinkViewVideoControlViewFactory(this))
    private val viewVideoStat by lazy(CourseLinkViewVideoStatFactory(this))
    private val viewRetrofit by lazy(CourseLinkViewRetrofitFactory(this))
    private val viewImCat by lazy(CourseLinkViewImCatFactory(this))
    private val eyeProtectView by lazy(CourseLinkEyeProtectViewFactory(this))
    private val videoPauseCoverView by lazy(CourseLinkVideoPauseCoverViewFactory(this))
    /*----------------------视图组件初始化结束--------------------*/

    private val mComposite: CompositeDisposable = CompositeDisposable()

    //当前环节完成动画数据
    private var mLinkCompleteInfo: CourseEventCompleteInfo? = null

    //下一环节是否解锁
    var mWasNextLinkUnlock = false
        set(value) {
            // Logged on every write; the value is set by showLinkComplete, reportStepUnlock and
            // their upload callbacks and is read as the first LINK_OVER parameter.
            Log.d("CourseLink", " 设置环节完成标志 : $value")
            field = value
        }


    //课程停留时长统计的起始时间
    private var startTime = System.currentTimeMillis()

    //播放速度
    override var playSpeed: Float = 1.0f
        set(value) {
            // Equal values return early, so re-selecting the current speed shows no toast and
            // leaves the speed text alone.
            if (field == value) return
            field = value
            viewVideoControlView.setSpeedText(value)
            // The format drops trailing zeros and keeps at most two decimals, so the speed part
            // reads 1X for 1.0f, 1.25X for 1.25f and 1.33X for 1.333f.
            toastSuccess("已切换为 ${DecimalFormat("#.##").format(value)}X 播放速度")
        }


    /**
     * Computed once on first read by its factory and fixed for the life of this view after that.
     */
    override val supportMultipleSpeed: Boolean by lazy(CourseLinkSupportMultipleSpeedFactory(this))

    //播放画质
    override var playQuality: String = "自动"

    override var switchSource: String = ""

    /**
     * Created and started in onActivityStart and stopped in onActivityDestroy; its callback writes
     * each sampled speed into currentSpeed.
     */
    var netSpeedUtil: NetSpeedUtil? = null
    /**
     * Stays -1 until the first sample arrives after onActivityStart.
     */
    override var currentSpeed: Long = -1

    /**
     * Counters exposed through the interface; nothing in this class changes them.
     */
    override var showChangeQualityCount = 0
    override var refuseChangeQualityCount = 0


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        //注册宿主Activity的生命周期监听
        (activity)?.lifecycle?.addObserver(this)
    }

    override val parser: ICourseStepParser?
        get() = mParser
    /**
     * Measured from construction, since startTime is set when the view is built: a view built
     * 90000 ms ago reports 90000 whatever step is showing.
     */
    override val courseStayTime: Long
        get() = System.currentTimeMillis() - startTime

    //下一环节解锁原因类型
    var nextLinkUnlockReasonType: String? = null


    /**
     * Set by onActivityStop and cleared by onActivityStarted, so router is paused and resumed once
     * per stop/start pair.
     */
    override var isActivityStop = false
    /**
     * Set through bindCallClient; while it is null, currentCallState is null and stopCall does
     * nothing.
     */
    private var callClient: VCClient? = null   //通话借口

    override var coverIsShowing = false

    /**
     * Set true by showLinkComplete and returned to false only through resetLinkFinish; outside
     * code can read it but not write it.
     */
    override var isLinkFinished = false
        private set

    /**
     * Has to run before onActivityStart, which reads mParser to set up steps, the link id and the
     * entry animation.
     */
    fun bindParser(parser: ICourseStepParser?) {
        this.mParser = parser
    }

    /**
     * Read from preferences on every access, defaulting to true when the setting was never saved.
     */
    override val isGlobalEnablePreload: Boolean
        get() = SPUtil.getInstance(SPUtil.NAME_COURSE)
            .getBoolean(BaseSettingActivity.CAN_PRELOAD_COURSE, true)

    /**
     * With a null step, the current step's data is used instead, so the same call reports either
     * an explicit step or whatever router is showing now.
     */
    override fun getReportParams(step: NormalDetailStep?): HashMap<String, String> {
        return getReportMap(mParser, step ?: currentStep?.currentStepData)
    }

    override var stopPlayJobHasEnded = false
    fun setPreloadAllowed(allow: Boolean) {

    }

    /**
     * Registers components with cm in a fixed order and then attaches them to this view; the
     * link-complete view and the teacher view depend on live mode, and a null parser counts as not
     * live because both checks require isLiveMode() to return true.
     */
    fun initComponent() {
        // Keeps the display awake while this view is visible in a window.
        keepScreenOn = true
        cm.apply {
            addComponent(viewStepContainer)
            if (mParser?.isLiveMode() == true) {
                addComponent(viewLiveComplete)
            } else {
                addComponent(viewLinkComplete)
            }
            addComponent(viewReward)
            addComponent(viewLeftRightView)
            addComponent(viewTransition)
            addComponent(viewApproach)
            addComponent(viewController)
            addComponent(viewCloseRemid)
            if (mParser?.isLiveMode() == true) {
                addComponent(viewLiveTeacherView)
            }
            addComponent(viewGuideContainer)
            addComponent(viewWaterMark)
            addComponent(viewVideoControlView)
            addComponent(viewVideoStat)
            addComponent(viewRetrofit)
            addComponent(videoPauseCoverView)
            addComponent(viewImCat)
            addComponent(eyeProtectView)
            // Runs after every addComponent call, so all registered components are attached
            // together to this view.
            attachComponent(this@CourseLink)
        }
    }

    /**
     * Null when no call client has been bound.
     */
    override val currentCallState: VCStatus?
        get() = callClient?.getCurrentCallState()

    /**
     * Delegates to the video control component, creating it on this call if initComponent has not
     * yet run.
     */
    fun getCurrentVideoState(): VideoState? {
        return viewVideoControlView.currentVideoState
    }

    override fun stopCall() {
        callClient?.stopCall()
    }

    fun bindCallClient(client: VCClient?) {
        callClient = client
    }


    /**
     * Entry point for a link session: starts speed sampling, lets the parser set up its steps,
     * reads the link id (0 with no parser), builds the components and registers this view and
     * router with cam before showBeginAnimate or the first step dispatches anything.
     */
    fun onActivityStart(id: String?) {
        netSpeedUtil = NetSpeedUtil()
        netSpeedUtil?.start { currentSpeed = it }


        mParser?.initCourseStep()
        mLinkId = mParser?.currentLinkId ?: 0L

        val linkAnimation = mParser?.linkAnimation
        initComponent()

        cam.apply {
            addComponent(this@CourseLink)
            addComponent(router)
        }
        if (linkAnimation != null && linkAnimation.hasBegin) {
            showBeginAnimate(linkAnimation, id)
            // The 900 ms delay is fixed and does not wait for the approach animation's end event;
            // APPROACH_ANIM_END only removes viewApproach from cm.
            this.postDelayed({ initFirstStepIncludeLive(id) }, 900L)
        } else {
            initFirstStepIncludeLive(id)
        }
    }

    /**
     * Non-live links pick a starting step; live mode, or a null parser, only shows the transition
     * flagged as a first step and enters no step here.
     */
    fun initFirstStepIncludeLive(id: String?) {
        if (mParser?.isLiveMode() == false) {
            initFirstStep(id)
        } else {
            showTransitionAnimate(isFirstStep = true, isOnlyShowAction = true)
        }
    }

    fun initFirstStep(id: String?) {
        var start: NormalDetailStep? = null
        // An explicit id wins over saved progress; saved progress is read only when id is null or
        // empty, so a failed id lookup goes straight to the first step.
        if (id.isNullOrEmpty().not()) {
            start = mParser?.stepFinder?.getStepData(id!!)
        } else {
            //获取保存的进度数据
            val activeStep = cpm.getStepProgress(mLinkId)
            if (activeStep != null) {
                start = activeStep
            }
        }

        // Falls back to the link's first step when neither the id nor saved progress yields one.
        if (start == null) {
            start = mParser?.stepFinder?.getFirstStepData()
        }

        // The enter-classroom event is sent even when no step was found, using report params from
        // the current step in that case.
        CmHelper.sendEnterClassroom(context, getReportParams(start))
        if (null != start) {
            //入场
            router.goFirstStep(start)
        } else {
            // With no step to show, an error toast appears and the activity is finished one second
            // later.
            toastError(R.string.catmodule_can_not_preview)
            postDelayed({ activity?.finish() }, 1000)
        }
    }

    /**
     * Null when the context is not an AppCompatActivity, which turns finishLink and lifecycle
     * registration into no-ops.
     */
    private val activity: AppCompatActivity?
        get() = context as? AppCompatActivity

    override val currentStep: ICourseStep?
        get() = router.getCurrentStep()

    val kidsStep: ICourseStep?
        get() = router.getKidsStep()

    val allRunningSteps: List<ICourseStep>
        get() = router.getAllRunningSteps()


    /**
     * Precondition: the context must be a FragmentActivity, otherwise the cast throws
     * ClassCastException.
     */
    fun fm(): FragmentManager {
        return (context as FragmentActivity).supportFragmentManager
    }

    override fun goStep(nextStep: NormalDetailStep?) {
        log("goStep->id=${nextStep?.id}--type=${nextStep?.type}")
        // A null target is only logged and then ignored.
        nextStep?.let { router.goStep(it) }
    }

    override fun preStep() {
        log("goPreStep")
        router.goPreStep()
    }

    /**
     * With reward animation on the current step, a positive score requests coins for that score
     * and shows the reward with it; a score of 0 or less, unless isFinishVc, shows the reward with
     * 3 - score (0 gives 3, -1 gives 4) and requests coins only for a non-zero score. In both
     * reward cases advancing waits for SHOW_REWARD_END and then the test coin pop's callback;
     * without reward animation checkNextStep runs immediately.
     */
    override fun nextStep(score: Int, isLastStep: Boolean, isFinishVc: Boolean) {
        log("goNextStep")
        if (score > 0) {
            log("nextStep -- result>0")
            if (this.currentStep?.currentStepData?.isRewardAnimation == 1) {
                mParser?.courseItem?.let { courseItem ->
                    CatCoinManager.instance.requestCatCoin(context, "exercise", courseItem.courseId, score, null)
                }
                showReward(score) {
                    // The step is captured when the reward ends, before the coin pop, and
                    // advancing is skipped if no step was current at that moment.
                    val currentStep = this.currentStep
                    CatCoinManager.instance.showTestCoinPop(context) {
                        if (currentStep != null) {
                            checkNextStep(isLastStep)
                        }
                    }

                }
            } else {
                checkNextStep(isLastStep)
            }
        } else {
            if (this.currentStep?.currentStepData?.isRewardAnimation == 1 && !isFinishVc) {
                if (score != 0) {
                    mParser?.courseItem?.let { courseItem ->
                        CatCoinManager.instance.requestCatCoin(context, "exercise", courseItem.courseId, score, null)
                    }
                }
                showReward(3 - score) {
                    CatCoinManager.instance.showTestCoinPop(context) {
                        // Here the current step is read only once the coin pop's callback runs.
                        if (this.currentStep != null) {
                            checkNextStep(isLastStep)
                        }
                    }
                }
            } else {
                checkNextStep(isLastStep)
            }
        }
    }

    /**
     * On the last step, saved progress for this link is cleared, every normal video state is
     * marked over, router is told the link completed and showLinkComplete starts the completion
     * flow; otherwise router moves to the next step.
     */
    fun checkNextStep(isLastStep: Boolean) {
        if (isLastStep) {
            log("checkNextStep -- isLastStep")
            cpm.clearProgressByLinkId(mLinkId)
            mParser?.normalVideoStates?.forEach { it.linkOver = true }
            router.onLinkCompleted()
            showLinkComplete()
        } else {
            log("checkNextStep -- showNextStep")
            router.goNextStep()
        }
    }

    fun showBeginAnimate(animation: LinkAnimation, id: String?) {
        // The id argument is not used; only the animation travels with SHOW_APPROACH.
        cam.dispatcher(CourseAction.SHOW_APPROACH, animation)
    }

    override fun showReward(result: Int, callback: () -> Unit) {
        // Stored before dispatching; onReceiver runs and clears it when SHOW_REWARD_END comes
        // back.
        this.mShowRewardCallback = callback
        cam.dispatcher(CourseAction.SHOW_REWARD, result)
    }

    /**
     * An unlock already recorded is kept; otherwise the next dynamic link's wasUnlock is used, and
     * a missing next link counts as unlocked. When no upload is needed the completion is shown at
     * once; otherwise one upload runs and completion is shown after it, with the unlock flag set
     * true on success and false on failure.
     */
    fun showLinkComplete() {
        isLinkFinished = true
        if (!mWasNextLinkUnlock) {
            mWasNextLinkUnlock = mParser?.nextDynamicLink?.wasUnlock ?: true
        }
        // Sent with false after isLinkFinished is set, so onReceiver applies its ON_STEP_SWITCH
        // handling for the current step type.
        cam.dispatcher(CourseAction.ON_STEP_SWITCH, false)
        // 当前环节无动态链接数据 或者 在本环节内解锁了 不用提交接口
        if (mParser?.nextDynamicLink == null || mWasNextLinkUnlock) {
            showLinkCompleteCheckShowCatCoinAnim(this)
            return
        }
        val currentStep = this.currentStep
        // Requires a non-empty id on the current step before any upload is built.
        val stepId = currentStep?.currentStepData?.id ?: return
        if (stepId.isEmpty()) return
        val stepType = currentStep?.currentStepData?.type

        val courseId = mParser?.courseItem?.courseId //当前课程id
        val nextLinkId = mParser?.nextLinkId //下一个环节
        val termId = mParser?.courseItem?.termId //学期

        // The list pairs the current step's record with a record for the same link carrying an
        // empty step id, and the request also names the next link and its course; course and term
        // ids are null when there is no course item.
        val request = CourseRecordReqV2(
            course_id = courseId,
            list = listOf(
                CourseRecordV2(mLinkId, stepId, stepType),
                CourseRecordV2(mLinkId, "", null)
            ),
            link_to_complete = nextLinkId,
            to_complete_course_id = mParser?.findCourseDataByLinkId(nextLinkId)?.staticCourse?.courseId,
            complete_link_id = mLinkId,
            term_id = termId
        )

        val subscribe = RetrofitManager.get().create(CommonService::class.java)
            .uploadNormalLinkV2(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mWasNextLinkUnlock = true
                showLinkCompleteCheckShowCatCoinAnim(this)
            }) {
                mWasNextLinkUnlock = false
                showLinkCompleteCheckShowCatCoinAnim(this)
            }
        // Kept in mComposite so onActivityDestroy disposes it if the screen closes first; a
        // disposed request runs neither callback.
        mComposite.add(subscribe)
    }

    /**
     * Both flags travel in one map keyed by their names, so the receiving component has to read
     * the same keys.
     */
    override fun showTransitionAnimate(isFirstStep: Boolean, isOnlyShowAction: Boolean) {
        log("showTransitionAnimate================")
        cam.dispatcher(
            CourseAction.SHOW_TRANSITION,
            mapOf("isFirstStep" to isFirstStep, "isOnlyShowAction" to isOnlyShowAction)
        )
    }

    fun hideTransitionAnimate() {
        cam.dispatcher(CourseAction.HIDE_TRANSITION)
    }

    //更新退出按钮的显示状态，调试模式下同时展示步骤信息
    fun updateQuitBtnState(targetStepData: NormalDetailStep, step: ICourseStep?, isShowNext: Boolean) {
        // Quit button visibility follows isShowNext; step details go to the controller only when
        // DEBUG is true.
        viewController.toggleQuitBtn(isShowNext)
        if (DEBUG) {
            viewController.setStepInfo(targetStepData, step)
        }
    }

    //返回键按钮 navigation ，是否展示
    override fun onVideoControlViewVisibilityChanged(isShowControlView: Boolean) {
        // Only non-live links with a parser continue, since isLiveMode() returning true and a null
        // parser both stop here. Type 8 shows the quit button only if the step asks for it and
        // always hides it along with the controls; type 10 mirrors the controls; other types are
        // left alone.
        if (mParser?.isLiveMode() != false) return
        when (this.currentStep?.currentStepData?.type) {
            8 -> {
                if (isShowControlView) {
                    if (this.currentStep?.isNeedQuitBtn() == true) {
                        viewController.toggleQuitBtn(true)
                    }
                } else {
                    viewController.toggleQuitBtn(false)
                }
            }
            10 -> {
                viewController.toggleQuitBtn(isShowControlView)
            }
            else -> {
            }
        }
    }

    fun setQuitBtnClick(property: ((View) -> Unit)?) {
        viewController.setQuitClickCallBack(property)
    }


    /**
     * Steps without an id, or with an empty one, are ignored. For a single-step link the unlock
     * flag is first taken from the next dynamic link, with a missing next link counting as
     * unlocked.
     */
    override fun reportStepUnlock(step: ICourseStep?, isSingleStep: Boolean, updateMaxUnlockStep: Boolean) {
        log("reportStepUnlock=======================>")
        val stepId = step?.currentStepData?.id ?: return
        if (stepId.isEmpty()) return
        val stepType = step?.currentStepData?.type
        if (isSingleStep) {
            mWasNextLinkUnlock = mParser?.nextDynamicLink?.wasUnlock ?: true
        }
        if (updateMaxUnlockStep) {
            // Moves the parser's max unlocked step past this one: if this step sits at index 2 and
            // index 3 is legal, index 3's id is used, falling back to getNextStepData and then to
            // this step's own id. A missing index counts as 0. This runs before the duplicate
            // check below, so it happens even for a step already reported.
            val currentStepIndex = mParser?.stepFinder?.findIndexByStepId(stepId) ?: 0
            if (mParser?.stepFinder?.isStepIndexLegal(currentStepIndex + 1) == true) { //合法才加1
                val stepData = mParser?.stepFinder?.getStepDataByIndex(currentStepIndex + 1)
                mParser?.updateMaxUnlockStep(stepData?.id ?: mParser?.stepFinder?.getNextStepData(stepId)?.id ?: stepId)
            }
        }
        val courseId = mParser?.courseItem?.courseId //当前课程id
        // A single-step link sends a second record for the same link with an empty step id next to
        // the step's own record.
        val linkRequestResult = if (isSingleStep) {
            listOf<CourseRecordV2>(
                CourseRecordV2(mLinkId, stepId, stepType),
                CourseRecordV2(mLinkId, "", null)
            )
        } else {
            listOf<CourseRecordV2>(
                CourseRecordV2(mLinkId, stepId, stepType)
            )
        }
        val nextLinkId = mParser?.nextLinkId //下一个环节
        val termId = mParser?.courseItem?.termId //学期

        //如果已经上报过此步骤 则不再上报
        if (mParser?.stepHasReportUnlock(stepId) == true) return

        //单步骤环节且环节id有效时 同时提交环节完成信息
        val request = if (isSingleStep && mLinkId > 0) CourseRecordReqV2(
            course_id = courseId,
            list = linkRequestResult,
            link_to_complete = nextLinkId,
            to_complete_course_id = mParser?.findCourseDataByLinkId(nextLinkId)?.staticCourse?.courseId,
            complete_link_id = mLinkId,
            term_id = termId
        ) else CourseRecordReqV2(
            course_id = courseId,
            list = linkRequestResult,
            term_id = termId
        )

        // Only success on a single-step link sets the unlock flag; a failure is printed and leaves
        // the flag as computed above.
        val subscribe = RetrofitManager.get().create(CommonService::class.java)
            .uploadNormalLinkV2(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isSingleStep) {
                    mWasNextLinkUnlock = true
                }
            }) {
                it.printStackTrace()
            }

        mComposite.add(subscribe)
    }


    /**
     * Does nothing when the context is not an AppCompatActivity.
     */
    override fun finishLink() {
        //关闭当前课程页面

        activity?.apply {
            log("link finish================")
            finish()
        }
    }

    /**
     * Expose the lazily built managers; the first read of any of them creates it.
     */
    override val actionMgr: CourseActionManager
        get() = cam
    val stepControl: CourseStepControl
        get() = control
    override val progressMgr: CourseProgressManager
        get() = cpm
    override val interceptorMgr: CSInterceptorManager
        get() = csim
    override val courseLinkView: View
        get() = this

    /**
     * Acts only after a prior ON_STOP: the first start after construction leaves router alone and
     * dispatches nothing, while a return from the background resumes router and dispatches
     * ACTIVITY_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStarted() {
        if (isActivityStop) {
            isActivityStop = false
            router.resume()
            cam.dispatcher(CourseAction.ACTIVITY_START)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        viewLinkComplete.onResume()
    }

    /**
     * router is paused once per stop, but ACTIVITY_STOP is dispatched on every ON_STOP event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        if (!isActivityStop) {
            isActivityStop = true
            router.pause()
        }
        cam.dispatcher(CourseAction.ACTIVITY_STOP)
    }

    /**
     * Releases the watermark and router, empties both component managers, unregisters this
     * observer, disposes every pending request, releases the interceptor manager and stops speed
     * sampling; any of these lazily built objects that was never used is created here first.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        log("onActivityDestroy")
        viewWaterMark.release()
        router.release()
        cam.removeAllComponent()
        cm.removeAllComponent()
        activity?.lifecycle?.removeObserver(this)
        // clear() disposes the pending requests while leaving mComposite usable.
        mComposite.clear()
        csim.release()
        netSpeedUtil?.stop()
    }

    /**
     * 该组件订阅的动作
     *
     * @return List<CourseAction>
     */
    override val actions: List<CourseAction>
        get() {
            // A new list is built on each read; each of these six actions has a branch in
            // onReceiver, and any other action falls to its empty else branch.
            return listOf(
                CourseAction.APPROACH_ANIM_END,
                CourseAction.SHOW_REWARD_END,
                CourseAction.QUIT_LINK,
                CourseAction.ON_STEP_SWITCH,
                CourseAction.LINK_OVER,
                CourseAction.CLICK_COVER_CONTINUE
            )
        }

    /**
     * 执行订阅的动作
     *
     * @param action 动作
     * @param extra  动作附带的数据
     */
    override fun onReceiver(action: CourseAction, extra: Any?) {
        // The interface's own handling runs first, then the branch for the action.
        super.onReceiver(action, extra)
        when (action) {
            CourseAction.APPROACH_ANIM_END -> {
                log("receive APPROACH_ANIM_END")
                // Once the entry animation ends, its component is dropped from cm; the first step
                // may already have been started by the 900 ms timer in onActivityStart.
                cm.removeComponentFromCollection(viewApproach)
            }
            CourseAction.SHOW_REWARD_END -> {
                log("receive SHOW_REWARD_END")
                // Invoked once and cleared, so a repeated SHOW_REWARD_END does nothing.
                mShowRewardCallback?.invoke()
                mShowRewardCallback = null
            }
            CourseAction.ON_STEP_SWITCH -> {
                // A null step or type also takes the else branch.
                when (this.currentStep?.currentStepData?.type) {
                    1, 8, 10 -> {
                        //这些类型的步骤切换时不重置返回按钮的展示
                    }
                    else -> {
                        onVideoControlViewVisibilityChanged(true)
                    }
                }
            }
            CourseAction.QUIT_LINK -> {
                // For editor type 6, the context's hash code as a string is passed to
                // CMToolsHelper.destroy; for any other or missing type, null is passed.
                val editorType = mParser?.courseDetailLink?.courseInfo?.editorType
                val contextHascode = if (editorType == 6) context.hashCode().toString() else null
                CMToolsHelper.destroy(contextHascode)
                if (CvIMManager.isLoggedIn) {
                    CvIMManager.sendIMOffline()
                }

                // Exit is reported with the current step's params and the time since this view was
                // built.
                SensorsCustomReport.courseExit(getReportParams(null), courseStayTime)

                (mParser as? CourseParser)?.let { resetCourseData(it) }

                // The per-link question and task-tip flags are reset only when the parser is a
                // CourseParser; the activity finishes either way.
                finishLink()
            }
            // Clears the same per-link flags as QUIT_LINK without finishing the activity.
            CourseAction.LINK_OVER -> {
                (mParser as? CourseParser)?.let { resetCourseData(it) }
            }
            // Cancels the current step only if it is a video step, then reports continue-learning
            // with course, class, step and user fields; nullable values go through toString and
            // become the string "null", while class fields fall back to empty strings.
            CourseAction.CLICK_COVER_CONTINUE -> {
                (this.currentStep as? IVideoStep)?.cancel()
                (mParser as? CourseParser)?.let { parser ->
                    val stepData = this.currentStep?.currentStepData
                    val courseItem = parser.courseItem
                    SensorsCustomReport.reportContinueLearn(
                        courseItem?.packageId.toString(), courseItem?.packageName,
                        courseItem?.termId.toString(), courseItem?.termName,
                        CvIMManager.teacherInfo?.classId?.toString() ?: "",
                        CvIMManager.teacherInfo?.className ?: "",
                        courseItem?.courseId.toString(), courseItem?.courseName.toString(),
                        stepData?.id, stepData?.name, stepData?.type.toString(),
                        MelbeRixHelper.getUserId().toString()
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Question details are reset first, then task tips, both over every step of the current link;
     * a null parser or step list does nothing.
     */
    fun resetCourseData(parser: CourseParser?) {
        resetQuestionAnswerData(parser)
        resetTaskTipStatus(parser)
    }

    fun resetTaskTipStatus(parser: CourseParser?) {
        parser?.allStepOfCurrentLink?.forEach { it.isTaskTipShown = false }
    }

    fun resetQuestionAnswerData(parser: CourseParser?) {
        parser?.allStepOfCurrentLink?.forEach {
            it.courseQuestionDetail?.isNotFirstIntoQuestion = false
        }
    }

    /**
     * A link with exactly one step counts as single-step; a null parser gives false.
     */
    override fun reportStep(step: ICourseStep?, updateMaxUnlockStep: Boolean) {
        var isSingleStep: Boolean = mParser?.stepFinder?.getStepCount() == 1
        if (isSingleStep) {
            //单步骤环节 若是完成课程的环节 则先上报课程完成
            mParser?.courseItem?.let { courseItem ->
                val courseId = courseItem.courseId
                // Completion-page data is fetched alongside the study record post; the step unlock
                // report waits only for the post.
                if (isCompleteLink()) {
                    getCourseCompleteAnimInfo(courseId)
                    reportCourseComplete {
                        reportStepUnlock(step, isSingleStep, updateMaxUnlockStep)
                    }
                    return
                }
            }
        }
        // This runs for every step except a single-step link that completes the course, where
        // reportStepUnlock is queued after the study record is posted instead.
        reportStepUnlock(step, isSingleStep, updateMaxUnlockStep)
    }

    /**
     * Always reports as a single-step unlock; when this link completes the course, the study
     * record is posted first and completion-page data is fetched alongside. With no course item
     * nothing is reported at all.
     */
    override fun reportLinkComplete(step: ICourseStep?) {
        mParser?.courseItem?.let {
            val courseId = it.courseId //当前课程id
            if (isCompleteLink()) {
                getCourseCompleteAnimInfo(courseId)
                reportCourseComplete {
                    reportStepUnlock(step, true)
                }
            } else {
                reportStepUnlock(step, true)
            }
        }
    }

    /**
     * True only when the parser's static link is flagged complete; a null parser or link gives
     * false.
     */
    fun isCompleteLink(): Boolean {
        return mParser?.staticLink?.isComplete == true
    }

    /**
     *  当前环节为完成课程的环节时上报学习记录，之后执行 onNext
     */
    fun reportCourseComplete(onNext: () -> Unit) {
        val dynamicCourse = mParser?.dynamicCourse
        val courseItem = mParser?.courseItem
        if (isCompleteLink()) {
            // The dynamic course is marked complete locally before the post starts, so the flag
            // stays set even if the post fails.
            dynamicCourse?.completeCourse = true
            courseItem?.let {
                val record = StudyRecord(it.termId, it.courseId, it.packageId)
                // onNext runs once the study record post ends, whether or not it succeeded; with no
                // course item, onNext is never called.
                val subscribe = RetrofitManager.get().create(CommonService::class.java)
                    .postStudyRecord(record)
                    .compose(ThreadScheduler.compose())
                    .subscribe({ onNext() }) {
                        it.printStackTrace()
                        onNext()
                    }
                mComposite.add(subscribe)
            }

        } else {
            //不是完成课程 则直接走解锁流程
            onNext()
        }
    }

    /**
     * The response body, possibly null, replaces mLinkCompleteInfo and its image is preloaded;
     * LINK_OVER carries this data only if it is present when showLinkCompleteDispatchLinkOver
     * runs. Failures are printed and leave the previous value.
     */
    fun getCourseCompleteAnimInfo(courseId: Long) {
        log("getEventCompletePageInfo courseId=$courseId")
        val subscribe = RetrofitManager.get().create(CommonService::class.java)
            .getEventCompletePageInfo(courseId)
            .compose(ThreadScheduler.compose())
            .subscribe({ response ->
                mLinkCompleteInfo = response.body()
                GlideUtils.preLoadImage(context, mLinkCompleteInfo?.imageUrl)
                log("getEventCompletePageInfo = $mLinkCompleteInfo")
            }) {
                it.printStackTrace()
            }
        mComposite.add(subscribe)
    }


    /**
     * Success is ignored and failures are only printed; any of the three ids may be null.
     */
    override fun reportLookBackClick(step: ICourseStep?) {
        val courseId = mParser?.courseItem?.courseId
        val currentLinkId = mParser?.currentLinkId
        val currentStepId = step?.currentStepData?.id
        val bean = LookBackReqBean(courseId, currentLinkId, currentStepId)
        val subscribe =
            RetrofitManager.get().create(CommonService::class.java).postLookBack(bean)
                .compose(ThreadScheduler.compose()).subscribe({
                }, {
                    it.printStackTrace()
                })
        mComposite.add(subscribe)
    }

    /**
     * Helpers that take the link as an argument and reach its private fields such as cam, mParser
     * and mLinkCompleteInfo.
     */
    companion object {
        /**
         * 检查是否需要展示获取喵币动画
         */
        internal fun showLinkCompleteCheckShowCatCoinAnim(link: CourseLink) {
            //可以获取猫币V2的，先尝试获取，再通知环节完成
            val currentStep = link.currentStep
            // On the coin V2 path the offer goes to the coin animation callback, which finishes the
            // link.
            if (currentStep?.parser?.dynamicCourse?.supportNewMiaoCoin?.equals(true) == true
                && link.isCompleteLink() && isCatCoinV2SupportEditorType(currentStep.parser?.staticCourse?.editorType)
            ) {
                // Reached only when the dynamic course supports the new coin, this link completes
                // the course and the editor type is supported; otherwise LINK_OVER is dispatched
                // directly.
                val courseItem = currentStep.parser?.courseItem
                CatCoinHelper.obtainCompleteCourseCatCoinV2(
                    link.context,
                    courseItem?.courseId,
                    currentStep.parser?.currentLinkId,
                    courseItem?.packageId,
                    courseItem?.termId,
                    CourseLinkShowCatCoinAnimCallback(link, courseItem, currentStep)
                )
            } else {
                showLinkCompleteDispatchLinkOver(link)
            }
        }

        /**
         * 环节完成
         */
        internal fun showLinkCompleteDispatchLinkOver(link: CourseLink, showCoinPop: Boolean = true) {
            // The second parameter is an empty string unless the parser has a finish animation or
            // the completion data has a non-blank image URL, in which case mLinkCompleteInfo is
            // sent. Example: no finish animation and a blank URL gives [unlock, "", reason].
            var params = arrayOf<Any?>(link.mWasNextLinkUnlock, "", link.nextLinkUnlockReasonType)
            if (link.mParser?.hasFinishAnim() == true || !link.mLinkCompleteInfo?.imageUrl.isNullOrBlank()) {
                params = arrayOf<Any?>(link.mWasNextLinkUnlock, link.mLinkCompleteInfo, link.nextLinkUnlockReasonType)
            }
            link.cam.dispatcher(CourseAction.LINK_OVER, params)
            if (params[0] != null) {
                // The study coin pop runs only when the parser has a finish animation and
                // showCoinPop is true, with a change value of 0.
                if (link.mParser?.hasFinishAnim() == true) {
                    if (showCoinPop)
                        link.showCatCoinPop(source = "study")
                }
            }
        }
    }

    /**
     * 检查是否可以获取
     */
    fun checkObtainCatCoinV2(context: Context, parser: ICourseStepParser?, function: ((CatCoinOffer) -> Unit)? = null) {
        // Three guards run in order: new coin support on the dynamic course, a complete static
        // link, then a supported editor type; failing any returns without a request. A null offer
        // never reaches function.
        if (parser?.dynamicCourse?.supportNewMiaoCoin != true) return
        val staticLink = parser.staticLink
        if (staticLink?.isComplete != true) return
        val staticCourse = parser.staticCourse
        if (isCatCoinV2SupportEditorType(staticCourse?.editorType)) {
            val courseItem = parser.courseItem
            CatCoinHelper.obtainCompleteCourseCatCoinV2(
                context, courseItem?.courseId, parser.currentLinkId, courseItem?.packageId, courseItem?.termId
            ) { offer ->
                offer?.let(CourseLinkCheckObtainCatCoinCallback(function))
            }
        }
    }


    override fun resetLinkFinish() {
        isLinkFinished = false
    }

    /**
     * Sends one step-visit event to each of the two reporting services, with from passed only to
     * the first.
     */
    internal fun point(from: String, stepData: NormalDetailStep?) {
        CmHelper.sendCourseEnterStep(context, from, getReportParams(stepData))
        SensorsCustomReport.courseStepVisit(getReportParams(stepData))
    }

    /**
     * Acts only when DEBUG is true and stepData is non-null.
     */
    override fun updateStepInfo(stepData: NormalDetailStep?, step: ICourseStep?) {
        if (DEBUG && stepData != null) {
            viewController.setStepInfo(stepData, step)
        }
    }

    /**
     * Nothing is requested without a course item; cb is passed through to the coin manager.
     */
    fun showCatCoinPop(source: String, changeValue: Int = 0, cb: (() -> Unit)? = null) {
        mParser?.courseItem?.let { courseItem ->
            CatCoinManager.instance.requestCatCoin(context, source, courseItem.courseId, changeValue, cb)

        }
    }
}
