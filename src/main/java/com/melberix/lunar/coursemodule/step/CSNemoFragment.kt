package com.melberix.lunar.coursemodule.step

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.ui.tasktip.CourseTipManager
import com.airbnb.lottie.LottieAnimationView
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.core.FullScreenDialog
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativecenter.activity.MaterialActivity
import com.melberix.creativecenter.bean.CreationMode
import com.melberix.creativecenter.bean.GuideHighlightInfo
import com.melberix.creativecenter.utils.CreativeStatusBarUtil
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper
import com.melberix.creativecenter.utils.bcm.bean.BcmCloudWorksHistory
import com.melberix.creativecenter.utils.bcm.listener.GetBcmCloudHistoryInterface
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.bean.MetaVO
import com.melberix.creativestore.bean.WebUserInfo
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.creativestore.dsbridge.DWebView
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener
import com.melberix.creativestore.listener.SaveBcmCallBack
import com.melberix.lunar.R
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.bean.CourseInfo
import com.melberix.lunar.assist.bean.Payload
import com.melberix.lunar.assist.utils.AssisGuideTimeTouchListener
import com.melberix.lunar.assist.utils.BlockTypeIconCache
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.assist.view.AssistBcmHelpBannerView
import com.melberix.lunar.assist.view.AssistBcmHelpVideoView
import com.melberix.lunar.bean.CommitWorkResult
import com.melberix.lunar.bean.CourseParams
import com.melberix.lunar.bean.CourseRecord
import com.melberix.lunar.bean.CourseRecordReq
import com.melberix.lunar.bean.CourseWorkState
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.GetMiaoCodeRequest
import com.melberix.lunar.bean.StudyPartnerRecordReq
import com.melberix.lunar.bean.WorkCommitInfo
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper
import com.melberix.lunar.coursemodule.live.SynergyHelper
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.CSNemoCatHelper
import com.melberix.lunar.coursemodule.utils.PerformanceTracker
import com.melberix.lunar.coursemodule.utils.TaskTipHelper
import com.melberix.lunar.coursemodule.utils.isTaskTipConfigured
import com.melberix.lunar.coursemodule.utils.reportdata.ReportDataHelper
import com.melberix.lunar.coursemodule.utils.reportdata.StepKey
import com.melberix.lunar.coursemodule.view.GuideAfterRun
import com.melberix.lunar.coursemodule.view.GuideClickLeft
import com.melberix.lunar.coursemodule.view.GuideClickRight
import com.melberix.lunar.coursemodule.view.GuideToLeft
import com.melberix.lunar.coursemodule.view.GuideToRight
import com.melberix.lunar.dialog.pop.FullScreenLoadErrorPopExtra
import com.melberix.lunar.dialog.pop.FullScreenReloadBcmPop
import com.melberix.lunar.dialog.pop.RecoverHistoryWorkPop
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.event.GoBcmEV
import com.melberix.lunar.event.RefreshEvent
import com.melberix.lunar.event.UploadPorgressEvent
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.http.DiscoveryNetUtil
import com.melberix.lunar.interact.keyByLink
import com.melberix.lunar.interact.keyForLinkId
import com.melberix.lunar.listener.BcmDownloadCallBack
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.livemodule.data.LiveEditState
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.pop.guide.TaskTipGuideComponent
import com.melberix.lunar.pop.guide.TextViewGuideComponent
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.routerErrorToast
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sensor.UploadSensor
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.AppConstants
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.NemoBlankTimeTouchListener
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.goToLoginUi
import com.melberix.lunar.util.load
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.BcmCtrlView
import com.melberix.lunar.view.BcmHelpBannerView
import com.melberix.lunar.view.BcmHelpVideoView
import com.melberix.lunar.view.BcmQuitTopPopupView
import com.melberix.lunar.view.ReactUploadDialog
import com.melberix.lunar.view.share.EditorSharePopupView
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.FileUtil
import com.prinetia.xzz.utils.SPUtil
import com.prinetia.xzz.utils.ThreadPoolUtil
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Course step that hosts the block editor; most popups and views here are lazy, so each is built
 * on first use and then reused. Each fragment gets its own CourseStepHelper, so ICourseStep state
 * is never shared between instances.
 */
class CSNemoFragment : NewBcmFragment(), ICourseStep by CourseStepHelper() {

    companion object {
        const val TAG = "LunarBcmFragment"

        private const val PHOTO_REQUEST = 101

        /**
         * Delay between the intro clip of a scripted guide and the posting of that guide's hint
         * from audioRunnableMap: 3,000 ms on mAudioHandler, counted from when the lambda passed to
         * startPlay runs.
         */
        const val SCRIPT_PLAY_DURATION = 3000L
        /**
         * How long handleAfterChangeBlock waits on mGuideHandler before unlocking the step and
         * calling next(): 2,000 ms. onBeforeStepHide and onDestroy clear that handler, so a hide
         * inside the window cancels the advance.
         */
        const val GUIDE_DELAY_DURATION = 2000L
        /**
         * These keys are the gudieType strings that afterGuideShow and afterDoGuideAction switch
         * on, and they are also the keys of audioRunnableMap. A key renamed here must change in
         * all three places, or the guide draws without audio or without its handler.
         */
        const val KEY_ROLE = "role"
        const val KEY_RUN = "run"
        const val KEY_AFTER_RUN = "after_run"
        const val KEY_STAGE = "stage"
        const val KEY_CHANGE_BLOCK = "change_block"
        const val KEY_TOOLBOX_BASE = "toolbox_base"
        const val KEY_TOOLBOX = "toolbox"
        const val KEY_WORKSPACE = "workspace"

        /**
         * Stores the two arguments under "worksEvent" and "enterClassBean", and parseBcm reads the
         * bean back by that key. initNemoData later replaces the whole arguments bundle with one
         * built from the current step.
         */
        fun newInstance(worksEvent: WorksEvent, lessonInfo: EnterClassBean): CSNemoFragment {
            val fragment = CSNemoFragment()
            val bundle = Bundle()
            bundle.putSerializable("worksEvent", worksEvent)
            bundle.putParcelable("enterClassBean", lessonInfo)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 提交作品信息，失败时最多重试4次
         */
        private fun commitWork(
            fragment: CSNemoFragment,
            info: WorkCommitInfo,
        ) {
            // The flag is set before the request is built, so it is already true while the commit
            // is being retried and stays true if every attempt fails.
            fragment.isHandleCommitWork = true
            // The step id is overwritten with the current step's id at send time. It is null when
            // no step data is loaded.
            info.stepId = fragment.currentStepData?.id
            // retry(4) resubscribes after each error up to four times, so one call can send the
            // request up to five times. CommitWorkSubscriber only sees an error after the fifth
            // attempt fails.
            fragment.mCommonService
                .commitWork(info)
                .compose(ThreadScheduler.compose())
                .retry(4)
                .subscribe(
                    CommitWorkSubscriber(fragment, info)
                )
        }

        /**
         * 最后一个步骤且有学伴检查数据时，先上传学伴信息，完成或失败后都执行onNext
         */
        private fun uploadStudyPartnerData(
            fragment: CSNemoFragment,
            info: WorkCommitInfo,
            onNext: () -> Unit,
        ) {
            // Partner data is only uploaded on the last step. When nemoDetail is missing, isLast
            // reads as false and the commit goes straight on.
            val content = fragment.currentStepData?.nemoDetail
            // 如果不是最后一个步骤
            val islast = content?.isLast == true
            if (!islast) {
                // 不需要上传学伴信息
                onNext()
                return
            }

            val partenerParameter = fragment.partenerCheckFlag
            // The upload is skipped only when the flag is false and no result list is held. For
            // example, a false flag with a one-entry result list still uploads, and sends the flag
            // as false.
            if (!partenerParameter && fragment.partenerCheckResult == null) {
                // 不需要上传学伴信息
                onNext()
                return
            } else {
                // 需要上传学伴信息
                val studyPartnerRecordReq = StudyPartnerRecordReq(
                    info.courseId,
                    fragment.partenerCheckFlag,
                    fragment.partenerCheckResult,
                    fragment.partenerParameterCorrect,
                    info.linkId,
                    fragment.currentStepData?.id,
                    info.termId
                )
                // Both the completion branch and the error branch call onNext on an io-scheduler
                // thread, so a failed partner upload does not stop the work commit that follows.
                fragment.mCommonService
                    .uploadStudyPartnerData(studyPartnerRecordReq)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(object : CompletableObserver {
                        // The disposable is not kept, so this upload cannot be cancelled once it
                        // has started.
                        override fun onSubscribe(d: Disposable) {}
                        override fun onComplete() {
                            //进入下一个步骤
                            onNext()
                        }

                        override fun onError(e: Throwable) {
                            //进入下一个步骤
                            onNext()
                        }
                    })
            }
        }

        /**
         * The next guide after the move guide: the task-tip guide while its bubble is visible,
         * otherwise the run guide. Nothing is shown once the fragment is destroyed or the step is
         * in the background.
         */
        fun continueShowGuideNextGuide(fragment: CSNemoFragment, ivBubbleView: ImageView?) {
            // Makes the same choice as nextGuide inside continueShowGuide: a visible bubble view
            // leads to the task-tip guide; a hidden or missing one leads to the run guide.
            if (!fragment.isDestroy && fragment.isStepShowInFront()) {
                if (ivBubbleView?.visibility == View.VISIBLE) {
                    fragment.continueShowTaskTipGuide()
                } else {
                    fragment.continueShowRunGuide()
                }
            }
        }
    }

    //发布作品方式
    enum class PublishWorkEnum {
        /**
         * In publishWorkForMc only SUBMIT_WORK_TYPE sets resetWorkUrl to true. In
         * UploadErrorListener this value retries through publishWork, while the other two values
         * retry through obtainCreateData.
         */
        SUBMIT_WORK_TYPE,
        SHARE_MIAOCODE_CARD_TYPE,
        SUBMIT_FEEDBACK
    }

    /** 课堂作品参数  */
    var mLessonInfo: EnterClassBean? = null
    /**
     * Refreshed from BcmHelperV2.getBcmByUuid after saves and publishes. Its blocks and roles
     * counts feed ReportDataHelper, and 0 is sent while it is null.
     */
    var mCreateData: CreateData? = null
    /**
     * Attempt counter for downloadWork. It starts at 1, and each failure while it is below 4 adds
     * one and retries, so attempts 1 to 4 run. The fourth failure resets it to 1 and shows the
     * load-error popup; a success leaves it where it was.
     */
    var retryCount = 1

    // 是否从创建作品进入
    private var isFromCreateWork = false

    var assistGuideHelper: AssisGuideTimeTouchListener? = null  // 积木模式求助小屏引导帮助类
    var blankTimeHelper: NemoBlankTimeTouchListener? = null    // 无积木块时长时间停留引导类
    var createAssistManager: CreateAssistManager? = null
    var dialog: ReactUploadDialog? = null
    private var guidesChecked = false // 防止重复触发 checkGuides
    /**
     * Set at the start of onDestroy. Guide dismiss listeners, continueShowGuideNextGuide,
     * publishWork and the cloud-history popup check it before they touch views or show more.
     */
    var isDestroy = false
    /**
     * Set in onDetach. The delayed block posted by showUI and afterShowUI itself both return early
     * once this is true.
     */
    var isIDetached = false
    /**
     * Set when a scripted guide group ends. From then on, onPause no longer stops guide audio or
     * marks it as paused.
     */
    var isFinishGroupGuide = false
    /**
     * onPause sets this while a scripted guide is running. onResume clears it and reposts the
     * runnable for currentGuideType, so the current guide's spoken hint plays again once.
     */
    private var isGuideAudioPause: Boolean = false

    // 标记已进入提交作品流程
    var isHandleCommitWork = false
    /**
     * Set by completeCodingStep for a guide work in live mode. The two confirm popups then call
     * submitLiveWork instead of saving locally or committing.
     */
    var isLiveContinueComplete = false
    var isLoadBcmSuccess = false  // bcm是否加载成功
    var isStepFinish = false        //本关是否已经做完了
    /**
     * Guards against overlapping saves. interruptReload and onStepHide skip their own saveWork
     * while this is true, and each of their save callbacks clears it.
     */
    var isSvaingWork = false
    /**
     * True when the step's tipsContent.type is 2. onResume and onPause then pass their calls on to
     * helpVideoView.
     */
    private var isVideoHelp = false
    var isVideoHelpShow = false
    /**
     * Set by getExtraInfo, so a BcmProtocol produced later reaches that call's callback. The
     * callback may be null, in which case invoking it does nothing.
     */
    var liveWorkCallback: ((protocol: BcmProtocol) -> Unit)? = null

    /**
     * 长时间无点击辅点弹框
     */
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    /**
     * These three values are read by uploadStudyPartnerData on the last step and sent in the
     * StudyPartnerRecordReq; the flag and the result list decide whether the upload happens at
     * all.
     */
    var partenerCheckFlag = false
    var partenerCheckResult: List<String>? = null
    var partenerParameterCorrect = false

    /** 当前指引是否展示 */
    var showingNormalGuide = false
    /**
     * SystemClock.elapsedRealtime() taken in onCreate. onMDestroy and the submit popups divide the
     * difference by 1000 to report whole seconds; for example, 125,400 ms gives 125.
     */
    var startTime = 0L
        private set
    private var taskTipManager: CourseTipManager? = null    // 任务求助弹框管理类

    val stepMap = LinkedHashMap<String, Int>()
    private val helpIconRect = Rect()
    val helpIconPosArr = IntArray(2)
    private val permissions = buildImagePermissions()
    var curMcToken = ""

    // 当前引导显示的模块类型
    private var currentGuideType: String = ""
    /**
     * Retrofit service created on first use. commitWork, uploadStudyPartnerData and checkWorkState
     * all share this one instance.
     */
    val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    val discoveryNetUtils by lazy {
        DiscoveryNetUtil()
    }

    var isToVideo = false

    // 是否需要下一步
    var shouldGoNextStep = true

    // BCM加载结果返回前为 true
    private var waitForResult = true
    /**
     * Once this is true, showUI returns at once. reload sets it back to false so a reloaded step
     * can show its UI again.
     */
    var isUIShowed = false
    private var isRefreshing = false  // 是否正在刷新BCM

    /* 1. ---------------------------舞台区域： 角色区域、切换场景区、调试运行区域、丰富你的-------------------------- */
    val audioRunnableMap = HashMap<String, Runnable>()
    private var work_source: String? = null

    /**
     * Because this is a lazy value, a null result from a missing context is kept for the
     * fragment's life, and every bcmCtrlView?. call after that does nothing. The submit button
     * asks checkBlockEmpty, the help button marks isToVideo before lookBack, and the tips button
     * goes to taskTipManager.
     */
    val bcmCtrlView: BcmCtrlView? by lazy {
        context?.let {
            BcmCtrlView(it).apply {
                id = R.id.id_bcm_ctrl
                setOnShowTopMenuListener {
                    runCatching {
                        topQuitMenu.show()
                    }.onFailure {
                        MLog.d("LunarBcmFragment", "topQuit show error")
                    }
                }
                setOnSubmitListener {
                    checkBlockEmpty(BcmCtrlViewCallback(this@CSNemoFragment))
                }
                setOnHelpListener {
                    runCatching {
                        isToVideo = true
                        lookBack()
                    }.onFailure {
                        MLog.d("LunarBcmFragment", "helpPopup show error")
                    }
                }
                setOnTipsListener {
                    taskTipManager?.onClickTipsView()
                }
            }
        }
    }

    /**
     * The first access calls requireContext, which throws while the fragment has no context.
     * onViewCreated adds the menu to the root view at full size.
     */
    val topQuitMenu by lazy {
        BcmQuitTopPopupView(
            mContext = requireContext(),
            isLocalModel = false,
            showSubmit = true,
            showPhotoCodeEnter = true,
            showAssistButton = true,
            showRefresh = true,
            showFeedback = true,
            isSupportEngineerCourse = isSupportEngineerCourse(),
            showPhotoCoding = true,
            callback = NemoTopQuitMenuCallback(this),
            bgColor = color(R.color.color_green_primary)
        )
    }
    /**
     * The listener receives this fragment, so actions taken in the full-screen error view can act
     * on the step.
     */
    val loadErrorPopView: BasePopupView? by lazy {
        FullScreenLoadErrorPopExtra(this.requireContext(), CSNemoFragmentLoadErrorListener(this))
    }
    /**
     * Back presses and outside taps are disabled, so this popup only closes through its own view
     * or code that dismisses it.
     */
    val loadErrorBcmPopup by lazy {
        XPopup.Builder(requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(loadErrorPopView)
    }
    /**
     * Both help banner popups are built from the one helpBannerPopupBuilder, so they share its
     * size settings and CSNemoFragmentHelpBannerCallback.
     */
    val helpBannerPopup by lazy {
        helpBannerPopupBuilder.asCustom(BcmHelpBannerView(requireContext(), 0))
    }
    val assistHelpBannerPopup by lazy {
        helpBannerPopupBuilder.asCustom(AssistBcmHelpBannerView(requireContext(), 0))
    }
    /**
     * popupWidth gets the screen height and popupHeight gets the screen width. The help video and
     * share popups are sized the same way.
     */
    val helpBannerPopupBuilder: XPopup.Builder by lazy {
        XPopup.Builder(requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(CSNemoFragmentHelpBannerCallback(this))
    }
    val helpVideoView by lazy { BcmHelpVideoView(this.requireContext()) }
    val assistHelpVideoView by lazy { AssistBcmHelpVideoView(this.requireContext()) }
    val helpVideoPopup by lazy { helpVideoPopupBuilder.asCustom(helpVideoView) }
    val assistHelpVideoPopup by lazy { helpVideoPopupBuilder.asCustom(assistHelpVideoView) }
    val helpVideoPopupBuilder: XPopup.Builder by lazy {
        XPopup.Builder(requireContext())
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .popupWidth(ScreenUtils.getScreenHeight())
            .popupHeight(ScreenUtils.getScreenWidth())
            .popupAnimation(PopupAnimation.NoAnimation)
            .setPopupCallback(CSNemoFragmentHelpVideoCallback(this))
    }
    /**
     * Null when the context is null at first use. The lazy keeps that null, and sharePopup then
     * wraps it.
     */
    val bcmShareView: EditorSharePopupView? by lazy {
        context?.let { it1 -> EditorSharePopupView(it1, NemoShareViewCallback(this)) }
    }

    /**
     * Also null without a context, which is why onDestroy calls sharePopup?.destroy() with a safe
     * call.
     */
    val sharePopup by lazy {
        context?.let { it1 ->
            XPopup.Builder(it1)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupWidth(ScreenUtils.getScreenHeight())
                .popupHeight(ScreenUtils.getScreenWidth())
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(SharePopupShowCallback(this))
                .asCustom(bcmShareView)
        }
    }

    /**
     * Shown by refreshBcm. loadBcmDone and onLoadBcmError dismiss it only while isRefreshing is
     * true.
     */
    val loadingPop by lazy {
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(LoadingPopup(requireContext(), 0))
    }

    val reloadBcmView by lazy { FullScreenReloadBcmPop(requireContext()) }

    /**
     * interruptReload shows this while it saves. Its save callbacks or hideLoadingPop dismiss it.
     */
    val reloadBcmPopup by lazy {
        XPopup.Builder(requireContext())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(reloadBcmView)
    }


    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread.
     * The guide and lifecycle code here touch it from the main thread.
     */
    val mAudioPlayer by lazy(LazyThreadSafetyMode.NONE) { AudioPlayer() }

    // handlers & callbacks
    val mAudioHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(requireActivity().mainLooper) }
    /**
     * Carries the step-advance delays: 2,000 ms after change block, the 10,000 ms after-run timer
     * and the 100 ms closeGuideView. onBeforeStepHide and onDestroy clear it.
     */
    val mGuideHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()!!) }

    /**
     * A lazy Unit: the first read runs the three synergy calls, and later reads do nothing. So
     * live-mode loadBcmDone opens synergy at most once per fragment, however many loads finish.
     */
    private val synergyInit by lazy {
        initSynergic(SynergyHelper.instance.helper, RetrofitManager.get().retrofit)
        SynergyHelper.instance.initReceiver()
        SynergyHelper.instance.openSynergy { MLog.d(TAG, "openSynergy url = ${it.url}") }
    }

    /** 存住所有展示过的Guide */
    val guides = mutableListOf<Guide>()

    /**
     * The view is centred in the root view by constraints to the root's id. When getRootView() is
     * null the ids fall back to 0 and the view is not added. It is created and added on first
     * access, which is the photo-coding success branch of onActivityResult.
     */
    val lottieAnimationView: LottieAnimationView by lazy {
        val lottieAnimationView = LottieAnimationView(requireContext())
        val layoutParams = ConstraintLayout.LayoutParams(
            dimen(cn.melberix.cv.imview.R.dimen.dp_422),
            dimen(cn.melberix.cv.imview.R.dimen.dp_225)
        )
        layoutParams.topToTop = getRootView()?.id ?: 0
        layoutParams.bottomToBottom = getRootView()?.id ?: 0
        layoutParams.startToStart = getRootView()?.id ?: 0
        layoutParams.endToEnd = getRootView()?.id ?: 0
        lottieAnimationView.layoutParams = layoutParams
        lottieAnimationView.setAnimation("lottie/photo_coding_success.json")
        lottieAnimationView.id = R.id.id_bcm_lottie_anim
        getRootView()?.addView(lottieAnimationView)
        lottieAnimationView.addAnimatorListener(CSNemoFragmentLottieListener(this))
        lottieAnimationView
    }


    /**
     * The shared close button of the scripted guides. Each handler adds it only when it has no
     * parent, because adding a view that already has a parent throws.
     */
    val leftTopClose: ImageView by lazy { getCloseView() }

    /**
     * Three separate GuideClickLeft instances, each built lazily by getClickLeftView, so its click
     * listener can tell them apart by identity.
     */
    val changeBlockView: GuideClickLeft by lazy { getClickLeftView() }
    val eventBlockView: GuideClickRight by lazy { getClickRightView() }
    val blockView: GuideClickLeft by lazy { getClickLeftView() }
    val runView: GuideClickLeft by lazy { getClickLeftView() }

    val afterRun by lazy {
        GuideAfterRun(requireContext()).apply {
            id = R.id.id_bcm_after_run_guide
        }
    }

    /**
     * Links CourseTipManager back to this fragment. The tip view's on-screen rect comes from
     * bcm_ctrl_tips, and both the last unlock and a task dismissal build a new long-no-touch
     * helper through initLongTimeNoTouchHelper.
     */
    private val taskTipHelper = object : TaskTipHelper(this) {
        override fun getTaskTipViewRect(result: (Rect) -> Unit) {
            // When bcmCtrlView or the tip view is missing, the rect stays empty, with all four
            // sides 0.
            val rect = Rect()
            (bcmCtrlView?.findViewById<ImageView>(R.id.bcm_ctrl_tips))?.getGlobalVisibleRect(rect)
            result(rect)
        }

        override fun lastUnlockedTipCompleteUnlocking() {
            initLongTimeNoTouchHelper()
        }

        override fun onTaskDismiss(taskTipId: Long) {
            super.onTaskDismiss(taskTipId)
            initLongTimeNoTouchHelper()
        }

        override fun onTipsOpen() {
            super.onTipsOpen()
            stepKey?.let { ReportDataHelper.addLookTipsNums(it) }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status and navigation bars are hidden for this fragment before any of the setup below.
        ImmersionBar.with(this)
                .apply {
                    hideStatusBar()
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
                .init()
        // The smaller screen side is stored whatever the current orientation; for example, 2400 by
        // 1080 gives 1080.
        CreativeStoreConstants.SYSTEM_LAND_HEIGHT = ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight())
        val creativeCenterUtils = CreativeCenterUtils.getInstance()
        creativeCenterUtils.setUserId(MelbeRixHelper.userId.toString())
        // A missing account token is passed as an empty string.
        creativeCenterUtils.setUserToken(MelbeRixHelper.accountToken ?: "")
        XPopup.setShadowBgColor(color(R.color.popup_bg))
        startTime = SystemClock.elapsedRealtime()
        MelbeRixHelper.cachedUserInfo?.let {
            // id!! throws when the cached user has no id. With no cached user, the work path is
            // not set up here.
            BcmHelperV2.initPath(context,it.id!!)
        }
        FeedbackHelper.getFeedLabel("CREATION", 2)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        PerformanceTracker.startTracing()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 5 * 60 * 1000 is 300,000 ms, that is five minutes, and it is assigned before
        // super.onViewCreated runs.
        loadTimeoutMills = 5 * 60 * 1000
        super.onViewCreated(view, savedInstanceState)
        topQuitMenu.id = R.id.new_bcm_menu_id
        getRootView()?.addView(topQuitMenu, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The tips button is shown only when the current step has task tips configured.
        bcmCtrlView?.showHideTipsView(isTaskTipsConfigured())
    }

    override fun onResume() {
        super.onResume()
        MLog.d("LunarBcmFragment", "onResume")
        // The video view only receives onResume when the help is video-type and currently shown.
        if (isVideoHelp && isVideoHelpShow) {
            helpVideoView.onResume()
        }
        // Replays at most once per pause: the flag is cleared before posting, and a finished step
        // is left silent.
        if (isGuideModel() && isGuideAudioPause && !isStepFinish) {
            isGuideAudioPause = false
            audioRunnableMap[currentGuideType]?.let { runnable ->
                mAudioHandler.post(runnable)
            }
        }
        // Report timing restarts on every resume. Nothing is timed when stepKey is null.
        stepKey?.run { ReportDataHelper.startTime(this) }
        // The long-no-touch timer restarts only while the fragment is visible. onHiddenChanged
        // handles the hidden case.
        if (!isHidden) {
            longTimeNoTouchHelper?.start()
        }
        taskTipManager?.onResume()
    }

    override fun onPause() {
        MLog.d("LunarBcmFragment", "onPause")
        super.onPause()
        if (isVideoHelp) {
            helpVideoView.onPause()
        }

        // Guide audio is stopped and every pending hint is dropped. This is what lets onResume
        // repost the current hint. Once the group guide is finished, audio is left alone.
        if (isGuideModel() && !isFinishGroupGuide) {
            isGuideAudioPause = true
            mAudioPlayer.stop()
            mAudioHandler.removeCallbacksAndMessages(null)
        }

        // The counts come from the last saved CreateData, or 0 before any save. Nothing is sent
        // when stepKey is null.
        stepKey?.let {
            ReportDataHelper.submitData(
                it,
                mCreateData?.blocks ?: 0,
                mCreateData?.roles ?: 0,
                true
            )
        }

        longTimeNoTouchHelper?.pause()
        taskTipManager?.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Hiding pauses the long-no-touch timer and showing restarts it. There is no effect until
        // initLongTimeNoTouchHelper has created the helper.
        longTimeNoTouchHelper?.run {
            if (hidden) {
                pause()
            } else {
                start()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        isIDetached = true
    }

    override fun onDestroy() {
        super.onDestroy()
        MLog.d(TAG, "onDestroy")
        // Set first, so guide dismiss listeners and late callbacks that check it stop even if the
        // cleanup below throws.
        isDestroy = true
        // All cleanup sits in one runCatching, so if an early call throws, every call after it is
        // skipped. Reading the lazy popups here also builds any that were never shown.
        runCatching {
            topQuitMenu.destroy()
            loadErrorBcmPopup.destroy()
            helpBannerPopup.destroy()
            helpVideoPopup.destroy()
            sharePopup?.destroy()
            reloadBcmPopup.destroy()
            mAudioPlayer.run {
                stop()
                release()
            }
            SynergyHelper.instance.closeSynergy()
            // Marking the step finished keeps a later onResume from replaying guide audio.
            isStepFinish = true
            mAudioHandler.removeCallbacksAndMessages(null)
            mGuideHandler.removeCallbacksAndMessages(null)
            audioRunnableMap.clear()
            assistHelpBannerPopup.destroy()
            taskTipManager?.onDestroy()
        }.onFailure {
            MLog.d(TAG, "onDestroy topQuit destroy error")
        }
    }

    override fun changeScreenOrientation() {
        super.changeScreenOrientation()
        // The tip manager is told whether the stage is now full screen after each orientation
        // change.
        taskTipManager?.onFullScreenStage(isStageFullScreen())
    }

    /**
     * 横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        MLog.d("LunarBcmFragment",  "config changed" )

        super.onConfigurationChanged(newConfig)
        // Only a switch to portrait closes the menu. It happens 500 ms later, and only if the menu
        // is still visible then.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            topQuitMenu.postDelayed({
                if (topQuitMenu.visibility == View.VISIBLE) {
                    topQuitMenu.dismiss()
                }
            }, 500)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share view receives every result before the photo request is checked.
        bcmShareView?.onActivityResult(requestCode, resultCode, data)
        // Only request 101 with RESULT_OK and non-null data is handled. The image path comes from
        // the "data" extra.
        if (requestCode == PHOTO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            val imagePath = data.getStringExtra("data")
            sendPhotoData(imagePath) { result, _ ->
                when (result) {
                    0 -> {
                        changeToBlock()
                        lottieAnimationView.visibility = View.VISIBLE
                        lottieAnimationView.playAnimation()
                        //播放成功的声音
                        mAudioPlayer.play(R.raw.block_create_success)
                    }
                    1 -> {
                        topQuitMenu.dismiss()
                    }
                }
                Log.e(TAG, "onActivityResult: data:${data.getStringExtra("data")}")
            }
        }
    }

    override fun onBeforeStepInstall() {
        super.onBeforeStepInstall()
        // WebView debugging is turned off, then the arguments are rebuilt from the step that is
        // about to be installed.
        DWebView.setWebContentsDebuggingEnabled(false)
        initNemoData(currentStepData)
    }

    override fun interruptReload(callback: () -> Unit): Boolean {
        // The popup is shown first. When a save is already running, the method returns true at
        // once, without running callback or dismissing the popup here.
        reloadBcmPopup.show()
        if (isSvaingWork) {
            return true
        }
        isSvaingWork = true
        saveWork(true, object : SaveBcmCallBack {
            override fun onSuccess(workUid: String) {
                isSvaingWork = false
                // On success, callback and dismissal run on the UI thread. On failure they run
                // directly on the thread that reports the failure.
                activity?.runOnUiThread {
                    callback.invoke()
                    reloadBcmPopup.dismiss()
                }
            }

            override fun onFail(error: String) {
                isSvaingWork = false
                callback.invoke()
                reloadBcmPopup.dismiss()
            }
        })
        return true
    }

    override fun onCurrentDataChangedWhenReuse() {
        super.onCurrentDataChangedWhenReuse()
        MLog.d("LunarBcmFragment", "onCurrentDataChangedWhenReuse")
        // Assistant visibility is recomputed for the new step data before the report timer
        // restarts.
        resetAssisDataStatus()
        stepKey?.let {
            ReportDataHelper.startTime(it)
        }
    }

    override fun reload(step: NormalDetailStep?) {
        // The qualified super picks ICourseStep's reload out of the two supertypes.
        super<ICourseStep>.reload(step)
        isUIShowed = false
        initNemoData(step)
        parseBcm(true)
        resetAssisDataStatus()
        // Guided steps (guide not 0, including a missing value) delete the .userimg cache and
        // download the template again with isInit true, which reloads through reloadBcm. Free
        // steps swap in the WorksEvent that initNemoData has just built.
        if (currentStepData?.nemoDetail?.guide != 0) {
            FileUtil.deleteFile(getWorkPath() + ".userimg")
            downloadWork(false, true)
        } else {
            val worksEvent = getWorksEvent()
            if (worksEvent != null) {
                changeBcm(worksEvent)
            }
        }
    }

    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        // Audio and every pending guide delay are cleared before the step hides, so no hint plays
        // and no step advance fires afterwards.
        mAudioPlayer.stop()
        mAudioHandler.removeCallbacksAndMessages(null)
        mGuideHandler.removeCallbacksAndMessages(null)
    }

    override fun onStepShowInFront() {
        super.onStepShowInFront()
        MLog.d("LunarBcmFragment", "步骤显示在前台")
        // Each test compares with "== false", so a null parser or a null link hides the help
        // button. It shows only on a later step, outside homework and outside live mode.
        bcmCtrlView?.showHideHelpView(!isFirstStep && parser?.courseDetailLink?.isFromHomework == false  && parser?.isLiveMode() == false)
        bcmCtrlView?.showHideTipsView(isTaskTipsConfigured())
        if (isTaskTipsConfigured()) {
            // Created only when tips are configured. onStepHide drops the manager again.
            taskTipManager = getTaskTipManager()
        }
        checkGuides()
        // The callback is stored and also run at once. stepHasReport is cleared after
        // checkCompleteLink.
        completeLinkCallback = {
            checkCompleteLink(this@CSNemoFragment)
            stepHasReport = false
        }
        completeLinkCallback?.invoke()
        // When the load finished while the step was in the background, the UI is shown here;
        // otherwise loadBcmDone or onLoadBcmError shows it.
        if (!waitForResult) {
            showUI()
            if (!isGuideModel()) {
                markSucaiOpened()
            }
        }
        addAssistManager()
        isVideoHelp = currentStepData?.nemoDetail?.tipsContent?.type == 2
        stepKey?.let { ReportDataHelper.startTime(it) }
    }

    override fun onStepHide() {
        super.onStepHide()
        MLog.d("LunarBcmFragment", "onStepHide")
        // The shared audio player is paused, and every guide shown so far is dismissed.
        if (SingleAudioPlayer.player.isPlaying() == true) {
            SingleAudioPlayer.player.pause()
        }
        for (guide in guides) {
            guide.dismiss()
        }
        // In live mode, a MaterialActivity that is still on top is finished together with the
        // step.
        if (parser?.isLiveMode() == true) {
            val activity = ActivityUtils.get().getTopActivity()
            if (activity is MaterialActivity) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
        // With a save in flight the method returns here, so the cache clearing, the guidesChecked
        // reset and the helper teardown below wait for a later hide.
        if (isSvaingWork) return
        isSvaingWork = true
        // Only exceptions thrown while starting the save are swallowed. The save's own failure
        // arrives in onFail.
        try {
            saveWork(true, object : SaveBcmCallBack {
                override fun onSuccess(workUid: String) {
                    hideSavintPop()
                    mCreateData = BcmHelperV2.getBcmByUuid(context, workUid)
                    isSvaingWork = false
                    // isToVideo comes from the help button. The data is reported once and the flag
                    // is then cleared.
                    if (isToVideo) {
                        stepKey?.let {
                            ReportDataHelper.submitData(
                                it,
                                mCreateData?.blocks ?: 0,
                                mCreateData?.roles ?: 0
                            )
                        }
                        isToVideo = false
                    }
                }

                override fun onFail(error: String) {
                    hideSavintPop()
                    isSvaingWork = false
                    UploadSensor.submitWorkWhenSaveFailed(error)
                }
            })
        } catch (ignored: Throwable) {
        }
        BlockTypeIconCache.clear()
        // Reset so the next onStepShowInFront evaluates the guides again.
        guidesChecked = false
        taskTipManager?.onStepHide()
        taskTipManager = null
        // 停止并释放长时间无操作计时
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper = null
    }

    override fun compareTo(step: NormalDetailStep?): Boolean {
        // Two steps count as the same when their material ids match. Two missing ids also compare
        // equal.
        return currentStepData?.nemoDetail?.bcmContent?.materialId == step?.nemoDetail?.bcmContent?.materialId
    }

    @Throws(JSONException::class)
    override fun handActTouchEvent(ev: MotionEvent?) {
        super<ICourseStep>.handActTouchEvent(ev)
        // Every ACTION_DOWN restarts the blank-time and assist timers and closes an open
        // long-no-touch popup. The timer itself restarts only when courseAnchor exists and its
        // link is not finished.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            blankTimeHelper?.restart()
            assistGuideHelper?.restart()
            if (longTimeNoTouchHelper?.isShow() == true) {
                longTimeNoTouchHelper?.dismiss()
            }
            if (courseAnchor?.isLinkFinished == false) {
                longTimeNoTouchHelper?.start()
                taskTipManager?.onUserInteract()
            }
        }
    }

    override fun getExtraInfo(uploadWork: Boolean, isStudent: Boolean, callback: ((protocol: BcmProtocol?) -> Unit)?) {
        // The wrapper is kept so that a BcmProtocol produced later reaches the caller. uploadWork
        // also serves as showLoadingDialog when publishing.
        liveWorkCallback = { bcmProtocol ->
            callback?.invoke(bcmProtocol)
        }
        saveWork(true, object : SaveBcmCallBack {
            override fun onSuccess(uuid: String) {
                // publishWork runs on the UI thread. A failed save hides the saving pop and
                // reports the error.
                activity?.runOnUiThread { publishWork(uuid, uploadWork) }
            }

            override fun onFail(s: String) {
                hideSavintPop()
                UploadSensor.submitWorkWhenSaveFailed(s)
            }
        })
    }

    override fun handNextBtnSelf(): Boolean {
        return true
    }

    override fun handPreBtnSelf(): Boolean {
        return true
    }

    /**
     * Video, quit button, guide view and upload button are all turned off for this step, and the
     * hooks that follow do nothing.
     */
    override fun hasVideo(): Boolean {
        return false
    }

    override fun hideVideo() {
    }

    override fun initVideoView(flContainer: FrameLayout, layer: Int) {
    }

    override fun isNeedQuitBtn(): Boolean {
        return false
    }

    override fun needGuideView(): Boolean {
        return false
    }

    override fun onStatusChangeFromRun() {

    }

    override fun onTopMenuClick() {

    }

    override fun showUploadButton(): Boolean {
        return false
    }

    override fun showVideo() {
    }

    override fun loadBcmDone() {
        super.loadBcmDone()

        CMLog.createCustomLog()
            .addIndex("mLessonInfo", GsonUtil.parseGson(mLessonInfo))
            .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
            .addIndex("event", "加载BCM成功")
            .commitLog(TAG)
        MLog.d(TAG, "onLoadBcmDone")
        //实时协同模式下，加载bcm结束后初始化协同
        if(parser?.isLiveMode() == true){
            synergyInit
        }
        // Cleared before showUI, so a later onStepShowInFront also shows the UI.
        waitForResult = false
        isLoadBcmSuccess = true
        loadResourceSuccess()

        // When the step is in the background, showUI waits for onStepShowInFront.
        if (isStepShowInFront()) {
            showUI()
        }
        //记录所有关卡加载bcm结束
        PerformanceTracker.stopTracing(
            "nemo", true, null,
            workId, BcmHelperV2.getBcmByUuid(context, getWorkUid()).bcm_url
        )

        mLessonInfo?.let {
            SensorsCustomReport.workCreate(
                it.workId.toString(),
                it.work_source ?: "课堂作品",
                if (it.stepType == 7) "H5" else "Nemo",
                it.workName,
                true,
                "加载BCM成功"
            )
        }

        // A load started by refreshBcm ends here with a toast, the loading pop closed and the
        // assistant reinitialised.
        if (isRefreshing) {
            toastNormal("刷新成功")
            loadingPop.dismiss()
            createAssistManager?.reInit()
            isRefreshing = false
        }

        // Only free steps in front mark their material opened here. onStepShowInFront covers steps
        // that come to the front later.
        if (!isGuideModel() && isStepShowInFront()) {
            markSucaiOpened()
        }

    }

    /**
     * 刷新BCM：重新加载作品并显示加载弹窗；加载结果到达时提示刷新成功或失败（loadBcmDone/onLoadBcmError）。
     */
    fun refreshBcm() {
        refresh()
        loadingPop.show()
        isRefreshing = true
    }

    fun markSucaiOpened() {
        // The database query and the insert run on the calling thread. The row is written back
        // every time, but RefreshEvent is only posted the first time opened turns true. With no
        // row for the material, nothing happens.
        val sucaiDao = ResourceDatabase.getInstance().sucaiDao()
        val mMaterialId = currentStepData?.nemoDetail?.bcmContent?.materialId
        sucaiDao.querySucaiByID(mMaterialId)?.apply {
            if (!this.opened) {
                this.opened = true
                EventBus.getDefault().post(RefreshEvent())
            }
            ResourceDatabase.getInstance().sucaiDao().insertAll(this)
        }
    }

    override fun onLoadBcmError(e: Exception) {
        CMLog.createCustomLog()
            .addIndex("mLessonInfo", GsonUtil.parseGson(mLessonInfo))
            .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
            .addIndex("errorMsg", e?.localizedMessage ?: "")
            .commitLogAndException(TAG, "加载BCM失败")
        // Mirrors loadBcmDone with failure values. Because isLoadBcmSuccess is false, afterShowUI
        // shows the load-error popup instead of guides.
        waitForResult = false
        isLoadBcmSuccess = false
        loadResourceFail()
        if (isStepShowInFront()) {
            showUI()
        }
        //记录所有关卡加载bcm结束
        PerformanceTracker.stopTracing(
            "nemo", true, e.toString(),
            workId, BcmHelperV2.getBcmByUuid(context, getWorkUid()).bcm_url
        )
        mLessonInfo?.let {
            SensorsCustomReport.workCreate(
                it.workId.toString(),
                it.work_source ?: "课堂作品",
                if (it.stepType == 7) "H5" else "Nemo",
                it.workName,
                false,
                "加载BCM失败"
            )
        }

        if (isRefreshing) {
            toastNormal("刷新失败")
            loadingPop.dismiss()
            createAssistManager?.reInit()
            isRefreshing = false
        }

    }

    /**
     * 父类初始化完成后再解析数据
     */
    override fun initMBcm() {
        super.initMBcm()
        // Parsing waits for the base class setup, since parseBcm can go on into afterInitMBcm.
        parseBcm()
    }

    fun parseBcm(isCloseActivity: Boolean = false) {
        // Reads the bean that initNemoData or newInstance put into the arguments.
        mLessonInfo = arguments?.getParcelable("enterClassBean")

        // A lesson work without a bean shows the error toast and the UI. Since isLoadBcmSuccess is
        // still false, afterShowUI then shows the load-error popup.
        if (mLessonInfo == null && worksEvent != null && worksEvent?.isLesson == true) {
            // 课程作品缺少课程参数
            toastError(R.string.course_param_error)
            showUI()
            return
        }
        mLessonInfo?.let { isFromCreateWork = (it.source == 1) }

        CMLog.createCustomLog()
            .addIndex("mLessonInfo", GsonUtil.parseGson(mLessonInfo))
            .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
            .addIndex("event", "开始加载BCM")
            .commitLog(TAG)
        // isCloseActivity is passed as downloading, so reload's parseBcm(true) stops before
        // afterInitMBcm and leaves loading to downloadWork or changeBcm.
        getLessonInfoSuccess(isCloseActivity)
    }

    /**
     * 课程作品才需要加载BCM
     */
    override fun needToInitBcm(): Boolean = worksEvent?.isLesson ?: false

    override fun needAutoSave(): Boolean {
        // A null guide also counts as guided here. Guided steps never autosave, and other steps
        // follow the base class.
        val isGuide = currentStepData?.nemoDetail?.guide != 0
        return if (isGuide) false else super.needAutoSave()
    }

    override fun initUserInfo(): WebUserInfo {
        MLog.d(TAG, "initUserInfo")
        val userInfoVO = MelbeRixHelper.getCachedUserInfo()
        // With no cached user, the login screen opens and an info of four empty strings is
        // returned.
        return if (userInfoVO == null) {
            goToLoginUi(null, null, true, null)
            WebUserInfo("", "", "", "")
        } else {
            WebUserInfo(
                userInfoVO.nickname,
                userInfoVO.id.toString(),
                MelbeRixHelper.getAccountToken(),
                userInfoVO.avatar_url
            )
        }
    }

    override fun cloudClickLogin() {
        MLog.d(TAG, "cloudClickLogin")
    }

    /**
     * 保存前向作品元数据写入课程信息
     */
    override fun editMetaBeforeSave(vo: MetaVO?) {
        MLog.d(TAG, "editMetaBeforeSave")
        // Both idle helpers are paused on every save, not only when the editor pauses.
        blankTimeHelper?.onPause()
        assistGuideHelper?.onPause()
        // The return exits the whole method, so a null MetaVO is left unchanged.
        mLessonInfo?.let { lessonInfo ->
            if (vo == null) return
            vo.extraDatas.apply {
                put("linkId", lessonInfo.linkId)
                put("stepId", lessonInfo.stepId)
                put("courseType", lessonInfo.courseType)
                put("packageId", lessonInfo.packageId)
                // shareTitle is workName when that is not empty. Otherwise a courseName of "Space"
                // gives "挑战-Space" for a challenge and "Space" for a normal lesson.
                put(
                    "shareTitle",
                    lessonInfo.workName
                        .ifEmpty {
                            if (lessonInfo.isChallenge) {
                                "挑战-" + lessonInfo.courseName
                            } else {
                                lessonInfo.courseName.toString()
                            }
                        })
                put("shareDescription", lessonInfo.shareDescription)
            }
            // The lesson's review state is copied onto the metadata, so the saved work carries it.
            vo.reviewState = lessonInfo.workState
        }
    }

    override fun onMCreate() {
        MLog.d(TAG, "onMCreate")
    }

    /**
     * 初始化长时间无操作引导帮助类
     */
    fun initLongTimeNoTouchHelper() {
        var tvHelpMe : ImageView?= null
        // 非实时模式与实时模式使用不同的求助按钮
        if(parser!=null && !parser!!.isLiveMode()){
            tvHelpMe = bcmCtrlView?.findViewById(R.id.iv_help_me)
        }else{
            tvHelpMe = bcmCtrlView?.findViewById(R.id.iv_help_me_live)
        }

        val reportParams = reportParams
        val isLinkFinished = courseAnchor?.isLinkFinished ?: false
        // Each call replaces the field with a new helper that knows whether the link is finished
        // and whether the task popup should show. The helper starts counting at once.
        longTimeNoTouchHelper = LongTimeNoTouchHelper(
            tvHelpMe,
            this,
            reportParams,
            false,
            isLinkFinished,
            currentStepData,
            parser?.courseDetailLink,
            taskTipHelper.shouldShowTaskPopup()
        )
        longTimeNoTouchHelper?.init()
        longTimeNoTouchHelper?.start()
    }

    override fun onMPause() {
        MLog.d(TAG, "onMPause")
        // The course record is cached on every editor pause, before the idle helpers are paused.
        cacheRecord()
        blankTimeHelper?.onPause()
        assistGuideHelper?.onPause()
    }

    override fun onMStop() {
        MLog.d(TAG, "onMStop")
    }

    override fun onMResume() {
        MLog.d(TAG, "onMResume")
        blankTimeHelper?.onResume()
        assistGuideHelper?.onResume()
    }

    override fun onMDestroy() {
        MLog.d(TAG, "onMDestroy")
        // Runs on a pool thread. Gson reads numbers as Double, hence the cast: a block_cnt of 12.0
        // becomes "12", and duration is in whole seconds since onCreate. Any error, such as a
        // missing meta file or a failed cast, is only printed.
        ThreadPoolUtil.post {
            try {
                val metaVo = FileUtil.parse(File("${getWorkPath()}.meta"), MetaVO::class.java)
                val blockCount = metaVo.bcm_count["block_cnt"] as Double
                val map = HashMap<String, String>()
                map["total"] = "" + blockCount.toInt()
                map["duration"] = ((SystemClock.elapsedRealtime() - startTime) / 1000).toString()
                context?.let {
                    CmHelper.sendNemoEvent(it, "sum_exit", map)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getCreationMode(): CreationMode {
        // The editor is always opened in creation mode 1.
        return CreationMode(1)
    }

    override fun afterGuideShow(infos: Array<GuideHighlightInfo>?) {
        MLog.d(TAG, "afterGuideShow")
        val width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        // Only single-entry arrays are handled. The type is recorded for onResume and passed to
        // its handler; an unknown type is recorded but draws nothing.
        if (infos != null && infos.size == 1) {
            infos[0]?.let {
                MLog.d(
                    "LunarBcmFragmentGuide",
                    "type = ${it.gudieType}, left = ${it.left},top = ${it.top},right = ${it.right}, bottom = ${it.bottom}"
                )
                getRootView()?.run {
                    val guideType = it.gudieType
                    currentGuideType = guideType
                    when (it.gudieType) {
                        "toolbox" -> handleGuideToolbox(it, this)
                        "run" -> handleGuideRun(it, this)
                        "role" -> handleGuideRole(it, this, width, height)
                        "stage" -> handleGuideStage(it, this, width, height)
                        "toolbox_base" -> handleGuideToolboxBase(it, this)
                        "change_block" -> handleGuideChangeBlock(it, this)
                        "after_run" -> handleGuideAfterRun(it, this)
                        "workspace" -> handleGuideWorkSpace()
                    }
                }
            }
        }
    }

    override fun afterDoGuideAction(guideType: String?) {
        MLog.d(TAG, "afterDoGuideAction, guideType = $guideType")
        // Finished actions chain the guides: toolbox_base leads to toolbox, toolbox to workspace,
        // workspace to run and run to after_run. change_block ends guide 1, and after_run has no
        // action because its timer ends it.
        guideType?.let {
            when (it) {
                "toolbox" -> handleAfterSelectedBlock()
                "run" -> handleAfterBlockRun()
                "toolbox_base" -> handleAfterClickBlockBase()
                "change_block" -> handleAfterChangeBlock()
                "workspace" -> handleAfterGuideWorkSpace()
            }
        }
    }

    override fun getLeftTopView(index: Int, subIndex: Int): View? {
        // The index arguments are ignored, and the control view is returned, which is null when it
        // could not be built.
        return bcmCtrlView
    }

    override fun hideLoadingPop() {
        super.hideLoadingPop()
        MLog.d(TAG, "hideLoadingPop")
        // Hiding the base loading pop also closes the reload popup shown by interruptReload.
        reloadBcmPopup.dismiss()
    }

    fun initNemoData(step: NormalDetailStep?) {
        // Rebuilds the lesson bean from the parser and the given step. Missing values fall back to
        // 0 or empty; courseType is fixed at 10, stepType defaults to 6 and source is 1.
        val bean = EnterClassBean()
        val staticCourse = parser?.staticCourse
        val courseItem = parser?.courseItem
        val staticLink = parser?.staticLink
        val dynamicLink = parser?.dynamicLink
        bean.work_source = step?.work_source
        bean.courseName = staticCourse?.courseName ?: ""
        bean.courseType = 10
        bean.courseId = courseItem?.courseId ?: 0
        bean.packageId = courseItem?.packageId ?: 0
        bean.termId = courseItem?.termId ?: 0
        bean.linkId = staticLink?.id ?: 0
        bean.linkName = staticLink?.name ?: ""
        bean.bcmUrl = step?.nemoDetail?.bcmContent?.bcmUrl ?: ""
        bean.workName = step?.nemoDetail?.bcmContent?.materialName ?: ""
        bean.workState = queryWorkStatus(dynamicLink?.workDetail?.workState)
        bean.workId = dynamicLink?.workDetail?.workId ?: 0
        bean.workBcmUrl = dynamicLink?.workDetail?.workBcmUrl ?: ""
        bean.workPreview = dynamicLink?.workDetail?.workPreview ?: ""
        bean.stepId = step?.id
        bean.stepType = step?.type ?: 6
        bean.stepName = step?.name
        bean.wasDone = dynamicLink?.wasDone ?: false
        bean.source = 1
        bean.isChallenge = false
        bean.isFromDetailPage = false
        bean.bcmVersion = step?.nemoDetail?.bcmContent?.bcmVersion
        // Without a sucai row for the material, no cover path is set and an error toast shows.
        // getLessonInfoSuccess then leaves srcPath as it was.
        val sucaiDB = ResourceDatabase.getInstance().sucaiDao().querySucaiByID(step?.nemoDetail?.bcmContent?.materialId)
        sucaiDB?.let {
            // For example, a bcmPath of "/w/a" gives "/w/a.cover", which getLessonInfoSuccess
            // turns into "/w/a.bcm".
            bean.coverPath = it.bcmPath + ".cover"
            MLog.d("LunarBcmFragment", "步骤预加载开始 coverPath = ${bean.coverPath}")
        } ?: run {
            context.routerErrorToast("nemo作品加载失败")
        }
        bean.shareDescription = step?.nemoDetail?.description ?: ""
        bean.coursePreviewUrl = parser?.courseItem?.coursePreviewUrl
        bean.packageName = parser?.dynamicCourse?.packageName

        val event = WorksEvent().apply {
            type = 1
            isLesson = true
            lessonId = bean.courseId
            termId = bean.termId
            name = bean.courseName
            materialsUrl = step?.nemoDetail?.materialsUrl
            // A lesson with no work has workId 0, so this becomes "0".
            workId = bean.workId.toString()
        }
        val bundle = Bundle().apply {
            putSerializable("worksEvent", event)
            putInt("pageStyle", 2)
            putParcelable("enterClassBean", bean)
        }
        // Replaces the whole arguments bundle, so the values given to newInstance are gone after
        // the first step install.
        arguments = bundle
    }

    fun isGuideModel(): Boolean {
        // Guide 0 means a free step. Any other value, including a null nemoDetail, counts as
        // guided.
        val nemoDetail = currentStepData?.nemoDetail
        val isGuidePlay = nemoDetail?.guide == 0
        return !isGuidePlay
    }

    fun checkGuides() {
        // Runs only after a successful load, and once per showing until onStepHide resets
        // guidesChecked.
        if (!isLoadBcmSuccess) return
        if (guidesChecked) return
        val preference = SPUtil.getInstance(SPUtil.NAME_COURSE)
        // When the first-run guide is pending or already running, this method shows nothing and
        // leaves the rest to the showGuide chain.
        val needNormalGuide = preference.getBoolean("bcmFirstGuide", true) || showingNormalGuide
        val needTaskTipGuide = preference.getBoolean("bcmTaskTipGuide", true) && isTaskTipsConfigured()
        // First-run guide done but the task-tip guide pending: only the tip guide is shown, ending
        // in onAllGuidesComplete. With a null bcmCtrlView, post is not called and
        // onAllGuidesComplete runs at once.
        if (!needNormalGuide && needTaskTipGuide) {
            bcmCtrlView?.showHideTipsView(true)
            bcmCtrlView?.post {
                continueShowTaskTipGuide(false)
                preference.put("bcmTaskTipGuide", false)
            } ?: onAllGuidesComplete()
        }else if (!needNormalGuide){
            // Both guides already seen, so the idle helper and the tip manager start straight
            // away.
            onAllGuidesComplete()
        }
        guidesChecked = true
    }

    /**
     * 页面展示后：加载成功时处理引导与空闲监听，加载失败时弹出错误弹窗
     */
    private fun afterShowUI() {
        if (isIDetached) return
        if (isLoadBcmSuccess) {
            // Any highlight left from earlier is closed before new guides start.
            closeGuideView()
            // Leftover guides are only dismissed when more than one has been shown.
            if (guides.size > 1) {
                guides.forEach { it.dismiss() }
            }
            // A free step starts the first-run chain while the preference still allows it and then
            // turns it off. After that, checkGuides runs here only when the tips view is visible.
            if (currentStepData?.nemoDetail?.guide == 0) {
                if (SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("bcmFirstGuide", true)) {
                    showGuide()
                    SPUtil.getInstance(SPUtil.NAME_COURSE).put("bcmFirstGuide", false)
                    showingNormalGuide = true
                } else if (bcmCtrlView?.getTipsViewVisible() == true) {
                    checkGuides()
                }
            } else {
                // Guided steps fill the audio map; guide 1 then starts at the stage in status 0,
                // and guide 2 at the block base in status 1. Other values only fill the map.
                initGuideAudioMap()
                if (currentStepData?.nemoDetail?.guide == 1) {
                    changeStatus(0)
                    showGuideBeginStage()
                }
                if (currentStepData?.nemoDetail?.guide == 2) {
                    changeStatus(1)
                    showGuideBeginBlockBase()
                }
            }
            // ViewModelProvider(this) returns the same ViewModel for this fragment and class, so a
            // later afterShowUI listens and launches the existing helper again instead of making a
            // new one.
            blankTimeHelper = ViewModelProvider(this)[NemoBlankTimeTouchListener::class.java].apply {
                listen { }
            }
            blankTimeHelper?.launch()
            assistGuideHelper = ViewModelProvider(this)[AssisGuideTimeTouchListener::class.java].apply {
                listen { }
            }
            assistGuideHelper?.launch()
        } else {
            runCatching {
                loadErrorBcmPopup.show()
                loadErrorBcmPopup.dialog?.hideNavigationBar()
            }.onFailure {
                MLog.d("LunarBcmFragment", "onLoadBcmError loadErrorBcmPopup error")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventArrive(event: GoBcmEV) {
        // Switches the editor to status 0 on the main thread.
        changeStatus(0)
    }

    @Subscribe
    fun onEventArrive(event: UploadPorgressEvent?) {
        if (event == null) return
        dialog?.setMax(event.uploadCount)
        dialog?.setProgress(event.uploadSuccessCount)
    }

    fun getLessonInfoSuccess(downloading: Boolean) {
        val lesson = mLessonInfo ?: return
        getWorksEvent()?.lessonId = lesson.courseId
        getWorksEvent()?.isLesson = true
        if (lesson.coverPath.isNullOrEmpty().not()
            && lesson.coverPath?.isEmpty() == false
        ) {
            // Takes the part before the first ".cover" and adds ".bcm"; for example, "/w/a.cover"
            // gives "/w/a.bcm".
            getWorksEvent()?.srcPath = lesson.coverPath?.split(".cover")?.get(0) + ".bcm"
        }
        // Reloads stop here, and the first load goes on into afterInitMBcm.
        if (downloading) return
        afterInitMBcm()
    }

    /**
     * 缓存lessonId和学习记录步骤
     */
    fun cacheRecord() {
        val lesson = mLessonInfo ?: return
        // Nothing is cached once the link is done.
        if (lesson.wasDone) return
        // Challenges need the course popup unless workState is 3; normal lessons also need it when
        // completeCourse is true. For example, a normal lesson with completeCourse false and
        // workState 3 needs no popup, and its record keeps the step id.
        val needShowCourseDialog = if (lesson.isChallenge) {
            lesson.workState != 3
        } else {
            lesson.completeCourse || lesson.workState != 3
        }

        if (needShowCourseDialog) {
            //标记需要课程弹窗
            context?.let { FestivalPopManager.instance.signNeedCoursePop(it, lesson.courseId) }
        }

        val packageId = lesson.packageId
        val termId = lesson.termId
        val lessonId = lesson.courseId
        val courseParams = CourseParams(packageId, termId, lessonId)

        //linkid跟stepId做为对应关系缓存
        val records = arrayListOf<CourseRecord>()
        // When the popup is needed the step id is stored as "", otherwise the lesson's step id.
        records.add(
            CourseRecord(
                lesson.linkId.toInt(),
                if (needShowCourseDialog) "" else lesson.stepId ?: "", lesson.stepType
            )
        )
        val courseRecord = CourseRecordReq(lesson.courseId, records)
        val uid = MelbeRixHelper.getCachedUserInfo()?.id
        // Both values go to a preference file per user, "course_link_record_" plus the user id.
        // One is keyed by link and course params; the other maps the params to the link id.
        SPUtil.getInstance("course_link_record_$uid").put(
            keyByLink(lesson.linkId.toString(), courseParams),
            GsonUtil.getInstance().toJson(courseRecord),
            true
        )
        //根据课程参数缓存linkId
        SPUtil.getInstance("course_link_record_$uid").put(
            keyForLinkId(courseParams),
            lesson.linkId, true
        )
    }

    fun downloadWork(needRetry: Boolean, isInit: Boolean, block: (() -> Unit)? = null) {
        val lesson = mLessonInfo ?: return
        val createData = CreateData()
        createData.worksName = getWorksEvent()?.name
        createData.bcm_url = lesson.bcmUrl
        work_source = "课堂作品"
        createData.template_type = 2
        createData.template_id = lesson.courseId
        createData.term_id = lesson.termId
        // work_id is only set for positive ids.
        if (lesson.workId > 0) {
            createData.work_id = lesson.workId.toString()
        }
        createData.reviewState = lesson.workState
        createData.linkId = lesson.linkId
        createData.stepId = lesson.stepId
        createData.courseType = lesson.courseType
        createData.packageId = lesson.packageId
        createData.bcmVersion = lesson.bcmVersion
        //外链
        createData.materialsUrl = getWorksEvent()?.materialsUrl
        //如果是重载
        if (isInit) {
            // isInit downloads the template bcmUrl, with the saved work passed as workDetailUrl.
            // Otherwise the saved work url is used when present, and the template when not.
            createData.coverPath = getWorkPath() + ".cover"
            createData.bcm_url = lesson.bcmUrl
            createData.workDetailUrl = lesson.workBcmUrl
        } else {
            createData.bcm_url = if (lesson.workBcmUrl.isNullOrEmpty()) lesson.bcmUrl
            else lesson.workBcmUrl
        }
        BcmHelperV2.download(needRetry, false, createData, null, object : BcmDownloadCallBack {
            override fun onSuccess(data: CreateData?) {
                // The download flag is cleared on both outcomes.
                AppConstants.HAS_BCM_DOWNLOAD = false
                // Results are ignored once the activity is finishing or destroyed. Success then
                // runs on the UI thread: reloadBcm(false) for isInit, otherwise srcPath is set and
                // afterInitMBcm runs, and block runs after either.
                activity?.run {
                    if (!isFinishing && !isDestroyed) {
                        requireActivity().runOnUiThread {
                            if (isInit) {
                                reloadBcm(false)
                            } else {
                                getWorksEvent()?.srcPath =
                                    data?.coverPath?.replace(".cover", ".bcm")
                                afterInitMBcm()
                            }
                            block?.invoke()
                        }
                    }
                }
            }

            override fun onError(error_msg: String?) {
                AppConstants.HAS_BCM_DOWNLOAD = false
                activity?.run {
                    if (!isFinishing && !isDestroyed) {
                        // Retries keep isInit and block. After the fourth failure, block is not
                        // run.
                        if (retryCount < 4) {
                            retryCount += 1
                            downloadWork(false, isInit, block)
                        } else {
                            retryCount = 1
                            loadErrorBcmPopup.show()
                            val dialog: FullScreenDialog? = loadErrorBcmPopup.dialog
                            dialog?.hideNavigationBar()
                        }
                    }
                }
            }
        })
    }

    fun saveAndCommitWork() {
        saveWork(true, object : SaveBcmCallBack {
            override fun onSuccess(localBcmUuid: String) {
                // The save answers on a pool thread; publishing shows its dialog, on the main one.
                activity?.runOnUiThread { publishWork(localBcmUuid) }
            }

            override fun onFail(errorMsg: String) {
                hideSavintPop()
                UploadSensor.submitWorkWhenSaveFailed(errorMsg)
            }
        })
    }

    /**
     * 提交试做和项目；
     * @param uploadWork 是否上传作品 ；
     * @param showCompleteAnim 是否展示完成动画 ；
     * */
    fun submitLiveWork(uploadWork: Boolean, showCompleteAnim: Boolean) {
        // 解锁步骤
        reportStepUnlock(this)
        // Every registered callback receives the step id (empty when unknown), and the edit state
        // then moves to CODE_FINISH.
        LiveManager.imService?.callbackSet?.foreachI {
            it.onRequireWork(currentStepData?.id.orEmpty(), uploadWork, showCompleteAnim)
        }
        LiveManager.userService?.requestApiUpdateMineEditStatus(LiveEditState.CODE_FINISH)
    }

    fun publishWork(localBcmUuid: String, showLoadingDialog: Boolean = true) {
        val createData = BcmHelperV2.getBcmByUuid(context, localBcmUuid)
        // resetWorkUrl is always true on this path; publishWorkForMc sets it only for
        // SUBMIT_WORK_TYPE.
        createData.resetWorkUrl = true
        mCreateData = createData
        hideSavintPop()
        if (showLoadingDialog) {
            // When a dialog is wanted but the fragment is gone, the method returns before any
            // upload starts.
            if (!isAdded || isDetached || isDestroy) return
            // The dialog is created once and reused, and its progress is reset on each publish.
            if (null == dialog && context != null) {
                dialog = ReactUploadDialog(
                    requireContext(),
                    createData
                ).apply {
                    setIsEngineCourse(isSupportEngineerCourse())
                }
            }
            dialog?.resetProgress()
            activity?.runOnUiThread{
                dialog?.show()
            }
        }
        // The upload runs on a pool thread after a 500 ms sleep. PublishWorkUploadCallBack is told
        // whether the dialog was shown.
        ThreadPoolUtil.post {
            try {
                Thread.sleep(500)
            } catch (e: InterruptedException) {
            }
            BcmHelperV2.uploadBcm(
                createData,
                PublishWorkUploadCallBack(this, showLoadingDialog, createData, localBcmUuid)
            )
        }
    }

    fun publishWorkForMc(
        localBcmUuid: String,
        createData: CreateData?,
        pwe: PublishWorkEnum
    ) {
        ThreadPoolUtil.post {
            // resetWorkUrl is set on the pool thread before the upload. A null createData is
            // passed on as it is.
            createData?.resetWorkUrl = when (pwe) {
                PublishWorkEnum.SUBMIT_WORK_TYPE -> {
                    true
                }
                else -> {
                    false
                }
            }
            BcmHelperV2.uploadBcm(createData, PublishMcUploadCallBack(this, pwe, createData, localBcmUuid))
        }
    }

    fun commitWorkAfterUpload(info: WorkCommitInfo) {
        // Partner data goes first, and the commit follows whether or not that upload succeeded.
        uploadStudyPartnerData(this, info) { commitWork(this, info) }
    }

    fun uploadError(workUid: String, data: CreateData? = null, pwe: PublishWorkEnum = PublishWorkEnum.SUBMIT_WORK_TYPE) {
        // The retry button calls UploadErrorListener, which repeats the step that failed for this
        // publish type.
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                title = R.string.commit_failure.string(),
                content = R.string.publish_failed.string(),
                primaryText = R.string.retry_upload.string(),
                primaryCallback = UploadErrorListener(pwe, this, workUid, data)
            )
        )
    }

    /**
     * 按发布类型重试
     */
    private class UploadErrorListener(
        private val pwe: PublishWorkEnum,
        private val host: CSNemoFragment?,
        private val workUid: String?,
        private val createData: CreateData?,
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            when (pwe) {
                // workUid!! throws when no work uid was kept.
                PublishWorkEnum.SUBMIT_WORK_TYPE -> host?.publishWork(workUid!!)
                PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE -> host?.obtainCreateData(workUid!!, pwe)
                PublishWorkEnum.SUBMIT_FEEDBACK -> host?.obtainCreateData(workUid!!, pwe)
            }
        }
    }

    fun commitSuccess(result: CommitWorkResult, state: Long, score: Long, templateName: String?, templateDesc: String?) {
        // 作品提交成功后的处理
        val mLessonInfo = mLessonInfo ?: return
        // A work in state 3 is set back to 0 after a successful commit.
        if (mLessonInfo.workState == 3) {
            mLessonInfo.workState = 0
        }
        // Only a non-live step with shouldGoNextStep advances. Otherwise a toast shows and the
        // flag is set back to true.
        if (shouldGoNextStep) {
            // 非直播模式下走下一步流程
            val s = parser
            if (s != null && !s.isLiveMode()) {
                reportStepUnlock(this)
                next()
            } else {
                toastSuccess(
                    if (isSupportEngineerCourse()) R.string.publish_engineer_success else R.string.publish_success
                )
                shouldGoNextStep = true
            }
        } else {
            toastSuccess(
                if (isSupportEngineerCourse()) R.string.publish_engineer_success else R.string.publish_success
            )
            shouldGoNextStep = true
        }
        // The success event is posted in every branch once mLessonInfo exists.
        EventBus.getDefault().post(
            WorkUplodSuccessEV(mLessonInfo, result.playerUrl, templateName ?: "", templateDesc ?: "")
        )
    }

    /**
     * 提交作品失败，弹窗重试commitWork
     */
    fun commitError(info: WorkCommitInfo) {
        // The retry repeats the partner upload as well as the commit.
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(
                title = R.string.commit_failure.string(),
                content = R.string.publish_failed.string(),
                primaryText = R.string.retry_upload.string(),
                primaryCallback = { commitWorkAfterUpload(info) }
            )
        )
    }

    fun showGuide() {
        val rect = Rect()
        var runView: View? = null

        val parser = this.parser
        // ibtnRun outside live mode. Live mode, or no parser, uses ibtnClaRun.
        if (parser != null && !parser.isLiveMode()) {
            // 非直播模式
            runView =
                bcmCtrlView?.findViewById<ImageView>(com.melberix.creativecenter.R.id.ibtnRun)
        } else {
            runView =
                bcmCtrlView?.findViewById<ImageView>(com.melberix.creativecenter.R.id.ibtnClaRun)
        }
        runView?.getGlobalVisibleRect(rect)
        val builder = GuideBuilder()
        builder.setTargetView(runView)
        builder.setAlpha(127)
        // On a pad the negative paddings widen the highlight past the button on both sides.
        builder.setHighTargetCorner(R.dimen.dp_18.dimen())
        // 在pad端，扩大高亮区域
        if (ScreenUtils.isPad(context)) {
            builder.setHighTargetPaddingLeft(-R.dimen.dp_4.dimen())
            builder.setHighTargetPaddingRight(-R.dimen.dp_4.dimen())
        }
        val component1 = TextViewGuideComponent(
            R.drawable.run_instructions,
            R.string.run_instructions.string(),
            0,
            if (ScreenUtils.isPad(context)) -10 else -5
        )
        builder.addComponent(component1)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            // Dismissing goes on to the move guide in continueShowGuide, then the task-tip or run
            // guide, then the stop guide, which ends the chain with onAllGuidesComplete.
            override fun onDismiss() {

                if (!isDestroy && isStepShowInFront()) {
                    continueShowGuide()
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        // Kept in guides so onStepHide and afterShowUI can dismiss it.
        guides.add(guide)
    }

    /**
     * 展示任务查看的提示
     */
    fun continueShowTaskTipGuide(continueNext: Boolean = true) {
        val rect = Rect()
        val taskMssionView =
            bcmCtrlView?.findViewById<ImageView>(com.melberix.creativecenter.R.id.ibtnTaskTip)
        taskMssionView?.getGlobalVisibleRect(rect)

        // The rect is empty when the view is missing, gone or off screen. The method then returns,
        // nothing is shown, and nothing later in the chain runs.
        if (rect.isEmpty) {
            return
        }
        val builder = GuideBuilder()
        builder.setTargetView(taskMssionView)
        builder.setAlpha(127)
        builder.setHighTargetCorner(R.dimen.dp_18.dimen())
        // 在pad端，扩大高亮区域
        if (ScreenUtils.isPad(context)) {
            builder.setHighTargetPaddingLeft(-R.dimen.dp_4.dimen())
            builder.setHighTargetPaddingRight(-R.dimen.dp_4.dimen())
        }
        builder.addComponent(TaskTipGuideComponent(R.drawable.guide_image_mission, R.string.bcmguide_mission_text.string(), 0, 0))
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
                // Stored as soon as the guide shows, so it appears only once even if its dismissal
                // is never seen.
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("bcmTaskTipGuide", false)
            }

            override fun onDismiss() {

                if (!isDestroy && isStepShowInFront()) {
                    // checkGuides passes false, and the chain ends after this guide.
                    if (continueNext) {
                        continueShowRunGuide()
                    } else {
                        onAllGuidesComplete()
                    }
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        guides.add(guide)
    }

    /**
     * 运行
     *
     */
    fun continueShowRunGuide() {
        val rect = Rect()
        // The sidebar run button, not the one in bcmCtrlView.
        var runView = sideBarInterface?.runView
        runView?.getGlobalVisibleRect(rect)

        val builder = GuideBuilder()
        builder.setTargetView(runView)
        builder.setAlpha(127)

        // The corner radius is half the view height; for example, 80 px gives 40. With no view it
        // is 0.
        builder.setHighTargetCorner(
            (runView?.let {
                it.height
            } ?: 0) / 2
        )
        val component1 = TextViewGuideComponent(
            R.drawable.code_using_the_imagination,
            R.string.code_using_the_imagination.string(),
            0,
            if (ScreenUtils.isPad(context)) -10 else -10
        )
        builder.addComponent(component1)

        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            override fun onDismiss() {

                // Dismissing starts the project through clickRunOrStop, then shows the stop guide
                // on the same button.
                if (!isDestroy && isStepShowInFront()) {
                    clickRunOrStop()
                    continueShowStopGuide()
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        guides.add(guide)
    }

    /**
     * 停止
     *
     */
    fun continueShowStopGuide() {
        val rect = Rect()
        var stopView = sideBarInterface?.runView
        stopView?.getGlobalVisibleRect(rect)

        val builder = GuideBuilder()
        builder.setTargetView(stopView)
        builder.setAlpha(127)

        builder.setHighTargetCorner(
            (stopView?.let {
                it.height
            } ?: 0) / 2
        )
        val component1 = TextViewGuideComponent(
            R.drawable.hard_work,
            R.string.hard_work.string(),
            0,
            if (ScreenUtils.isPad(context)) -10 else -10
        )
        builder.addComponent(component1)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {
            }

            override fun onDismiss() {

                // A second click on the same button toggles it back, and the normal chain ends
                // here.
                if (!isDestroy && isStepShowInFront()) {
                    clickRunOrStop()
                    showingNormalGuide = false
                    onAllGuidesComplete()
                }
            }
        })
        val guide = builder.createGuide()
        guide.show(requireActivity())
        guides.add(guide)
    }

    /**
     * 点击运行/暂停
     */
    override fun clickRunOrStop() {
        super.clickRunOrStop()
        // The status is read after super has toggled it. A negative value reports a run with the
        // lesson's workId and workName.
        val sideBarVM = getSideBarVm()
        // 当前状态小于0时上报作品运行
        val status = sideBarVM?.currentStatus?.get()
        if (status != null && status < 0) {
            mLessonInfo?.let {
                SensorsCustomReport.workRun("${it.workId}", "课堂作品", if (it.stepType == 7) "H5" else "Nemo", it.workName)
            }
        }
    }

    /**
     * 保存作品，成功后获取作品数据并发布
     *
     * @param pwe
     */
    fun saveWorksAndCreateMCode(pwe: PublishWorkEnum) {
        saveWork(
            true,
            object : SaveBcmCallBack {
                override fun onSuccess(workUid: String) {
                    MLog.d("LunarBcmFragment", "workUid = $workUid")
                    // obtainCreateData runs before mCreateData is assigned, and each reads the
                    // saved data on its own.
                    obtainCreateData(workUid, pwe)
                    mCreateData = BcmHelperV2.getBcmByUuid(context, workUid)
                }

                override fun onFail(reason: String) {
                    hideSavintPop()
                    UploadSensor.submitWorkWhenSaveFailed(reason)
                }
            }
        )
    }

    fun obtainCreateData(workUid: String, pwe: PublishWorkEnum) {
        val createData = BcmHelperV2.getBcmByUuid(context, workUid)
        val workId = parser?.dynamicLink?.workDetail?.workId?.toString() ?: ""
        // A missing work_id is filled from the dynamic link's work id, or "" when there is none.
        if (createData?.work_id.isNullOrEmpty()) {
            createData?.work_id = workId
        }
        publishWorkForMc(workUid, createData, pwe)
    }

    fun doObtainMcToken(data: CreateData?, pwe: PublishWorkEnum) {
        // 没有作品预览图时使用默认封面
        val defaultPreview = "https://static.example/works/default.cover"
        // Without a lesson preview, the fixed default cover address is used.
        var preview: String? = if (mLessonInfo?.workPreview.isNullOrEmpty()) {
            defaultPreview
        } else {
            mLessonInfo?.workPreview
        }

        hideSavintPop()
        // Nothing is requested when data is null. The request carries the material name (or
        // "新的作品"), the device brand and the work's url and id.
        data?.also {
            val request = GetMiaoCodeRequest()
            parser?.staticCourse
            request.bcm_version = CreativeStoreUtils.getInstance().bcmVersion
            request.app_version = "4.14.4-SNAPSHOT"
            val nemoDetail = currentStepData?.nemoDetail
            request.name = nemoDetail?.bcmContent?.materialName ?: "新的作品"
            request.os = "android"
            request.work_id = it.work_id
            request.equipment = Build.BRAND
            request.work_url = it.bcm_url
            request.preview = if (preview.isNullOrEmpty()) defaultPreview else preview

            // The share call runs on a pool thread, and its callback receives pwe to tell the
            // publish types apart.
            ThreadPoolUtil.post {
                discoveryNetUtils.shareMiaoCode(request, CSNemoFragmentMcTokenCallback(this@CSNemoFragment, pwe))
            }
        }
    }

    fun showUI() {
        if (isUIShowed) {
            return
        }
        // The flag is set before anything is posted. With a null bcmCtrlView nothing is posted,
        // afterShowUI does not run, and later calls return at the top.
        isUIShowed = true
        // switchScriptArea 1 opens the step in block mode before guides start.
        if (currentStepData?.nemoDetail?.switchScriptArea == 1) {
            changeToBlock()
        }
        // The post-show handling runs 100 ms later. If the fragment detaches in that window, the
        // posted block does nothing.
        bcmCtrlView?.postDelayed({
            if (!isIDetached) {
                afterShowUI()
            }
        }, 100L)
    }

    fun initGuideAudioMap() {
        // Each runnable restarts one guide clip. The handlers post these SCRIPT_PLAY_DURATION
        // after their intro clips.
        audioRunnableMap.run {
            put("stage", Runnable { mAudioPlayer.startPlay(R.raw.guide1) })
            put("role", Runnable { mAudioPlayer.startPlay(R.raw.guide2) })
            put("change_block", Runnable { mAudioPlayer.startPlay(R.raw.guide3) })
            put("toolbox_base", Runnable { mAudioPlayer.startPlay(R.raw.guide4) })
            put("toolbox", Runnable { mAudioPlayer.startPlay(R.raw.guide8) })
            put("workspace", Runnable { mAudioPlayer.startPlay(R.raw.guide5) })
            put("run", Runnable { mAudioPlayer.startPlay(R.raw.guide6) })
            put("after_run", Runnable { mAudioPlayer.startPlay(R.raw.guide7) })
        }
    }

    fun showGuideBeginStage() {
        // The stage highlight needs no click; afterGuideShow draws GuideToRight over it.
        val guideInfos = arrayOf(
            GuideHighlightInfo.GuideHighlightTypeBuilder().createNative("stage")
                .setRegionType(0).setNeedClick(false)
                .build()
        )
        showGuideView(*guideInfos)
    }

    /**
     * 查询课程作业状态，请求失败时沿用本地记录的状态
     */
    fun checkWorkState(continueCallback: (Int) -> Unit) {
        val lessonInfo = mLessonInfo ?: return
        // On success the new state is stored in mLessonInfo. Both failure paths pass the cached
        // state on. With no mLessonInfo, the callback is not called at all.
        mCommonService.getCourseWorkState(lessonInfo.courseId, lessonInfo.linkId)
            .compose(ThreadScheduler.compose())
            .subscribe(object : CommonSubcriber<CourseWorkState>() {
                override fun onSuccess(t: CourseWorkState?) {
                    val reviewState = queryWorkStatus(t?.reviewState)
                    mLessonInfo?.run {
                        workState = reviewState
                    }
                    continueCallback.invoke(reviewState)
                }

                override fun onFailure(code: String?, message: String?) {
                    continueCallback.invoke(lessonInfo.workState)
                }

                override fun onNetError(code: String?, message: String?) {
                    continueCallback.invoke(lessonInfo.workState)
                }
            })

    }

    fun submitHomework() {
        // When the check passes true, a workState above 0 leads to the cover popup and 0 to the
        // submit popup; false shows the blank-work toast.
        checkIsEmpty {
            if (it) {
                checkWorkState { workState ->
                    if (workState > 0) showCoverPopup() else showSubmitPopup()
                }
            } else {
                toastError(R.string.lunar_hand_in_work_on_blank_no_save)
            }
        }
    }

    fun completeCodingStep() {
        // Only exceptions thrown synchronously are caught; the callbacks run later.
        kotlin.runCatching {
            checkIsEmpty {
                if (it) {
                    shouldGoNextStep = true
                    // Guide works go through the work-state check and a popup. In live mode those
                    // popups then use submitLiveWork.
                    if (currentStepData?.nemoDetail?.isGuideWork == 1) {
                        parser?.run {
                            if (isLiveMode()) {
                                isLiveContinueComplete = true
                            }
                        }
                        checkWorkState { workState ->
                            if (workState > 0) showCoverPopup() else showSubmitPopup()
                        }
                    } else {
                        // Other works either submit live without an upload or save locally and go
                        // to the next step.
                        if (parser?.isLiveMode() == true) {
                            submitLiveWork(false, true)
                        } else {
                            localSaveWorkAndGoNextStep()
                        }
                    }
                } else {
                    toastError(R.string.lunar_hand_in_work_on_blank_no_save)
                }
            }
        }.onFailure {
            MLog.d("LunarBcmFragment", "activeSubmit error")
        }
    }

    fun showSubmitPopup() {
        val context = context ?: return
        val isVST = isSupportEngineerCourse()
        // Primary reports element "2" and saves locally before going on; secondary reports "3" and
        // commits, or submits live with an upload. The interval is in seconds since onCreate.
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).isDestroyOnDismiss(true),
            PopupViewParams(
                content = string(
                    if (isVST) {
                        R.string.lunar_hand_in_work_confirm_content_vst
                    } else {
                        R.string.lunar_hand_in_work_confirm_content
                    }
                ),
                primaryText = string(R.string.lunar_confirm_cancel),
                primaryCallback = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        element = "2",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        commonMap = reportParams, time = interval
                    )
                    if (isLiveContinueComplete) {
                        submitLiveWork(false, true)
                    } else {
                        localSaveWorkAndGoNextStep()
                    }
                },
                secondaryText = string(R.string.lunar_i_know),
                secondaryCallback = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        element = "3",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        commonMap = reportParams, time = interval
                    )
                    if (isLiveContinueComplete) {
                        submitLiveWork(true, true)
                    } else {
                        saveAndCommitWork()
                    }
                }
            )
        )
    }

    /**
     * 显示提交确认框，埋点类型与 showSubmitPopup 相反
     */
    fun showCoverPopup() {
        val context = context ?: return
        val isVST = isSupportEngineerCourse()
        // The element values are swapped compared with showSubmitPopup: primary reports "3" and
        // secondary "2". The actions stay the same.
        CvCommonCenterPopupViewV2.showPopup(
            context = context,
            options = CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).isDestroyOnDismiss(true),
            viewParams = PopupViewParams(
                content = string(
                    if (isVST) {
                        R.string.lunar_hand_in_work_cover_content_vst
                    } else {
                        R.string.lunar_hand_in_work_cover_content
                    }
                ), primaryText = string(R.string.lunar_confirm_cancel), primaryCallback = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        element = "3",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        commonMap = reportParams, time = interval
                    )
                    if (isLiveContinueComplete) {
                        submitLiveWork(false, true)
                    } else {
                        localSaveWorkAndGoNextStep()
                    }
                }, secondaryText = string(R.string.lunar_i_know), secondaryCallback = {
                    val interval = (SystemClock.elapsedRealtime() - startTime) / 1000
                    CmHelper.sendNemoSubmitBtnEvent(
                        context = context,
                        element = "2",
                        bcmUrl = currentStepData?.nemoDetail?.bcmContent?.bcmUrl ?: "",
                        materialId = currentStepData?.nemoDetail?.bcmContent?.materialId?.toString()
                            ?: "",
                        commonMap = reportParams, time = interval
                    )
                    // 实时模式下完成的引导作业
                    if (isLiveContinueComplete) {
                        submitLiveWork(true, true)
                    } else {
                        saveAndCommitWork()
                    }
                }
            )
        )
    }

    /**
     * 本地保存作品并进入下一步
     */
    fun localSaveWorkAndGoNextStep(callback: ((Boolean) -> Unit)? = null) {
        MLog.d("LunarBcmFragment", "localSaveWorkAndGoNextStep")
        saveWork(true, object : SaveBcmCallBack {
            // The save answers on a pool thread; hiding the pop and going on touch views, on the main one.
            override fun onSuccess(uuid: String) = activity?.runOnUiThread {
                hideSavintPop()
                // mCreateData is refreshed and the data reported only when stepKey is not null.
                stepKey?.run {
                    mCreateData = BcmHelperV2.getBcmByUuid(context, uuid)
                    ReportDataHelper.submitData(this, mCreateData?.blocks ?: 0, mCreateData?.roles ?: 0)
                }
                // With shouldGoNextStep false there is no advance, and the flag is set back to
                // true.
                if (shouldGoNextStep) {
                    reportStepUnlock(this@CSNemoFragment)
                    next()
                } else {
                    shouldGoNextStep = true
                }
                // When activity is null, the whole block is skipped, including this callback.
                callback?.invoke(true)
            } ?: Unit

            override fun onFail(sReason: String) {
                MLog.d("LunarBcmFragment", "saveAndCommitWork onFail: $sReason")
                // The caller's callback receives false after the saving pop is hidden.
                hideSavintPop()
                callback?.invoke(false)
                UploadSensor.submitWorkWhenSaveFailed(sReason)
            }
        })
    }

    fun showGuideRole() {
        // Region 0 with no click; afterGuideShow draws GuideToLeft beside the role area.
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_ROLE)
            .setRegionType(0)
            .setNeedClick(false)
            .build()

        showGuideView(guide)
    }

    fun showGuideChangeBlocks() {
        // Needs a click. afterDoGuideAction then finishes guide 1 through handleAfterChangeBlock.
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_CHANGE_BLOCK)
            .setRegionType(1)
            .setNeedClick(true)
            .build()

        showGuideView(guide)
    }

    fun showGuideBeginBlockBase() {
        // The two JSON strings name an events-category on_receive_sound parent block and an
        // actions-category repeat_forever block.
        val guideHighlightInfo = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createBlock(
                KEY_TOOLBOX_BASE,
                "{\"type\": \"on_receive_sound\", \"category\": \"events\",\"input_name\": \"\", \"is_parent\": true}",
                "{\"category\": \"actions\",\"type\":\"repeat_forever\",\"input_name\":\"\",\"is_parent\":false}"
            )
            .setRegionType(0)
            .setNeedClick(true)
            .build()

        showGuideView(guideHighlightInfo)
    }

    fun showBlockSelected() {
        // The same block pair, as region 2, with padding and corner radius from the dimens.
        val guideHighlightInfo = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createBlock(
                KEY_TOOLBOX,
                "{\"type\": \"on_receive_sound\", \"category\": \"events\",\"input_name\": \"\", \"is_parent\": true}",
                "{\"category\": \"actions\",\"type\":\"repeat_forever\",\"input_name\":\"\",\"is_parent\":false}"
            )
            .setRegionType(2)
            .setPadding(com.melberix.live.R.dimen.dp_10.dimen().toFloat())
            .setRoundRegionRadius(com.melberix.live.R.dimen.dp_8.dimen().toFloat())
            .setNeedClick(true)
            .build()

        showGuideView(guideHighlightInfo)
    }

    fun showBlockDrag() {
        // The same pair again for the drag into the workspace.
        val guideHighlightInfo = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createBlock(
                KEY_WORKSPACE,
                "{\"type\": \"on_receive_sound\", \"category\": \"events\",\"input_name\": \"\", \"is_parent\": true}",
                "{\"category\": \"actions\",\"type\":\"repeat_forever\",\"input_name\":\"\",\"is_parent\":false}"
            )
            .setRegionType(2)
            .setNeedClick(true)
            .build()

        showGuideView(guideHighlightInfo)
    }

    fun showGuideRun() {
        // Region 1 with a click; the run guide follows the workspace step.
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_RUN)
            .setRegionType(1)
            .setNeedClick(true)
            .build()

        showGuideView(guide)
    }

    fun showGuideAfterRun() {
        // Shown with no click required; the after-run timer ends it.
        val guide = GuideHighlightInfo.GuideHighlightTypeBuilder()
            .createNative(KEY_AFTER_RUN)
            .setRegionType(0)
            .setNeedClick(false)
            .build()

        showGuideView(guide)
    }

    fun handleGuideStage(info: GuideHighlightInfo, root: ViewGroup, width: Int, height: Int) {
        // A full-screen mask sits under the hint, and tapping it works like close.
        val mask = View(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            id = R.id.mask
        }
        val guideToRight = GuideToRight(this.requireContext()).apply {
            // The width reaches from the left edge to the highlight's left plus dp_12.
            layoutParams = ViewGroup.LayoutParams(
                info.left + cn.melberix.cv.imview.R.dimen.dp_12.dimen(),
                height
            )
            listener = object : GuideToRight.IGuideToRightClickListener {
                // close moves on to the role guide. jumpOver skips the whole guide: it reports
                // skip_clik, unlocks and calls next().
                override fun close() {
                    audioRunnableMap[KEY_STAGE]?.let { mAudioHandler.removeCallbacks(it) }
                    mAudioPlayer.stop()
                    root.removeView(this@apply)
                    root.removeView(mask)
                    showGuideRole()
                }

                override fun jumpOver() {
                    closeGuideView()
                    audioRunnableMap[KEY_STAGE]?.let {
                        mAudioHandler.removeCallbacks(it)
                    }
                    mAudioPlayer.stop()
                    root.removeView(this@apply)
                    root.removeView(mask)
                    CmHelper.sendNemoEvent(context, "skip_clik", reportParams)
                    reportStepUnlock(this@CSNemoFragment)
                    next()
                }
            }
            click { listener?.close() }
            id = R.id.guide_to_right
        }
        mask.setOnClickListener {
            guideToRight.listener?.close()
        }
        getRootView()?.addView(mask)
        getRootView()?.addView(guideToRight)
        // The intro clip plays first, and the stage hint is posted 3 s after the lambda runs.
        mAudioPlayer.startPlay(R.raw.nemo_first_touch, {
            audioRunnableMap[KEY_STAGE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleGuideRole(info: GuideHighlightInfo, root: ViewGroup, width: Int, height: Int) {
        var guideToLeft: GuideToLeft? = null
        val bg = View(requireContext()).apply {
            id = R.id.mask_cl
            layoutParams = ViewGroup.LayoutParams(width, height)
        }
        val close = ImageView(requireContext()).apply {
            id = R.id.fl_close
            layoutParams = ViewGroup.LayoutParams(
                cn.melberix.cv.imview.R.dimen.dp_68.dimen(),
                cn.melberix.cv.imview.R.dimen.dp_68.dimen()
            )
            setPadding(
                com.melberix.live.R.dimen.dp_20.dimen(),
                com.melberix.live.R.dimen.dp_20.dimen(),
                com.melberix.live.R.dimen.dp_20.dimen(),
                com.melberix.live.R.dimen.dp_20.dimen()
            )
            load(R.drawable.ic_bcm_close)
            // The close button skips the rest of the guide just like jumpOver does.
            click {
                closeGuideView()
                audioRunnableMap[KEY_ROLE]?.let {
                    mAudioHandler.removeCallbacks(it)
                }
                mAudioPlayer.stop()
                root.removeView(it)
                root.removeView(bg)
                root.removeView(guideToLeft)
                CmHelper.sendNemoEvent(context, "skip_clik", reportParams)
                reportStepUnlock(this@CSNemoFragment)
                next()
            }
        }
        guideToLeft = GuideToLeft(this.requireContext()).apply {
            // For example, a width of 2000, info.right of 600 and dp_12 of 24 give a view 1400
            // wide starting at 576.
            layoutParams = ConstraintLayout.LayoutParams(
                width - info.right,
                height
            ).apply {
                startToStart = root.id
                topToTop = root.id
                setMargins(
                    info.right - cn.melberix.cv.imview.R.dimen.dp_12.dimen(),
                    0,
                    0,
                    0
                )
            }
            listener = object : GuideToLeft.IGuideToLeftClickListener {
                override fun close() {
                    audioRunnableMap[KEY_ROLE]?.let {
                        mAudioHandler.removeCallbacks(it)
                    }
                    mAudioPlayer.stop()
                    root.removeView(this@apply)
                    root.removeView(close)
                    root.removeView(bg)
                    showGuideChangeBlocks()
                }
            }
            setOnClickListener {
                listener?.close()
            }
            id = R.id.guide_to_left
        }
        // Tapping the background behaves like tapping the hint itself.
        bg.click { guideToLeft?.listener?.close() }
        root.addView(bg)
        root.addView(close)
        root.addView(guideToLeft)
        mAudioPlayer.startPlay(R.raw.nemo_guide, {
            audioRunnableMap[KEY_ROLE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleAfterChangeBlock() {
        // This is the last action of guide 1.
        closeGuideView()
        audioRunnableMap[KEY_CHANGE_BLOCK]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        // These flags stop onPause and onResume from handling guide audio from now on.
        isStepFinish = true
        mAudioHandler.removeCallbacksAndMessages(null)
        isFinishGroupGuide = true
        getRootView()?.removeView(changeBlockView)
        getRootView()?.removeView(leftTopClose)
        // Unlock and next() run after 2 s, unless a hide clears mGuideHandler first.
        mGuideHandler.postDelayed({
            reportStepUnlock(this)
            next()
        }, GUIDE_DELAY_DURATION)
    }

    fun handleGuideChangeBlock(info: GuideHighlightInfo, group: ViewGroup) {
        // Added only once, because the view keeps its parent between shows.
        if (changeBlockView.parent == null) {
            changeBlockView.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    startToStart = group.id
                    bottomToBottom = group.id
                    // The start margin sits dp_12 left of the highlight's right edge, and the
                    // bottom margin equals the highlight's height.
                    setMargins(
                        info.right - cn.melberix.cv.imview.R.dimen.dp_12.dimen(),
                        0,
                        0,
                        info.bottom - info.top
                    )
                }
                group.addView(this)
            }
        }
        if (leftTopClose.parent == null) {
            group.addView(leftTopClose)
        }
        mAudioPlayer.startPlay(R.raw.change_background, {
            audioRunnableMap[KEY_CHANGE_BLOCK]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleGuideToolboxBase(info: GuideHighlightInfo, group: ViewGroup) {
        if (eventBlockView.parent == null) {
            eventBlockView.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    topToTop = group.id
                    endToEnd = group.id
                    // The top margin is half the highlight's height, and the end margin is its
                    // width less dp_8.
                    setMargins(
                        0,
                        (info.bottom - info.top) / 2,
                        info.right - info.left - com.melberix.live.R.dimen.dp_8.dimen(),
                        0
                    )
                }
                group.addView(this)
            }
        }
        if (leftTopClose.parent == null) {
            group.addView(leftTopClose)
        }
        mAudioPlayer.startPlay(R.raw.blocks_for_scene, {
            audioRunnableMap[KEY_TOOLBOX_BASE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleAfterClickBlockBase() {
        // Ends the block-base step and moves on to the toolbox highlight.
        audioRunnableMap[KEY_TOOLBOX_BASE]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        getRootView()?.removeView(eventBlockView)
        getRootView()?.removeView(leftTopClose)
        showBlockSelected()
    }

    fun handleGuideToolbox(info: GuideHighlightInfo, group: ViewGroup) {
        if (blockView.parent == null) {
            blockView.apply {
                layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
                    topToTop = group.id
                    endToEnd = group.id
                    // The top margin is the highlight's bottom less dp_16, and the end margin its
                    // width less dp_16.
                    setMargins(
                        0,
                        info.bottom - com.melberix.live.R.dimen.dp_16.dimen(),
                        info.right - info.left - com.melberix.live.R.dimen.dp_16.dimen(),
                        0
                    )
                }
                group.addView(this)
            }
        }
        if (leftTopClose.parent == null) {
            group.addView(leftTopClose)
        }
        mAudioPlayer.startPlay(R.raw.from_the_event_group, {
            audioRunnableMap[KEY_TOOLBOX]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleAfterSelectedBlock() {
        // Ends the toolbox step and moves on to the drag guide.
        audioRunnableMap[KEY_TOOLBOX]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        getRootView()?.removeView(blockView)
        getRootView()?.removeView(leftTopClose)
        showBlockDrag()
    }

    fun handleGuideWorkSpace() {
        // The drag step draws no hint view, only the close button and audio.
        if (leftTopClose.parent == null) getRootView()?.addView(leftTopClose)
        mAudioPlayer.startPlay(R.raw.drag_the_block, {
            audioRunnableMap[KEY_WORKSPACE]?.let {
                mAudioHandler.postDelayed(it, SCRIPT_PLAY_DURATION)
            }
        })
    }

    fun handleAfterGuideWorkSpace() {
        // Ends the drag step and moves on to the run guide.
        audioRunnableMap[KEY_WORKSPACE]?.let {
            mAudioHandler.removeCallbacks(it)
        }
        mAudioPlayer.stop()
        getRootView()?.removeView(leftTopClose)
        showGuideRun()
    }

    private fun getCloseView() = ImageView(requireContext()).apply {
        id = R.id.fl_close
        layoutParams =
            ConstraintLayout.LayoutParams(
                com.melberix.live.R.dimen.dp_54.dimen(),
                com.melberix.live.R.dimen.dp_54.dimen()
            )
                .apply {
                    topToTop = this@CSNemoFragment.getRootView()?.id ?: 0
                    startToStart = this@CSNemoFragment.getRootView()?.id ?: 0
                }
        setPadding(
            com.melberix.live.R.dimen.dp_9.dimen(),
            com.melberix.live.R.dimen.dp_9.dimen(),
            com.melberix.live.R.dimen.dp_9.dimen(),
            com.melberix.live.R.dimen.dp_9.dimen()
        )
        load(R.drawable.ic_bcm_close)
        // Close removes the click hints and itself, closes the highlight and silences all guide
        // audio. The step is not advanced.
        click {
            this@CSNemoFragment.getRootView()?.apply {
                removeView(changeBlockView)
                removeView(eventBlockView)
                removeView(blockView)
                removeView(runView)
                removeView(leftTopClose)
            }
            closeGuideView()
            mAudioHandler.removeCallbacksAndMessages(null)
            mAudioPlayer.stop()
        }
    }

    private fun getClickRightView() = GuideClickRight(this.requireContext()).apply {
        id = R.id.physical_guide_default_click_left
        layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
            bottomToBottom = this@CSNemoFragment.getRootView()?.id ?: 0
            endToEnd = this@CSNemoFragment.getRootView()?.id ?: 0
        }
        // The click closes the highlight and finishes the block-base step.
        setOnClickListener {
            GuideToRight(this.context).apply {
                visibility = View.GONE
                closeGuideView()
                handleAfterClickBlockBase()
            }
        }
    }

    private fun getClickLeftView() = GuideClickLeft(this.requireContext()).apply {
        id = R.id.physical_guide_default_click_left
        layoutParams = ConstraintLayout.LayoutParams(-2, -2).apply {
            bottomToBottom = this@CSNemoFragment.getRootView()?.id ?: 0
            startToStart = this@CSNemoFragment.getRootView()?.id ?: 0
        }
        // Clicking finishes the step the view belongs to: blockView the toolbox step, runView the
        // run step, and any other view, such as changeBlockView, the change-block step.
        setOnClickListener {
            GuideToRight(this.context).apply {
                visibility = View.GONE
                closeGuideView()
                when (it) {
                    this@CSNemoFragment.blockView -> handleAfterSelectedBlock()
                    this@CSNemoFragment.runView -> handleAfterBlockRun()
                    else -> handleAfterChangeBlock()
                }
            }
        }
    }

    override fun getLandScreenHeight(): Int {
        // The landscape height is the decor view's height of the window from
        // CreativeStatusBarUtil.
        return CreativeStatusBarUtil.getWindow(context).decorView.height
    }

    fun handleGuideRun(info: GuideHighlightInfo, group: ViewGroup) {
        // The start margin is the highlight's right edge.
        if (runView.parent == null) {
            runView.let {
                val params = ConstraintLayout.LayoutParams(-2, -2).apply {
                    startToStart = group.id
                    bottomToBottom = group.id
                    setMargins(info.right, 0, 0, 0)
                }
                it.layoutParams = params
                group.addView(it)
            }
        }
        if (leftTopClose.parent == null) {
            group.addView(leftTopClose)
        }
        // The run clip plays first, and the run hint is posted 3 s after the lambda runs.
        mAudioPlayer.startPlay(com.melberix.lunar.R.raw.guide6, {
            audioRunnableMap["run"]?.let { runnable -> mAudioHandler.postDelayed(runnable, SCRIPT_PLAY_DURATION) }
        })
    }

    fun handleAfterBlockRun() {
        // Ends the run step and moves on to the after-run guide.
        audioRunnableMap["run"]?.let { mAudioHandler.removeCallbacks(it) }
        mAudioPlayer.stop()
        getRootView()?.removeView(runView)
        getRootView()?.removeView(leftTopClose)
        showGuideAfterRun()
    }

    fun handleGuideAfterRun(info: GuideHighlightInfo, group: ViewGroup) {
        // Fills the root except for an end margin equal to the highlight's width.
        if (afterRun.parent == null) {
            afterRun.let {
                val params = ConstraintLayout.LayoutParams(-1, -1).apply {
                    endToEnd = group.id
                    topToTop = group.id
                    leftToLeft = group.id
                    setMargins(0, 0, info.right - info.left, 0)
                }
                it.layoutParams = params
                group.addView(it)
            }
        }
        mAudioPlayer.startPlay(com.melberix.lunar.R.raw.guide7, {
            audioRunnableMap["after_run"]?.let { runnable -> mAudioHandler.postDelayed(runnable, SCRIPT_PLAY_DURATION) }
        })
        // after_run 引导 10s 后结束本步骤
        mGuideHandler.postDelayed({
            handleAfterAfterRun()
        }, 10000)
    }

    fun next() {
        // After goNextStep, the long-no-touch helper is paused and dismissed. The tip manager is
        // told to hide but is only dropped in onStepHide.
        goNextStep("Nemo")
        longTimeNoTouchHelper?.pause()
        longTimeNoTouchHelper?.dismiss()
        taskTipManager?.onStepHide()
    }

    /**
     * 删除作品图片缓存，重新下载作品后解锁并进入下一步
     */
    fun handleAfterAfterRun() {
        // The template is downloaded again with isInit. The block runs only after success; if the
        // last attempt fails, the error popup shows and the step does not advance.
        FileUtil.deleteFile("${getWorkPath()}.userimg")
        downloadWork(false, true) {
            audioRunnableMap["after_run"]?.let { mAudioHandler.removeCallbacks(it) }
            isFinishGroupGuide = true
            mAudioPlayer.stop()
            isStepFinish = true
            mAudioHandler.removeCallbacksAndMessages(null)
            getRootView()?.removeView(afterRun)
            reportStepUnlock(this)
            next()
            // The highlight closes 100 ms after next().
            mGuideHandler.postDelayed({
                closeGuideView()
            }, 100)
        }
    }

    /**
     * The study partner's cat window over the editor; a tap on it shows the assistant's help.
     */
    val nemoCatHelper: CSNemoCatHelper by lazy {
        CSNemoCatHelper(this) { _, _ -> createAssistManager?.showHelpPop() }
    }

    /**
     * 助手数据状态：0 没有规则与提示，1 只有提示，2 只有规则，3 规则与提示都有。
     */
    private var assisDataStatus = 0

    fun addAssistManager() {
        // For example, empty rules and one tip material give status 1. Neither rules nor tips
        // hides the assistant and its menu entry.
        if (currentStepData?.nemoDetail?.ruleList.isNullOrEmpty()) {
            if (currentStepData?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()) {
                assisDataStatus = 0
                createAssistManager?.setAssistVisible(false)
                topQuitMenu.setBcmChangeAssistVisible(View.GONE)
                return
            }
        }
        if (currentStepData?.nemoDetail?.ruleList.isNullOrEmpty()) {
            assisDataStatus = 1
        } else if (currentStepData?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()) {
            assisDataStatus = 2
        } else {
            assisDataStatus = 3
        }
        topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
        // The manager is created only with an activity and is added as a lifecycle observer, so it
        // follows this fragment's lifecycle.
        if (createAssistManager == null) {
            val activity = activity ?: return
            createAssistManager = CreateAssistManager(activity, courseInfo, AddAssistManagerOperation(this))
            lifecycle.addObserver(createAssistManager!!)
        } else {
            createAssistManager?.resetData(courseInfo)
        }
        // switchScriptArea 1 (or the sidebar in its full state) starts the assistant shown.
        val mStatus = getSideBarVm()?.currentStatus?.get()
        if (currentStepData?.nemoDetail?.switchScriptArea == 1 || mStatus == 1) {
            createAssistManager?.setAssistVisible(true)
            assistGuideHelper?.restart()
            topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
        } else {
            createAssistManager?.setAssistVisible(false)
            assistGuideHelper?.onPause()
            topQuitMenu.setBcmChangeAssistVisible(View.GONE)
        }
    }

    override fun onStatusChange(oldStatus: Int, currentStatus: Int) {
        super.onStatusChange(oldStatus, currentStatus)
        // Status 1 shows the assistant, but the menu entry only when there is assistant data. Any
        // other status hides both.
        if (currentStatus == 1) {
            createAssistManager?.setAssistVisible(true)
            assistGuideHelper?.restart()
            if (assisDataStatus > 0) {
                topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
            }
        } else {
            createAssistManager?.setAssistVisible(false)
            assistGuideHelper?.onPause()
            topQuitMenu.setBcmChangeAssistVisible(View.GONE)
        }
    }

    override fun onRecievePluginAsyncMsg(bean: PluginJsBridgeBaseBean?, listener: PluginMsgResultListener?) {
        // Plugin messages are only logged here.
        Log.e("LunarBcmFragment", "onRecievePluginAsyncMsg: $bean | $listener")
    }

    override fun onRecievePluginSyncMsg(bean: PluginJsBridgeBaseBean?) {
        Log.e("LunarBcmFragment", "onRecievePluginAsyncMsg: $bean")
    }

    fun continueShowGuide() {
        // Same choice as continueShowGuideNextGuide, and it is re-checked at dismissal time.
        fun nextGuide(ivBubbleView: ImageView?) {
            if (!isDestroy && isStepShowInFront()) {
                if (ivBubbleView?.visibility == View.VISIBLE) {
                    continueShowTaskTipGuide()
                } else {
                    continueShowRunGuide()
                }
            }
        }

        val rect = Rect()
        val view_bcm_move = bcmCtrlView?.findViewById<ImageView>(com.melberix.lunar.R.id.bcm_ctrl_expand)

        val ivBubble = bcmCtrlView?.findViewById<ImageView>(com.melberix.lunar.R.id.bcm_ctrl_tips)
        view_bcm_move?.getGlobalVisibleRect(rect)//获取指引的目标区域的位置
        // When the move button is not visible, the move guide is skipped.
        if (isStepShowInFront() && view_bcm_move?.visibility != View.VISIBLE) {
            nextGuide(ivBubble)
            return
        }
        val builder = GuideBuilder().apply {
            this.setTargetView(view_bcm_move)
            this.setAlpha(127)
            setHighTargetCorner(dimen(com.melberix.live.R.dimen.dp_18))
            if (ScreenUtils.isPad(context)) {
                this.setHighTargetPaddingLeft(-dimen(com.melberix.live.R.dimen.dp_4))
                this.setHighTargetPaddingRight(-dimen(com.melberix.live.R.dimen.dp_4))
            }
            val component =
                TextViewGuideComponent(
                    R.drawable.fcr_cloud_disk_xls_ic, string(com.melberix.lunar.R.string.cs_nemo_guide_move), 0,
                    if (ScreenUtils.isPad(context)) -10 else -5
                )
            addComponent(component)
            setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                    // nextGuide re-checks that the fragment is not destroyed and the step is in
                    // front.
                    nextGuide(ivBubble)
                }
            })
        }
        val nemoGuide = builder.createGuide()
        nemoGuide.show(requireActivity())
        guides.add(nemoGuide)
    }

    fun showBlankWorkPopup() {
        val context = context ?: return
        // Back dismisses this popup. The title depends on whether the course is an engineer
        // course.
        CvCommonCenterPopupViewV2.showPopup(
            context,
            CvCommonCenterPopupViewV2.defaultPopupOptions
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true),
            PopupViewParams(title = if (isSupportEngineerCourse()) "请完成程序后才可以继续哦" else "请完成作品后才可以继续哦", primaryText = string(com.melberix.lunar.R.string.cs_i_know))
        )
    }

    fun getBcmCloudWorksHistory(){
        // Needs a work uid that is neither empty nor "0".
        val kitten_id = getWorkUid()?.let { it.takeIf { it.isNotEmpty() && it!="0" } } ?: return
        CreativeBcmHelper.getBcmCloudHistory(kitten_id,object : GetBcmCloudHistoryInterface{
            override fun onSuccess(worksHistory: List<BcmCloudWorksHistory>?) {
                // Ignored once the fragment is detached or destroyed.
                if (!isAdded||isDetached||isDestroy)return
                val context = context ?: return
                // created_at is in seconds and multiplied by 1000; for example, 90 becomes 90,000
                // ms. An out-of-range index is ignored.
                XPopup.Builder(context).hasStatusBar(false).hasNavigationBar(false).asCustom(
                    RecoverHistoryWorkPop(context,
                        if(isSupportEngineerCourse()) "请选择需要恢复的程序时间" else "请选择需要恢复的作品时间",
                        worksHistory?.map {"上传时间："+SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(Date(it.created_at*1000L)) } ?: emptyList(),
                        { index ->
                            if (index < 0 || index >= (worksHistory?.size ?: 0)) return@RecoverHistoryWorkPop
                            // The chosen upload replaces the work: its bcm is downloaded as the
                            // lesson's work and loaded again.
                            mLessonInfo?.workBcmUrl = worksHistory!![index].bcm_url
                            FileUtil.deleteFile(getWorkPath() + ".userimg")
                            downloadWork(false, false)
                        })).show()
            }
            override fun onError(s: String?) {
                toastError(s)
            }

        })
    }

    val courseInfo: CourseInfo
        get() {
            // Built fresh on each read. Null lesson fields become the string "null".
            return CourseInfo(
                mLessonInfo?.termId.toString(),
                mLessonInfo?.courseId.toString(),
                mLessonInfo?.packageId.toString(),
                parser?.courseItem?.packageName ?: "",
                mLessonInfo?.courseName.toString(),
                mLessonInfo?.linkId.toString(),
                mLessonInfo?.linkName.toString(),
                currentStepData?.id.toString(),
                mLessonInfo?.stepType.toString(),
                currentStepData?.name
            )
        }

    /**
     * 重置助手数据以及显隐
     */
    fun resetAssisDataStatus() {
        // Unlike addAssistManager, rules count here only when toolUrl is also set. With no usable
        // rules and no tips, the manager reference is dropped.
        if ((currentStepData?.nemoDetail?.ruleList.isNullOrEmpty() || parser?.staticCourse?.toolUrl.isNullOrEmpty())
            && currentStepData?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()
        ) {
            createAssistManager?.setAssistVisible(false)
            createAssistManager = null
            assisDataStatus = 0
            topQuitMenu.setBcmChangeAssistVisible(View.GONE)
            return
        }

        // Usable rules without tips give 2, and with tips 3. Tips alone give 1; for example, rules
        // with an empty toolUrl plus tips give 1.
        if (!currentStepData?.nemoDetail?.ruleList.isNullOrEmpty() && parser?.staticCourse?.toolUrl?.isNotEmpty() == true) {
            if (currentStepData?.nemoDetail?.tipsContent?.tipsMaterials.isNullOrEmpty()) {
                assisDataStatus = 2
            } else {
                assisDataStatus = 3
            }
        } else {
            assisDataStatus = 1
        }
        topQuitMenu.setBcmChangeAssistVisible(View.VISIBLE)
        // Creates the manager through addAssistManager when there is none; otherwise resets its
        // data.
        if (createAssistManager == null) {
            addAssistManager()
        } else {
            createAssistManager?.resetData(courseInfo)
        }
    }

    fun checkBlockEmpty(result: (Boolean) -> Unit) {
        // Asks the plugin asynchronously and passes false on any failure.
        postMsgToPluginAsync(
            PluginJsBridgeBaseBean(
            "NemoPlugin",
            Payload("methodCall", "checkBlocksEmpty", null)
            )
        ) {
            MLog.e("LunarBcmFragment", "checkBlockEmpty: +${it.isIs_success}|+${it.getError_type()}")
            if (it.isIs_success) {
                // Reads "isEmpty" from the payload. getBoolean throws JSONException when the key
                // is missing.
                val json = JSONObject(it.payload.toString())
                result.invoke(json.getBoolean("isEmpty"))
            } else {
                result.invoke(false)
            }
        }
    }

    val stepKey: StepKey?
        get() {
            // Null without lesson info or when staticLink.isComplete is not true, which makes
            // every stepKey?. report a no-op.
            mLessonInfo ?: return null
            if (parser?.staticLink?.isComplete != true) return null
            return StepKey(
                mLessonInfo!!.termId,
                mLessonInfo!!.courseId,
                mLessonInfo!!.linkId,
                currentStepData?.id
            )
        }

    fun isTaskTipsConfigured() = currentStepData.isTaskTipConfigured()

    fun getTaskTipManager(): CourseTipManager? {
        // Created on first use and reused until onStepHide drops it.
        if (taskTipManager == null) {
            taskTipManager = createTipManager()
        }
        return taskTipManager
    }

    fun createTipManager(): CourseTipManager? {
        val configured = isTaskTipsConfigured()

        // Without configured tips there is no manager.
        if (!configured) {
            return null
        }
        val taskV2 = currentStepData?.nemoDetail?.taskV2
        val tipsV2 = currentStepData?.nemoDetail?.tipsV2List
        val stringTaskV2 = GsonUtil.parseGson(taskV2)
        val stringTipsV2List = GsonUtil.parseGson(tipsV2)
        // taskV2 and tipsV2List are passed on as JSON strings; a missing isAutoShow means false.
        return CourseTipManager(context, taskTipHelper, stringTaskV2, stringTipsV2List, currentStepData?.nemoDetail?.taskV2?.isAutoShow ?: false, false)
    }

    fun onAllGuidesComplete() {
        // Every guide path ends here: a new long-no-touch helper starts, and the tip manager is
        // told it is ready.
        initLongTimeNoTouchHelper()
        if (isTaskTipsConfigured()) {
            getTaskTipManager()?.onTaskTipReady(null)
        }
    }
}
