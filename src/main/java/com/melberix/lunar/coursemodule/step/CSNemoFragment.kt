package com.melberix.lunar.coursemodule.step

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.View
import cn.melberix.ui.tasktip.CourseTipManager
import com.airbnb.lottie.LottieAnimationView
import com.binioter.guideview.Guide
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.NewBcmFragment
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.creativestore.bean.WorksEvent
import com.melberix.lunar.R
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.utils.AssisGuideTimeTouchListener
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper
import com.melberix.lunar.databinding.DialogBcmLoadingBinding
import com.melberix.lunar.databinding.DialogBcmReloadBinding
import com.melberix.lunar.databinding.DialogBcmShareBinding
import com.melberix.lunar.databinding.DialogCreateAssistHelpVideoBinding
import com.melberix.lunar.databinding.DialogHelpVideoBinding
import com.melberix.lunar.databinding.DialogLoadErrorBinding
import com.melberix.lunar.databinding.RlBcmCtrlBinding
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.LongTimeNoTouchHelper
import com.melberix.lunar.util.NemoBlankTimeTouchListener
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.buildImagePermissions
import com.melberix.lunar.util.color
import com.melberix.lunar.view.ReactUploadDialog
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView

/**
 * Each fragment gets its own CourseStepHelper, so ICourseStep state is never shared between
 * instances.
 */
class CSNemoFragment : NewBcmFragment(), ICourseStep by CourseStepHelper() {

    companion object {
        /**
         * The argument keys "worksEvent" and "enterClassBean" must match wherever the arguments
         * are read back; the first is stored as Serializable, the second as Parcelable.
         */
        fun newInstance(worksEvent: WorksEvent, lessonInfo: EnterClassBean): CSNemoFragment {
            val fragment = CSNemoFragment()
            val bundle = Bundle()
            bundle.putSerializable("worksEvent", worksEvent)
            bundle.putParcelable("enterClassBean", lessonInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mLessonInfo: EnterClassBean? = null
    private var mCreateData: CreateData? = null

    private var assistGuideHelper: AssisGuideTimeTouchListener? = null
    private var blankTimeHelper: NemoBlankTimeTouchListener? = null
    private var createAssistManager: CreateAssistManager? = null
    private var dialog: ReactUploadDialog? = null
    private var guidesChecked = false
    private var isDestroy = false
    private var isFinishGroupGuide = false
    private var isFromCreateWork = false
    private var isGuideAudioPause = false
    private var isHandleCommitWork = false
    private var isLiveContinueComplete = false
    private var isLoadBcmSuccess = false
    private var isStepFinish = false
    private var isSvaingWork = false
    private var isVideoHelp = false
    private var isVideoHelpShow = false
    private var liveWorkCallback: ((BcmProtocol) -> Unit)? = null
    private var longTimeNoTouchHelper: LongTimeNoTouchHelper? = null
    private var partenerCheckFlag = false
    private var partenerCheckResult: List<String>? = null
    private var partenerParameterCorrect = false
    private var showingNormalGuide = false
    private var startTime = 0L
    private var taskTipManager: CourseTipManager? = null
    /**
     * LinkedHashMap keeps step entries in insertion order.
     */
    private val stepMap = LinkedHashMap<String, Int>()
    private val helpIconRect = Rect()
    private val helpIconPosArr = IntArray(2)
    private val permissions = buildImagePermissions()
    private var curMcToken = ""
    private var currentGuideType = ""
    private val mCommonService by lazy { CommonService() }
    private val discoveryNetUtils by lazy { DiscoveryNetUtils() }

    private var isToVideo = false

    private var isIDetached = false

    //bcm相关界面
    private val bcmCtrlView by inflate<RlBcmCtrlBinding>()
    private val topQuitMenu by lazy { TopQuitMenu(context) }

    private val loadErrorPopView by inflate<DialogLoadErrorBinding>()
    /**
     * Built on first use from the fragment's context, so it must first be touched while the
     * fragment is attached.
     */
    private val loadErrorBcmPopup by lazy {
        CustomePopup(context, loadErrorPopView.root)
            .moveUpToKeyboard(false)
            .setCallback {
                onDismiss {
                }
            }
    }
    private val helpBannerPopup by lazy {
        CoursePop<CSBCMVideoHelpPop>(context)
            .apply { popupInfo = popbuilder }
            .withBuilderSetting { this.setPopupHeight { ScreenUtils.getAppScreenHeight() / 3 } }
            .setCallback {
                onDismiss {
                    dontShowVideoInTheClass()
                    taskTipManager?.closeCurrentTips()
                }
                customAttachPopupListener = object : CustomAttachPopupListener {

                    override fun onDismiss(popupView: BasePopupView?) {
                        // Only a real dismiss moves the step on. Clearing the listener first keeps
                        // doNextStep from running a second time if another dismiss arrives.
                        if (!isRealDismiss) return
                        customAttachPopupListener = null
                        taskTipManager?.onTaskClose()
                        isVideoHelpShow = false
                        dontShowVideoInTheClass()
                        // The banner is gone, so the video help entry is shown again for manual
                        // reopening.
                        bcmCtrlView.tvVideoHelp.visibility = View.VISIBLE
                        doNextStep()
                    }
                }

            }
    }
    private val assistHelpBannerPopup by lazy {
        CourseAssistPop(context)
            .apply { popupInfo = assistHelpPopup }
            .withBuilderSetting {
                this.setPopupHeight { ScreenUtils.getAppScreenHeight() / 3 }
                this.setDismissOnTouchOutside(false)
                this.setShadowBgColor(color(R.color.transparent))
                this.setIsDarkTheme(true)
            }
            .setCallback {
                onDismiss {
                    dontShowVideoInTheClass()
                    taskTipManager?.closeCurrentTips()
                }
                customAttachPopupListener = object : CustomAttachPopupListener {

                    override fun onDismiss(popupView: BasePopupView?) {
                        // Same guard as the video banner, but this path resumes the automatic
                        // guide instead of advancing the step.
                        if (!isRealDismiss) return
                        customAttachPopupListener = null
                        taskTipManager?.onTaskClose()
                        isVideoHelpShow = false
                        dontShowVideoInTheClass()
                        // The assist help entry is shown again once its banner closes.
                        bcmCtrlView.tvAssistVideoHelp.visibility = View.VISIBLE
                        autoGuide()
                    }
                }
            }
    }
    private val helpBannerPopupBuilder by lazy {
        XPopup.Builder(context)
                .hasStatusBar(false)
                .qwKeepFullScreen()
                .dismissOnTouchOutside(false)
                .customPop(helpBannerPopup)
                .withBuilderSetting {
                    // Integer division runs before the multiply: a 1080 px screen gives 1080 / 4 =
                    // 270, then 270 * 3.7 = 999.0, so the popup is 999 px tall.
                    this.setPopupHeight { (ScreenUtils.getAppScreenHeight() / 4 * 3.7).toInt() }
                    this.setDismissOnTouchOutside(false)
                    this.setShadowBgColor(color(R.color.transparent))
                    this.setIsDarkTheme(true)
                }
    }
    private val helpVideoView by inflate<DialogHelpVideoBinding>()
    private val assistHelpVideoView by inflate<DialogCreateAssistHelpVideoBinding>()

    @SuppressLint("ClickableViewAccessibility")
    private val helpVideoPopup by lazy {
        CoursePop<CSHelpVideoPop>(context, helpVideoView.root)
            .setCallback {
                onDismiss {
                    // Pausing here stops playback, which would otherwise keep running behind the
                    // closed popup.
                    if (helpVideoView.videoView.isPlaying) helpVideoView.videoView.pause()
                }
                customAttachPopupListener = object : CustomAttachPopupListener {

                    override fun onDismiss(popupView: BasePopupView?) {
                        // Only a real dismiss is handled, and the listener is cleared so autoGuide
                        // starts at most once per attached listener.
                        if (!isRealDismiss) return
                        customAttachPopupListener = null
                        taskTipManager?.onTaskClose()
                        isVideoHelpShow = false
                        autoGuide()
                    }
                }
            }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val assistHelpVideoPopup by lazy {
        CourseAssistPop(context, assistHelpVideoView.root)
            .setCallback {
                onDismiss {
                    if (assistHelpVideoView.videoView.isPlaying) assistHelpVideoView.videoView.pause()
                }
                customAttachPopupListener = object : CustomAttachPopupListener {

                    override fun onDismiss(popupView: BasePopupView?) {
                        if (!isRealDismiss) return
                        customAttachPopupListener = null
                        taskTipManager?.onTaskClose()
                        isVideoHelpShow = false
                        autoGuide()
                    }
                }
            }
    }

    private val helpVideoPopupBuilder by lazy {
        XPopup.Builder(context)
                .hasStatusBar(false)
                .dismissOnTouchOutside(true)
                .customPop(helpVideoPopup)
    }
    private val bcmShareView by inflate<DialogBcmShareBinding>()
    private val sharePopup by lazy {
        CoursePop<CSBcmSharePop>(context, bcmShareView.root)
                .setCallback {
                    onConfirm { }
                }
    }
    private val loadingPop by inflate<DialogBcmLoadingBinding>()
    private val reloadBcmView by inflate<DialogBcmReloadBinding>()
    private val reloadBcmPopup by lazy {
        CoursePop<DialogBcmReLoadPop>(context, reloadBcmView.root)
                .setCallback {
                    onConfirm {
                    }
                    onDismiss {
                        onDismiss { doNextStep() }
                    }
                }
    }

    private var isRefreshing = false

    private val audioRunnableMap = HashMap<String, Runnable>()
    private var shouldGoNextStep = true
    private var retryCount = 1
    private var waitForResult = true
    private var isUIShowed = false
    private val mAudioPlayer by lazy { AusCoursePlayer(context) }
    /**
     * Handler() binds to the Looper of the thread that first touches this lazy value.
     */
    private val mAudioHandler by lazy { Handler() }
    private val mGuideHandler by lazy { Handler() }
    private val synergyInit by lazy { InitBinding(this) }
    private val lottieAnimationView by lazy { LottieAnimationView(context) }
    private val guides = ArrayList<Guide>()

    // Placeholder views used as targets of the block guides
    private val leftTopClose by lazy { View(context) }
    private val changeBlockView by lazy { View(context) }
    private val eventBlockView by lazy { View(context) }
    private val blockView by lazy { View(context) }
    private val runView by lazy { View(context) }
    private val afterRun by lazy { View(context) }
    private var work_source: String? = null
    private val taskTipHelper = object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status and navigation bars are hidden before any views are created.
        ImmersionBar.with(this)
                .apply {
                    hideStatusBar()
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
                .init()
        // The shorter screen side is stored, so the value is the landscape height whatever the
        // current orientation; 1080x2340 gives 1080.
        CreativeStoreConstants.SYSTEM_LAND_HEIGHT = ScreenUtils.getScreenWidth().coerceAtMost(ScreenUtils.getScreenHeight())
        val creativeCenterUtils = CreativeCenterUtils.getInstance()
        creativeCenterUtils.setUserId(MelbeRixHelper.userId.toString())
        // A missing token is passed on as an empty string, never null.
        creativeCenterUtils.setUserToken(MelbeRixHelper.accountToken ?: "")
        XPopup.setShadowBgColor(color(R.color.popup_bg))
        // elapsedRealtime is monotonic and counts time asleep, so durations measured from here
        // ignore wall-clock changes.
        startTime = SystemClock.elapsedRealtime()
        MelbeRixHelper.cachedUserInfo?.let {
            // The cached user's id must be non-null here; a null id throws.
            BcmHelperV2.initPath(context,it.id!!)
        }
        FeedbackHelper.getFeedLabel("CREATION", 2)

    }
}
