/*
 * Hosts one interactive-video course step: it builds an EnterClassBean from the parser's course,
 * link and step data, loads and caches the step's JSON InteractConfig, and hands it to an
 * InteractVideoViewHelper that sets up the InteractVideoView `ivv`. Calls must run in this order:
 * initData, then initConfigData, then setup, then ivv.setUp. The first rendering callback pauses
 * the video and marks the resource as loaded. Step show and hide callbacks, fragment lifecycle
 * methods and voice-call state changes then resume, pause, seek or destroy the player. Player
 * events are mirrored into iVideoControlStatus and into analytics reports. Progress left
 * unfinished is saved on destroy and restored by seekToCacheTime on the next show.
 */
package com.melberix.lunar.coursemodule.step

import cn.melberix.cv.popup.core.AttachPopupView
import com.melberix.lunar.coursemodule.data.isFromLookBack
import com.melberix.lunar.coursemodule.data.isFromCardClick
import com.melberix.lunar.coursemodule.data.isFromPreviousStepByOrder

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import cn.melberix.core.CuKV
import cn.melberix.cv.imview.entity.OnlineStatus
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.http.model.TeacherResponse
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.animator.EmptyAnimator
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.player.AbstractPlayer

import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.interact_video.interact.InteractVideoView
import com.melberix.interact_video.interact.InteractVideoViewHelper
import com.melberix.interact_video.interact.bean.CacheData
import com.melberix.interact_video.interact.bean.InteractConfig
import com.melberix.interact_video.interact.bean.InteractHandlerResp
import com.melberix.interact_video.interact.bean.MainProgressInfo
import com.melberix.interact_video.interact.bean.MainProgressInfoItem
import com.melberix.interact_video.interact.bean.SelectBranchStoryResp
import com.melberix.interact_video.interact.callback.SimpleDataStatisticsCallback
import com.melberix.interact_video.interact.callback.SimpleInteractViewCallback
import com.melberix.interact_video.interact.views.StepVideoReport
import com.melberix.lunar.R
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.InteractiveVideoBean
import com.melberix.lunar.bean.course.CourseM3u8ListCache
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.checkLinkCannotFinishPopDismiss
import com.melberix.lunar.bean.course.checkLinkCannotFinishPopShow
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.CourseStepHelper
import com.melberix.lunar.coursemodule.From
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.ICourseStep
import com.melberix.lunar.coursemodule.ICourseStepParser
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.ImViewEvent
import com.melberix.lunar.coursemodule.utils.CSDialogHelper
import com.melberix.lunar.coursemodule.video.IInteractStepVideo
import com.melberix.lunar.coursemodule.video.IVideoControlStatus
import com.melberix.lunar.coursemodule.video.IVideoStep
import com.melberix.lunar.coursemodule.voiceconflict.CoverController
import com.melberix.lunar.coursemodule.voiceconflict.IStepController
import com.melberix.lunar.coursemodule.voiceconflict.VSPlayerController
import com.melberix.lunar.coursemodule.voiceconflict.VideoStepManager
import com.melberix.lunar.download.FileUtil
import com.melberix.lunar.download.PackageHelper
import com.melberix.lunar.event.GoBcmEV
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.fragment.BaseFragment2
import com.melberix.lunar.livemodule.data.BcmProtocol
import com.melberix.lunar.presenter.queryWorkStatus
import com.melberix.lunar.util.APPUtils
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.ToolUtils
import com.melberix.lunar.util.getActivityFromContext
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.sensors.SensorsCustomReport370
import com.melberix.lunar.util.setCorner
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.view.FontTextView
import com.prinetia.xzz.utils.SPUtil
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.max

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

/**
 * Any ICourseStep member not overridden here is served by courseStepDelegate, so a helper can be
 * passed in through the constructor. The overrides below that call super<ICourseStep> run the
 * delegate's logic first and then add this step's player handling.
 */
open class CSInteractFragment(
    private val courseStepDelegate: CourseStepHelper = CourseStepHelper()
) : BaseFragment2(),
    ICourseStep by courseStepDelegate,
    IVideoStep,
    IInteractStepVideo,
    StepVideoReport,
    IMDataAwareStep,
    IEyeProtectSupported {
    /**
     * Receives every IMDataAwareStep callback that this class forwards near the end of the file,
     * and supplies isStepInFront.
     */
    private val imDataAwareDelegate = IMDataAwareStepHelper()

    /**
     * Set by reload and consumed by onMainProgressStateChange. Because reload resets
     * mIsMainProgress to true, this flag lets the next main-progress callback run its UI updates
     * even when the reported state equals the reset value.
     */
    private var reloadRequested = false
    open var helper: InteractVideoViewHelper? = null
    open var interactConfig: InteractConfig? = null
    private var isEnterVideoTab = false
    private var lastTime = 0L
    private var lastScreenshot: Bitmap? = null
    /**
     * Id of the next creation step, refreshed on each show by getNextCreationID. The nemo icon's
     * click handler passes it to goStep; it stays empty when no such step exists.
     */
    open var nextCreationId = ""
    open var isControlShow = false
    open var lessonInfo: EnterClassBean? = null
    open var isFromCreateCenter = false
    var ivv: InteractVideoView? = null
        private set
    private var wasDone = false
    /**
     * Becomes true at the end of the first onStepShowInFront and is never reset in this class. It
     * decides whether look-back restores cached progress, whether a previous-step entry replays
     * from the start, and whether onDestroy saves the exit position.
     */
    private var hasShowStepAtLeastOnce = false
    /**
     * True while the step is in front, between onStepShowInFront and onBeforeStepHide. A play
     * event that arrives while it is false is paused right away, and getCurrentTime returns -1.
     */
    open var hasShowStep = false
    /**
     * Set the first time setup passes a helper to ivv.setUp, so that a non-VIDEO toolType bean
     * outside the create center sets up the view only once.
     */
    private var hasSetup = false
    /**
     * Cached result of the last showNemoIcon call. The quality-switching and quality-tip views are
     * shown only while it is true.
     */
    private var showChangeVideoQualityBtn = false
    /**
     * Hides the full-screen pause label posted three seconds after a pause. It also removes any
     * other pending copy of itself from the label's queue.
     */
    private val hideRunnable: Runnable = object : Runnable {
        override fun run() {
            cmplayerTvPause?.visibility = View.GONE
            cmplayerTvPause?.removeCallbacks(this)
        }
    }

    /**
     * Cache key for configCache. For example, courseId 1, termId 2, linkId 3, stepId 4 and no
     * resource md5 give "1#2#3#4#". A changed package md5 therefore misses the cache.
     */
    fun getConfigKey(bean: EnterClassBean): String =
            "${bean.courseId}#${bean.termId}#${bean.linkId}#${bean.stepId}#${bean.resource?.md5 ?: ""}"

    /**
     * hasReportComplete makes sure step unlock and the end-of-video report are sent once per load.
     * hasComplete marks that the last segment finished, so the next show reloads and onDestroy
     * skips saving progress. reload clears both flags.
     */
    private var hasReportComplete = false
    private var hasComplete = false
    /**
     * Shared play-state model for this step. It is fed by the player callbacks and control
     * components below, and it is returned to callers through getCurVideoStatus.
     */
    val iVideoControlStatus: IVideoControlStatus by lazy {
        IVideoControlStatus.init()
    }

    override fun getCurVideoStatus(): IVideoControlStatus = iVideoControlStatus

    // 主进度状态：true主进度 false 微进度
    private var mIsMainProgress = true

    /**
     * Starts as IDLE and is updated only by receiveAgoraVoiceCallState. The init block reacts to
     * it.
     */
    private val _callStateFlow = MutableStateFlow(VCStatus.IDLE)
    private val callStateFlow: StateFlow<VCStatus> = _callStateFlow.asStateFlow()
    /**
     * Mirrors whether the step is in front. onStepShowInFront and onBeforeStepHide toggle it, so
     * call-state handling stays inactive while the step is hidden.
     */
    private val _stepActiveFlow = MutableStateFlow(false)
    private val stepActiveFlow: StateFlow<Boolean> = _stepActiveFlow.asStateFlow()
    /**
     * Built on first access from the current courseAnchor, the shared status model and the
     * fragment's lifecycleScope. cancel() forwards to it.
     */
    val vsPlayerController by lazy {
        VSPlayerController(courseAnchor, iVideoControlStatus, lifecycleScope)
    }
    /**
     * On first access it captures courseAnchor?.currentCallState as it is at that moment and wraps
     * the player controller together with a CoverController. It is driven by onStepShowInFront,
     * onBeforeStepHide and call-state changes.
     */
    val vsStepManager by lazy {
        VideoStepManager(
            courseAnchor?.currentCallState,
            listOf<IStepController>(vsPlayerController, CoverController(courseAnchor)),
            lifecycleScope
        )
    }
    /**
     * Receives the same show, hide, pause, resume and call-state events as the player, in the same
     * order.
     */
    val epStepHelper by lazy {
        EyeProtectStepHelper(courseAnchor, this)
    }

    /**
     * drop(1) skips the IDLE value the StateFlow replays on collection, so nothing runs until a
     * real call state arrives. After that, combine re-emits the latest call state each time the
     * step becomes active again, and the filter blocks every emission while the step is inactive.
     * The collection is bound to lifecycleScope.
     */
    init {
        // 通话状态变化仅在步骤处于活动状态时处理
        callStateFlow.drop(1).combine(stepActiveFlow, ::Pair)
            .filter { it.second }
            .map { it.first }
            .onEach {
                // An incoming voice or video call pauses the video. The warning toast appears only
                // if the video was actually playing.
                if (it == VCStatus.INCOMING_VOICE || it == VCStatus.INCOMING_VIDEO) {
                    if (isVideoPlaying()) {
                        toastWarn(R.string.toast_pause_for_student)
                    }
                    togglePlayVideo(false)
                }
                // When the state reports idle, playback resumes. This also happens when an idle
                // state is re-emitted because the step came back to front.
                if (it.isIdle()) {
                    togglePlayVideo(true)
                }
            }.launchIn(lifecycleScope)
    }


    /**
     * All view fields stay null until initView finds them in the inflated layout, so every use is
     * null-safe.
     */
    private var cmplayerTvPause: FontTextView? = null
    open var llInteract: ConstraintLayout? = null
    open var tvReplay: FontTextView? = null
    private var tvMake: FontTextView? = null
    var rootView: ConstraintLayout? = null
        private set
    private var mNemoIconView: ImageView? = null
    private var ivVideoControlLock: ImageView? = null
    private var videoControlLockGuideView: CustomPopup? = null


    /**
     * Tablets get a separate layout. Both layouts must contain the ids that initView looks up.
     */
    override fun contentViewId() = if (ToolUtils.isPad(context)) {
        R.layout.cs_layout_fragment_interact_video_pad
    } else {
        R.layout.cs_layout_fragment_interact_video
    }

    /**
     * Binds the views and wires their click handlers. It also attaches a one-shot layout pass that
     * sizes the tablet video border, and hooks player state, video-size and quit events into
     * iVideoControlStatus and the reports.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        contentView?.let {
            ivv = it.findViewById(R.id.ivv)
            mNemoIconView = it.findViewById(R.id.nemo_icon)
            // Reports the icon click, then navigates to the creation step id cached at the last
            // show.
            mNemoIconView?.setOnClickListener {
                SensorsCustomReport370.clickCreationIcon(reportParams)
                goStep(nextCreationId)
            }
            ivVideoControlLock = it.findViewById(R.id.iv_video_control_lock)
            // b is the new locked state, the inverse of the current one. It is written to the
            // status model and to the player so both stay in agreement.
            ivVideoControlLock?.click { lockView ->
                val b = !getCurVideoStatus().isLockedModel()
                // A selected icon means "unlocked". The same inversion is used in setup and in
                // getLockedModelCallback.
                lockView.isSelected = !b
                getCurVideoStatus().setLockedModel(b)
                ivv?.setLockedModel(b)
                SensorsCustomReport.reportCourseVideoLock(reportParams, b)
            }
            // Syncs the icon with the state already held by the status model. That state may have
            // been restored before this view was created.
            ivVideoControlLock?.isSelected = !getCurVideoStatus().isLockedModel()

            cmplayerTvPause = it.findViewById(R.id.cmplayer_tv_pause)
            llInteract = it.findViewById(R.id.interact_video_ll_interact)
            tvReplay = it.findViewById(R.id.interact_video_tv_replay)
            tvMake = it.findViewById(R.id.interact_video_tv_make)
            rootView = it.findViewById(R.id.root_view)
            // The empty listener makes the root clickable, so taps on blank areas are consumed
            // here instead of reaching views underneath. llInteract does the same below.
            rootView?.setOnClickListener { }

            // Restarts the whole interactive video from its first frame and hides the end-of-video
            // overlay that holds this button.
            tvReplay?.setOnClickListener {
                ivv?.replayWholeVideo() // 重新播放
                llInteract?.visibility = View.GONE
            }
            tvMake?.setOnClickListener {
                // Only posts an event. Whatever subscribes to GoBcmEV handles opening the work.
                EventBus.getDefault().post(GoBcmEV())
            }
            llInteract?.setOnClickListener { }
            val videoBorder: ImageView? = it.findViewById(R.id.viewVideoBorder)
            ivv?.let { ivv ->
                ivv.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                    // Runs once, after the first layout pass, when ivv.width is known. The border
                    // is resized only on tablets that are not HarmonyOS.
                    override fun onGlobalLayout() {
                        if (ToolUtils.isPad(context) && !APPUtils.isHarmonyOs()) {
                            ivv?.setCorner(resources.getDimension(com.melberix.live.R.dimen.dp_8))
                            videoBorder?.visibility = View.VISIBLE
                            val constraintSet = ConstraintSet().apply {
                                clone(rootView)
                                // The border width scales ivv's width by 917/856, and its height
                                // scales the 16:9 height of ivv by 572/480. For a width of 856 px
                                // this gives a 917 px width and a height of about 573 px,
                                // truncated by toInt.
                                constrainWidth(
                                    R.id.viewVideoBorder,
                                    (ivv.width * 917f / 856).toInt()
                                )
                                constrainHeight(
                                    R.id.viewVideoBorder,
                                    (ivv.width * 9f / 16 * 572f / 480).toInt()
                                )
                            }
                            constraintSet.applyTo(rootView)
                        }
                        // Removing the listener keeps later layout passes from rebuilding the
                        // constraint set.
                        ivv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
                ivv.registerInteractCallback {
                    SensorsCustomReport.courseInteractiveVideoClick(reportParams, it.id)
                }
                // A control component that has no view of its own. It only mirrors raw player
                // states into the status model.
                ivv.stdVideoController?.addControlComponent(object : ControlComponentAdapter() {
                    override fun onPlayStateChanged(playState: Int) {
                        super.onPlayStateChanged(playState)
                        iVideoControlStatus.handlePlayState(playState)
                        // A play state of -1 is handled as a load failure: the resource is flagged
                        // as failed and the status model enters its error state.
                        if (playState == -1) {
                            loadResourceOccursException()
                            iVideoControlStatus.onError()
                        }
                    }
                })
                // Each size change is passed on to the status model, and the quality label is
                // refreshed from the course-wide playQuality.
                ivv.setOnVideoSizeChangedListener { width, height ->
                    iVideoControlStatus.onVideoSizeChanged(width, height)
                    ivv.setVideoQualityText(courseAnchor?.playQuality)
                }
            }
            // Called when the user quits, so the player reports that it was quit.
            clickQuitCallBack = {
                ivv?.stepVideoController?.reportQuit()
            }
        }
    }

    /**
     * True between the start and the end of an interaction, as reported by onInteractStateChange.
     * While it is set, play and pause events do not change iVideoControlStatus, and the pause
     * label is not shown.
     */
    private var isInInteract = false
    /**
     * Marks that the first rendering start was handled or that the user pressed the error button.
     * onStepShowInFront resumes playback only after that. onDestroy clears it.
     */
    private var isVideoInfoCallback = false

    /**
     * Updates the step's overlay icons when the control bar is shown or hidden. The nemo icon
     * needs visiable, a non-empty next creation id, a course that is not CPP, and a frameworkType
     * other than 2. Calling getNextCreationID here also updates the icon image.
     */
    fun showNemoIcon(visiable: Boolean) {
        mNemoIconView?.apply {
            val showNemoIcon = visiable && TextUtils.isEmpty(getNextCreationID()).not()
                    && isCppCourse.not()
                    && parser?.staticCourse?.frameworkType != 2
            this.visibility = if (showNemoIcon) View.VISIBLE else View.GONE
        }
        // The lock icon appears with the controls only when a sub-video seek bar or previous/next
        // buttons exist. Its first appearance may show the one-time guide popup; hiding it
        // dismisses any guide that is open.
        val showVideoControlLockIcon =
            (visiable && (helper?.isShowSubVideoSeekBar == true || ivv?.isShowPreOrNext() == true))
        ivVideoControlLock?.visibility = if (showVideoControlLockIcon) View.VISIBLE else View.GONE
        if (showVideoControlLockIcon) {
            showVideoControlLockGuideIfNeeded()
        } else {
            videoControlLockGuideView?.dismiss()
        }
        // The status model's quality button depends only on course and player support, not on
        // visiable. The in-player button also needs the controls to be visible and the player to
        // be outside step-video mode.
        val videoMultiResEnabled = parser?.staticCourse?.videoMultiResEnabled == true
        val isM3u8Enable = helper?.isM3u8Enable() == true
        val isSupportMultiRes = (parser?.staticCourse?.supportMultiRes?.size ?: 0) > 1
        iVideoControlStatus.showOrHideSelectQualityBtn(
            videoMultiResEnabled && isM3u8Enable && isSupportMultiRes
        )
        showChangeVideoQualityBtn =
            visiable && videoMultiResEnabled && isM3u8Enable && isSupportMultiRes && ivv?.isInStepVideoStatus() == false
        ivv?.showOrHideVideoQualityBtn(showChangeVideoQualityBtn)
    }

    val isCppCourse: Boolean
        get() = parser?.courseDetailLink?.staticCourse?.editorType == 8

    /**
     * Looks up the creation step that follows the current step. Outside live mode it also swaps
     * the nemo icon image depending on whether that step's type is 6. It returns "" when no such
     * step exists.
     */
    fun getNextCreationID(): String {
        val nextCreationStepData: NormalDetailStep? =
            parser?.stepFinder?.getNextCreationStepData(currentStepData?.id)
        if (nextCreationStepData != null) {
            if (parser?.isLiveMode() == false) {
                if (nextCreationStepData.type == 6) {
                    mNemoIconView?.setImageResource(R.drawable.icon_selector_creation_nemo)
                } else {
                    mNemoIconView?.setImageResource(R.drawable.icon_creation_nemo)
                }
            }
        }
        return nextCreationStepData?.id ?: ""
    }

    /**
     * Stops the player before the delegate decides whether to interrupt the reload. Its callback
     * result is returned unchanged.
     */
    override fun interruptReload(callback: () -> Unit): Boolean {
        ivv?.onStop()
        return super<ICourseStep>.interruptReload(callback)
    }

    /**
     * Resets this step's playback flags to the state of a fresh load, clears the player's end
     * state and controller, then rebuilds the bean and config through initData. Because initData
     * may return early, the status model is reset to init even when no new config loads.
     */
    override fun reload(nextStep: NormalDetailStep?) {
        super<ICourseStep>.reload(nextStep)
        reloadRequested = true
        hasReportComplete = false
        hasComplete = false
        mIsMainProgress = true
        isInInteract = false
        lastTime = 0L
        ivv?.allEnd = false
        ivv?.resetController()
        // This starts the initData, initConfigData, setup chain again, so a new helper is created
        // and handed to ivv.
        initData()
        iVideoControlStatus.onInit()
    }

    /**
     * Rebuilds lessonInfo from the parser's static and dynamic data. It returns without changing
     * lessonInfo if the course item, the static link or the dynamic link is missing, and setup
     * later depends on lessonInfo being set.
     */
    override fun initData() {
        val bean = EnterClassBean()
        val course = parser?.courseItem ?: return
        val link = parser?.staticLink ?: return
        val dynamicLink = parser?.dynamicLink ?: return
        val dynamicCourse = parser?.dynamicCourse
        bean.courseType = 2
        bean.courseName = course.courseName
        bean.courseId = course.courseId
        bean.packageId = course.packageId
        bean.termId = course.termId
        bean.linkId = link.id
        bean.linkName = link.name ?: ""
        bean.workName = currentStepData?.nemoDetail?.bcmContent?.materialName
            ?: ""
        bean.workState = queryWorkStatus(dynamicLink.workDetail?.workState)
        bean.workId = dynamicLink.workDetail?.workId ?: 0L
        bean.workBcmUrl = dynamicLink.workDetail?.workBcmUrl ?: ""
        bean.workPreview = dynamicLink.workDetail?.workPreview ?: ""
        bean.toolType = InteractiveVideoBean.Type.VIDEO.value
        bean.starNum = dynamicCourse?.starNum ?: 0
        bean.completeCourse = dynamicCourse?.completeCourse ?: false
        bean.wasDone = dynamicLink.wasDone
        // The step's resource is resolved from the interactive video detail path. A null resource
        // makes the config load fail in initConfigData.
        val path = currentStepData?.interactiveVideoDetail?.path
        bean.resource = parser?.findResourceByPath(path)
        bean.isChallenge = false
        bean.source = 0
        bean.packageName = dynamicCourse?.packageName
        lessonInfo = bean
        isFromCreateCenter = false
        initConfigData(bean)
    }

    /**
     * Parsed configs keyed by getConfigKey. It is filled on the io thread and read on the caller's
     * thread, which is why it is a concurrent map.
     */
    private val configCache: MutableMap<String, InteractConfig> = ConcurrentHashMap()

    /**
     * On a cache hit, setup runs synchronously. On a miss, the config JSON is read from the
     * package root plus the resource path on an io thread, and setup then runs on the main thread.
     * A missing resource, a missing path, a missing file or a JSON that parses to null all end in
     * onError.
     */
    fun initConfigData(bean: EnterClassBean) {
        CMLog.createCustomLog().addIndex("InteractBean", GsonUtil.parseGson(bean))
            .addIndex("event", "加载交互视频")
            .commitLog("NemoBlankTime")
        val config = configCache[getConfigKey(bean)]
        when {
            // Observable.create routes exceptions thrown inside this block, including Gson parse
            // errors, to onError.
            config == null -> Observable.create { emitter: ObservableEmitter<InteractConfig> ->
                var interactConfig: InteractConfig? = null
                val resource = bean.resource
                if (resource != null) {
                    val path = resource.path
                    if (path != null) {
                        val interactiveRoot = File(PackageHelper.getRootPath() + path)
                        if (interactiveRoot.exists()) {
                            // handleM3u8 fills the multi-resolution stream URLs before the config
                            // is cached, so cache hits reuse objects that are already prepared.
                            interactConfig = Gson().fromJson(
                                FileUtil.readFileStr(interactiveRoot.absolutePath),
                                InteractConfig::class.java
                            ).handleM3u8()
                        }
                    }
                }
                // The config is stored in the cache only after a successful parse. Failures are
                // never cached, so every retry reads the file again.
                if (interactConfig != null) {
                    emitter.onNext(interactConfig)
                    configCache[getConfigKey(bean)] = interactConfig
                    emitter.onComplete()
                } else {
                    // This is a bare Error, so the localized message logged below may be null.
                    emitter.onError(Error())
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<InteractConfig> {
                    override fun onSubscribe(d: Disposable) {}
                    // Delivered on the main thread. It stores the config that setup then reads.
                    override fun onNext(t: InteractConfig) {
                        interactConfig = t
                        setup()
                    }

                    // Logs the failure, shows an error toast and reports the load as failed with
                    // the exception message.
                    override fun onError(e: Throwable) {
                        CMLog.createCustomLog().addIndex("error", e.localizedMessage)
                            .commitLogAndException("NemoBlankTime", "交互视频配置出错")
                        toastError(R.string.interact_hint_error)
                        loadResourceFail("交互视频配置出错:${e.message}")
                    }

                    override fun onComplete() {}
                })

            else -> {
                // handleM3u8 changes the cached object in place and returns it, so it refreshes
                // the m3u8 URLs from CourseM3u8ListCache on every cache hit.
                interactConfig = config.handleM3u8()
                interactConfig = config
                setup()
            }
        }

    }

    /**
     * Only when the course enables multi-resolution video, it sets each video's m3u8CdnUrl to the
     * cached m3u8 URL for that video's cdnUrl. It returns the same receiver, and a null receiver
     * passes through unchanged.
     */
    fun InteractConfig?.handleM3u8(): InteractConfig? {
        if (parser?.staticCourse?.videoMultiResEnabled == true && this != null) {
            this.videos?.forEach {
                it.value.m3u8CdnUrl = CourseM3u8ListCache.getM3u8Url(it.value.cdnUrl)
            }
        }
        return this
    }


    /**
     * Creates a new InteractVideoViewHelper from interactConfig, lessonInfo and the step's
     * main-progress data. It wires the control-visibility, statistics and player callbacks, then
     * sets ivv up with the helper, applies the playback speed and initializes quality half a
     * second later. It requires initData to have set lessonInfo.
     */
    fun setup() {
        if (interactConfig == null) {
            CMLog.createCustomLog().addIndex("error", "interactConfig == null")
                .commitLogAndException("NemoBlankTime", "交互视频配置出错")
            toastError(R.string.interact_hint_error)
            return
        }
        // This dereference assumes initData set lessonInfo. Both call paths into setup go through
        // initData.
        wasDone = lessonInfo!!.wasDone
        // An absent or malformed processRecord leaves data null, so the helper starts without
        // cached progress.
        val data = try {
            Gson().fromJson(lessonInfo?.processRecord, CacheData::class.java)
        } catch (e: Exception) {
            null
        }

        interactConfig?.uniqueId = currentStepData?.id
        helper = InteractVideoViewHelper.create(context)
        // Lets the helper ask for the current lock state, and keeps the lock icon's selected state
        // (selected means unlocked) in sync on every query.
        helper?.getLockedModelCallback = {
            val isLockedModel = getCurVideoStatus().isLockedModel()
            ivVideoControlLock?.isSelected = !isLockedModel
            isLockedModel
        }
        ivVideoControlLock?.isSelected = !getCurVideoStatus().isLockedModel()
        context?.let {
            helper?.setIsPad(PadUtil.isPad(it))
        }
        // The third argument is the helper's progress key, userId#courseId#linkId#md5. An unknown
        // user gives an empty first part. Main progress falls back to a total time of 0.0 and an
        // empty segment list when the step has no mainData.
        helper?.setData(
            interactConfig!!,
            data,
            "${MelbeRixHelper.cachedUserInfo?.id ?: ""}#${lessonInfo?.courseId}#${lessonInfo?.linkId}#${lessonInfo?.resource?.md5 ?: ""}",
            MainProgressInfo(
                currentStepData?.interactiveVideoDetail?.mainData?.allTime
                    ?: 0.0, currentStepData?.interactiveVideoDetail?.mainData?.segmentInfoList?.map {
                    MainProgressInfoItem(
                        it.segmentId,
                        it.time?.toFloat(),
                        it.hasBranchStory,
                        it.branchStoryInteractId,
                        it.isStory,
                        it.nextSegmentId,
                        it.nextSegmentIsStory,
                        it.parentStoryId,
                        it.currentSegmentStartTime?.toFloat(),
                        it.cardTitle,
                        it.nodeTitle,
                        it.branchAimIdList
                    )
                }?.toMutableList() ?: mutableListOf()
            )
        )
            ?.setStayLastFrameWhenComplete(parser?.isLiveMode() == true)?.setDisplayRect(Rect().apply {
                // The display rect spans the decor view, or the whole screen before the window is
                // laid out. Its right edge is reduced by NOTCHMARGIN.
                val h = activity?.window?.decorView?.height ?: ScreenUtils.getScreenHeight()
                val w = activity?.window?.decorView?.width ?: ScreenUtils.getScreenWidth()
                this.left = 0
                this.top = 0
                this.right = w - CreativeStoreConstants.NOTCHMARGIN
                this.bottom = h
            })?.setIsPopularScience(parser?.dynamicCourse?.isPopularScience ?: false)
            ?.hasFloatViewBg(false)
            ?.hasTipeTipsView(false)
            ?.listenerControlVisible { isShow ->
                Log.e("HHH", "listenerControlVisible ---> $isShow")
                // isControlShow is always recorded, but the overlay views change only while the
                // step is in front. In step-video mode the controls are forced hidden. Otherwise
                // they show only during micro progress while the bar is visible.
                isControlShow = isShow
                if (isStepShowInFront()) {
                    if (ivv?.isInStepVideoStatus() == true) {
                        onVideoControlViewVisibilityChanged(false)
                    } else {
                        onVideoControlViewVisibilityChanged(!mIsMainProgress && isShow)
                    }
                    showNemoIcon((!mIsMainProgress && isShow))
                }
            }
            ?.setDataStatisticsCallback(object : SimpleDataStatisticsCallback() {
                // Forwards every interaction result to analytics, with correctness mapped to 1 or
                // 0 and the current step and course identifiers attached. Missing ids or names
                // become empty strings.
                @Throws(JSONException::class)
                override fun onInteractHandler(interactHandlerResp: InteractHandlerResp) {
                    SensorsCustomReport370.collectInteractData(
                        interactHandlerResp.interactType,
                        if (interactHandlerResp.isCorrect == true) 1 else 0,
                        interactHandlerResp.interactTime,
                        interactHandlerResp.optionId,
                        currentStepData?.id ?: "",
                        currentStepData?.name ?: "",
                        parser?.courseItem?.courseId?.toString()
                            ?: "",
                        parser?.courseItem?.courseName ?: "",
                        reportParams
                    )
                }

                @Throws(JSONException::class)
                override fun onSelectBranchStory(selectBranchStoryResp: SelectBranchStoryResp) {
                    SensorsCustomReport370.collectSelectBranchStory(
                        selectBranchStoryResp.branchStoryId,
                        selectBranchStoryResp.branchStoryName ?: "",
                        currentStepData?.id ?: "",
                        currentStepData?.name ?: "",
                        parser?.courseItem?.courseId?.toString()
                            ?: "",
                        parser?.courseItem?.courseName ?: "",
                        reportParams
                    )
                }
            })
            ?.setCallback(object : SimpleInteractViewCallback() {

                // The player is resumed here only if the step is still in front.
                override fun jump2Kit(isFront: Boolean) {
                    if (isStepShowInFront()) {
                        ivv?.resumeTo()
                    }
                }

                override fun onUserPause() {
                    super.onUserPause()
                    iVideoControlStatus.onPause()
                }

                override fun onPlayLastVideo() {
                    super.onPlayLastVideo()
                }

                override fun onVideoProgressCacheChanged(data: CacheData?) {
                    super.onVideoProgressCacheChanged(data)
                }

                // Reports the failure with a default message when none is given. The status model
                // then enters its error state and hides its control view.
                override fun onPlayErr(errorCode: String?, errorMessage: String?) {
                    super.onPlayErr(errorCode, errorMessage)
                    SensorsCustomReport.reportPlayVideoFailed(
                        reportParams,
                        errorCode,
                        errorMessage ?: "playback_error")
                    iVideoControlStatus.onError()
                    iVideoControlStatus.onViewVisibleChanged(false)
                }

                override fun onVideoBufferEvent(eventName: String?, bufferTime: Long) {
                    super.onVideoBufferEvent(eventName, bufferTime)
                    SensorsCustomReport.reportVideoBufferEvent(reportParams, eventName, bufferTime)
                }

                // Controls are hidden during an interaction and shown again after it only in main
                // progress. isInInteract is updated last, after the quality button refresh.
                override fun onInteractStateChange(isStart: Boolean) {
                    super.onInteractStateChange(isStart)
                    iVideoControlStatus.onViewVisibleChanged(!isStart && mIsMainProgress)
                    notifySelectQualityBtnShowOrHide()
                    isInInteract = isStart
                }

                // Runs when the final segment ends. Unlock and the end-of-video report are sent
                // once per load. The player is paused on the next frame and cleared, and the saved
                // jump progress for this step is deleted, so the next show starts fresh through
                // reload.
                override fun onVideoPlayAllEnd() {
                    super.onVideoPlayAllEnd()
                    if (parser?.isLiveMode() == true) {
                        toastNormal(R.string.course_complete_tips)
                    }
                    if (hasReportComplete.not()) {
                        MLog.d("NemoBlankTime", "交互视频已看到最后一段 75% 上报完课")
                        reportStepUnlock(this@CSInteractFragment)
                        hasReportComplete = true
                        SensorsCustomReport.courseInteractiveVideoEnd(reportParams)
                    }
                    hasComplete = true
                    // Posting the pause lets it run after the player's current completion handling
                    // has finished.
                    ivv?.post {
                        ivv?.pause()
                    }
                    ivv?.clear()
                    ivv?.allEnd = true
                    helper?.clearExitNodeInfo()
                    iVideoControlStatus.onComplete()
                    // 交互视频播放完成 清楚跳转进度信息
                    iVideoControlStatus.clearJumpStepJumpProgress(
                        courseAnchor,
                        currentStepData?.id
                    )
                }

                override fun onVideoPlayerRenderingStart(
                    playerType: Int,
                    playerTypeSource: Int
                ) {
                    super.onVideoPlayerRenderingStart(playerType, playerTypeSource)
                    // The first rendering start only proves that the resource loads. The video is
                    // paused and the load is reported as successful. If the step is already in
                    // front, the step manager is notified here, because onStepShowInFront skips
                    // that call until loading completes.
                    if (!isVideoInfoCallback) {
                        ivv?.pause()
                        isVideoInfoCallback = true
                        loadResourceSuccess()
                        if (hasShowStep) {
                            vsStepManager.onStepShowInFront()
                        }
                    }
                    // A render that starts while the step is hidden keeps the interaction view
                    // marked as not in front and blocks its timer.
                    if (!isStepShowInFront()) {
                        ivv?.isInteractViewShowInFront = false
                        ivv?.showInFrontCallback?.invoke(false)
                        ivv?.setAllow2StartTimer(false)
                    }
                }

                /**
                 * 进入交互 or 切换主微进度
                 * @param show 主进度：true 微进度：false
                 */
                override fun onMainProgressStateChange(show: Boolean) {
                    super.onMainProgressStateChange(show)
                    // 状态未变且未请求重新加载时不处理
                    if (mIsMainProgress == show && !reloadRequested) return
                    // Consumes the reload request, so later callbacks with an unchanged state
                    // return early again.
                    reloadRequested = false
                    mIsMainProgress = show
                    notifySelectQualityBtnShowOrHide()
                    iVideoControlStatus.onViewVisibleChanged(show)
                    iVideoControlStatus.setCanShowControlWhenStepShowInFont(show)
                    // Returning to main progress hides the controls and the overlay icons.
                    // Switching to micro progress leaves them to the next control-visibility
                    // callback.
                    if (show) {
                        isControlShow = false
                        if (isStepShowInFront()) {
                            onVideoControlViewVisibilityChanged(false)
                            showNemoIcon(false)
                        }
                    }
                }

                override fun onPlayStateChange(playState: Int, isFullScreen: Boolean) {
                    super.onPlayStateChange(playState, isFullScreen)
                    when (playState) {
                        0 -> { // 视频播放
                            if (isInInteract.not()) {
                                iVideoControlStatus.onPlaying()
                            }
                            cmplayerTvPause?.visibility = View.GONE
                            cmplayerTvPause?.removeCallbacks(hideRunnable)
                            // Playback that starts while the step is hidden, for example during
                            // preload, is paused again on the next frame and recorded as a pause.
                            if (hasShowStep.not()) {
                                ivv?.post {
                                    ivv?.pause()
                                    iVideoControlStatus.onPause()
                                }
                            }
                        }
                        1 -> { // 视频暂停
                            if (isInInteract.not()) {
                                iVideoControlStatus.onPause()
                            }
                            // The pause label appears only for full-screen user pauses outside an
                            // interaction, and hideRunnable removes it after 3000 ms.
                            if (isInInteract.not() && isFullScreen) {
                                cmplayerTvPause?.visibility = View.VISIBLE
                                cmplayerTvPause?.postDelayed(hideRunnable, 3000)
                            }
                        }
                        2 -> { // 初始化状态
                            iVideoControlStatus.onInit()
                        }
                        3 -> { // 播放完成
                            iVideoControlStatus.onCompleteNoStateChange()
                        }
                    }
                }

                override fun onErrBtnClick() {
                    super.onErrBtnClick()
                    // Setting the flag before reload lets the next onStepShowInFront resume the
                    // player. The controls are restored for main progress.
                    isVideoInfoCallback = true
                    reload(currentStepData)
                    notifySelectQualityBtnShowOrHide()
                    iVideoControlStatus.onViewVisibleChanged(mIsMainProgress)
                }

                // Keeps the chosen speed on courseAnchor, so setup and onStepShowInFront apply it
                // again.
                override fun onSetPlaySpeed(speed: Float) {
                    super.onSetPlaySpeed(speed)
                    courseAnchor?.playSpeed = speed
                }

                override fun showSelectVideoQualityDialog(view: TextView?) {
                    view?.let { iVideoControlStatus.showSelectVideoQualityDialog(it) }
                }

                override fun confirmSelectAutoChangeVideoQuality() {
                    iVideoControlStatus.confirmSelectAutoChangeVideoQuality()
                }

                override fun refuseChangeVideoQuality() {
                    iVideoControlStatus.refuseChangeVideoQuality()
                }

                override fun needHandleNotch(): Boolean {
                    return false
                }

                override fun onLastVideoSegmentPlay75Percent() {}
            })
        // initData always sets toolType to the VIDEO value, so beans built there pass the second
        // condition and ivv.setUp runs on every such setup. hasSetup matters only for beans with
        // another toolType.
        if ((isFromCreateCenter.not() && hasSetup.not()) || lessonInfo?.toolType == InteractiveVideoBean.Type.VIDEO.value) {
            helper?.let {
                hasSetup = true
                ivv?.setUp(it, true, this)
            }
        }
        // The speed stored on courseAnchor is applied every time, with 1 as the default.
        this@CSInteractFragment.setPlaySpeed(courseAnchor?.playSpeed ?: 1F)
        courseAnchor?.supportMultipleSpeed?.let { ivv?.setSupportMultipleSpeed(it) }
        // The half-second delay gives the player time to set up before quality is applied.
        // runCatching discards any exception thrown by either call.
        ivv?.postDelayed({
            runCatching {
                notifySelectQualityBtnShowOrHide()
                initVideoQuality()
            }
        }, 500)
    }

    /**
     * 数据缓存回显
     */
    fun seekToCacheTime() {
        // Seeks to restored progress, with this priority: a previous session that ended inside a
        // step video, then a pending "stepVideo" jump, then the saved main-progress time. It does
        // nothing while the player is in its error state.
        if (iVideoControlStatus.isError()) return
        // The exit node is cleared after the seek, so the previous session's position applies only
        // once.
        val isLastSessionExitInStepVideo = helper?.checkIfLastSessionExitNodeIsStepVideo() == true
        if (isLastSessionExitInStepVideo) {
            ivv?.seekToStepVideo(helper?.getExitNodeInfo()?.storyId ?: "")
            helper?.clearExitNodeInfo()
            return
        }
        // popJumpInfo removes the pending jump, so a second call falls through to the saved time.
        val segmentId =
            iVideoControlStatus.popJumpInfo("stepVideo") as? String
        if (segmentId != null) {
            seekToStepVideo(segmentId)
            return
        }
        val curStepJumpProgress =
            iVideoControlStatus.getCurStepJumpProgress(courseAnchor, currentStepData?.id)
        // A missing or non-numeric saved value becomes 0. seekToTime then subtracts 500 and the
        // result is clamped to 0.
        val time = curStepJumpProgress?.toLongOrNull() ?: 0L
        seekToTime(time)

    }


    @SuppressLint("CheckResult")
    fun initCloseReminder() {
        SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keyDistance", false)
    }

    /**
     * Activates the step: call-state handling, eye protection, the player's front flags and timer,
     * the playback speed, and a resume if rendering already began. A finished video is reloaded.
     * The step's one-shot entry flags then choose how progress is restored, and the overlay icons,
     * IM entry and step manager are refreshed.
     */
    override fun onStepShowInFront() {
        super<ICourseStep>.onStepShowInFront()
        // Activating the flow replays the latest call state through the init pipeline, if any
        // state arrived after creation.
        _stepActiveFlow.value = true
        epStepHelper.onStepShowInFront()
        courseAnchor?.currentCallState?.let {
            vsStepManager.onCallStateChanged(it)
        }
        ivv?.hasShowAtleastOnce = true
        ivv?.isInteractViewShowInFront = true
        ivv?.showInFrontCallback?.invoke(true)
        // hasShowStep becomes true only after this check, so play events fired during the check
        // are still paused.
        checkCompleteLink(this)
        hasShowStep = true
        ivv?.setAllow2StartTimer(true)
        // 切换速度
        setPlaySpeed(courseAnchor?.playSpeed ?: 1F)
        // 如果已经播放 恢复播放
        if (isVideoInfoCallback) {
            // Resuming is allowed only after the first rendering start or after an error-button
            // reload.
            ivv?.resume()
        }
        // 如果已经播放完成 重置
        if (hasComplete) {
            // Reloading here restarts the config chain. The first rendering start then pauses
            // playback until the player is resumed.
            reload(currentStepData)
        }
        // Each entry-source flag is cleared once read, so it affects only this show. Coming back
        // through look-back restores cached progress only on the very first show.
        if (currentStepData?.isFromLookBack == true) {
            currentStepData?.isFromLookBack = false
            // 首次显示时恢复缓存进度
            if (hasShowStepAtLeastOnce.not()) seekToCacheTime()
        } else if (currentStepData?.isFromPreviousStepByOrder == true) { // 上一步
            // A previous-step entry replays from the first frame, but only after the step has been
            // shown before. On a first show the player is already at its start.
            currentStepData?.isFromPreviousStepByOrder = false
            // 上一步回到交互第一帧
            if (hasShowStepAtLeastOnce) {
                ivv?.replayWholeVideo()
            }
        } else if (currentStepData?.isFromCardClick == true) { // 卡片点击
            // A card-click entry always restores cached or pending progress, just like a normal
            // step switch.
            currentStepData?.isFromCardClick = false
            seekToCacheTime()
        } else {
            //课程内步骤切换
            seekToCacheTime()
        }
        onVideoControlViewVisibilityChanged(isControlShow)
        showNemoIcon(isControlShow)
        // Refreshes the id that the nemo icon navigates to. showNemoIcon above reads the id from
        // the parser directly.
        nextCreationId = getNextCreationID()
        initCloseReminder()
        hasShowStepAtLeastOnce = true
        handleIM()
        // Before loading completes, the first rendering start makes this call instead.
        if (isLoadComplete) {
            vsStepManager.onStepShowInFront()
        }
    }

    /**
     * Deactivates call-state handling and the timer, then either pauses the player for a later
     * preload or destroys it outright.
     */
    override fun onBeforeStepHide() {
        super<ICourseStep>.onBeforeStepHide()
        _stepActiveFlow.value = false
        epStepHelper.onBeforeStepHide()
        vsStepManager.onBeforeStepHide()
        ivv?.setAllow2StartTimer(false)
        hasShowStep = false
        // When canPreload() returns false, the player is destroyed, so the next show depends on
        // reload or setup to rebuild it.
        if (canPreload()) {
            ivv?.pause()
        } else {
            ivv?.onDestroy()
        }
    }

    /**
     * Negative times are clamped to 0 before they reach the player.
     */
    fun mainProgressSeekTo(time: Long) {
        ivv?.mainProgressSeekTo(max(time, 0L))
    }

    /**
     * mainProgress >= 0 主进度
     * mainProgress = -1 交互子进度
     * mainProgress = -2 播放器不可用
     */
    fun getCurrentMainProgressInfo(): Long {
        // Micro progress always returns -1. In main progress a null ivv returns -2, as the comment
        // above describes.
        if (!mIsMainProgress) return -1
        return ivv?.getCurrentMainProgressInfo() ?: -2
    }

    override fun onPause() {
        // Captured before the player pauses, so screenShot can return this image while the step is
        // not in front.
        lastScreenshot = ivv?.doScreenShot()
        super.onPause()
        epStepHelper.onPause()
        // Only a step in front forwards pause and resume to the player, and only in front is the
        // current call state applied again on resume.
        if (isStepShowInFront()) {
            ivv?.onPause()
        }
    }


    override fun onResume() {
        super.onResume()
        epStepHelper.onResume()
        if (isStepShowInFront()) {
            ivv?.onResume()
            courseAnchor?.currentCallState?.let {
                vsStepManager.onCallStateChanged(it)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        ivv?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        isVideoInfoCallback = false
        // Exit progress is saved only for an unfinished video in an unfinished link that was shown
        // at least once. A completed video keeps the progress that was cleared in
        // onVideoPlayAllEnd.
        if (!hasComplete) {
            if (courseAnchor?.isLinkFinished == false && hasShowStepAtLeastOnce) {
                // 交互视频未播放完时退出课程，记录退出位置
                lastTime = getCurrentMainProgressInfo().coerceAtLeast(0)
                    .takeIf { it > 0 }
                        ?: lastTime
                // A micro-progress reading of -1 becomes 0 and then fails the positive check, so
                // the last remembered main time is saved instead. For example, -1 with lastTime
                // 42000 saves 42000.
                iVideoControlStatus.saveOrClearJumpStepJumpProgress(
                    courseAnchor, lastTime,
                    currentStepData?.id
                )
            }
        }
        ivv?.clear()
        ivv?.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = resources.configuration.orientation
        if (isEnterVideoTab && orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Returns -1 until the step is shown. After that it returns the latest positive main-progress
     * time, or the last one remembered while in micro progress or at position 0. For example,
     * readings 5000 then -1 return 5000 both times.
     */
    override fun getCurrentTime(): Long? {
        // 页面显示后再请求
        if (hasShowStep.not()) return -1
        val time = getCurrentMainProgressInfo().coerceAtLeast(0)
        if (time > 0) {
            lastTime = time
        }
        return lastTime
    }

    /**
     * True in micro progress (-1) and also when the player is unavailable (-2).
     */
    fun isIsChildProcess(): Boolean {
        return getCurrentMainProgressInfo() < 0
    }

    /**
     * allTime is in seconds and the result is in milliseconds, so 12.5 gives 12500. A missing main
     * data gives null.
     */
    override fun getTotalTime(): Long? {
        val duration = currentStepData?.interactiveVideoDetail?.mainData?.allTime
        return duration?.times(1000)?.toLong()
    }

    /**
     * Seeks 500 ms before the requested time. For example, 300 becomes -200 and is clamped to 0 by
     * mainProgressSeekTo.
     */
    override fun seekToTime(mSeekTime: Long) {
        mainProgressSeekTo(mSeekTime - 500)
    }

    override fun togglePlay() {
        ivv?.togglePlay()
    }

    override fun pauseVideo() {
        ivv?.pause()
    }

    override fun resumeVideo() {
        ivv?.resume()
    }

    override fun clickBackIcon() {
        // In live mode the exit dialog opens only if an activity can be found from the context.
        // Otherwise nothing happens.
        if (parser?.isLiveMode() == true) {
            context?.getActivityFromContext()?.let {
                CSDialogHelper.showExitDialog(it)
                return
            }
        } else {
            // The callback can run several times with different states. The player pauses while a
            // popup blocks finishing, resumes when that popup closes, and the link finishes once
            // the checks pass.
            checkStatesBeforeFinishLink(context) {
                if (checkLinkCannotFinishPopShow(it)) {
                    ivv?.onPause()
                }
                if (checkLinkCannotFinishPopDismiss(it)) {
                    ivv?.onResume()
                }
                if (checkLinkCanFinish(it)) {
                    finishLink()
                }
            }
        }
    }

    override fun setPlaySpeed(mCurrentPlaySpeed: Float) {
        ivv?.setSpeed(mCurrentPlaySpeed)
    }

    /**
     * 子进度且不在步骤视频界面时显示退出按钮
     */
    override fun isNeedQuitBtn(): Boolean {
        // The quit button appears in micro progress, or when the player is unavailable, as long as
        // the player is not in step-video mode.
        return isIsChildProcess() && ivv?.isInStepVideoStatus() != true
    }

    override fun seekToStepVideo(segmentId: String) {
        ivv?.seekToStepVideo(segmentId)
    }

    override fun reportStepVideoVisit(storyId: String?) {
        SensorsCustomReport.reportStepVideoVisit(reportParams, storyId)
    }

    override fun reportStepVideoComplete(storyId: String?, progress: Int) {
        SensorsCustomReport.reportStepVideoComplete(reportParams, storyId, progress)
    }

    override fun reportStepVideoClick(storyId: String?, clickType: String) {
        SensorsCustomReport.reportStepVideoClick(reportParams, storyId, clickType)
    }

    override fun onUnreadCountChange(unReadCount: Int, autoOpen: Boolean) {
        courseAnchor?.actionMgr?.dispatcher(
            CourseAction.VIDEO_STEP_CHANGE_IM_UN_READ_MSG_COUNT,
            unReadCount
        )
        reportImExposure()
    }

    val isImEnable: Boolean
        get() = parser?.dynamicCourse?.im?.imEnabled == true

    /**
     * Does nothing when IM is disabled for the course. In frameworkType 2 courses it hides the IM
     * entry. Otherwise it shows the IM and question views.
     */
    fun handleIM() {
        if (isImEnable.not()) return
        val frameworkType = courseAnchor?.parser?.staticCourse?.frameworkType
        if (frameworkType == 2) {
            courseAnchor?.actionMgr?.dispatcher(CourseAction.VIDEO_STEP_HIDE_IM)
            return
        }
        // IM is enabled at this point, because the method returned earlier otherwise, so
        // needImView is always true here.
        val unReadCountEnable = isImEnable
        courseAnchor?.actionMgr?.dispatcher(
            CourseAction.VIDEO_STEP_SHOW_IM, ImViewEvent(
                needImView = unReadCountEnable,
                needQuestionView = true,
                titleRes = R.drawable.course_module_icon_im,
            )
        )
    }

    /**
     * Takes a live capture while the step is in front. Otherwise it returns the image saved in the
     * last onPause, which may be null. The result is given to the callback and also returned.
     */
    override fun screenShot(view: View?, hasQuiz: Boolean?, result: (Bitmap?) -> Unit): Bitmap? {
        val shot: Bitmap? = if (isStepShowInFront()) ivv?.doScreenShot() else lastScreenshot
        result(shot)
        return shot
    }

    /**
     * Shows the lock-control guide once per install, anchored to the lock icon. The popup lets
     * touches pass through and clears its own reference when dismissed.
     */
    fun showVideoControlLockGuideIfNeeded() {
        if (CuKV.get().getBoolean("showVideoControlLockGuide", false)) return
        val ctx = context ?: return
        val dialogView = object : AttachPopupView(ctx) {
            override fun getImplLayoutId(): Int = R.layout.dialog_video_control_lock_guide
        }
        // Returns before showing if the fragment is not visible. The stored flag stays unset, so a
        // later call tries again.
        if (isVisible.not()) return
        videoControlLockGuideView = CvPopup.with(ctx)
            .config(
                PopupOptions()
                    .atView(ivVideoControlLock)
                    .customAnimator(EmptyAnimator(dialogView, 200))
                    .hasShadowBg(false)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .isClickThrough(true)
                    .isTouchThrough(true)
                    .setOnDismissCallback {
                        videoControlLockGuideView = null
                    }
            )
            .asCustom(dialogView)
            .show()
        // Recorded only after show() is called, so the guide never appears a second time.
        CuKV.get().putBoolean("showVideoControlLockGuide", true)
    }

    /**
     * Updating the flow drives the pause and resume logic in the init block. The step manager sees
     * the state only while the step is in front, and eye protection always sees it.
     */
    override fun receiveAgoraVoiceCallState(state: VCStatus) {
        _callStateFlow.value = state
        if (isStepShowInFront()) vsStepManager.onCallStateChanged(state)
        epStepHelper.receiveAgoraVoiceCallState(state)
    }

    /**
     * Applies the same three conditions as showNemoIcon to the status model's quality button,
     * without the visibility and step-video checks.
     */
    fun notifySelectQualityBtnShowOrHide() {
        val videoMultiResEnabled = parser?.staticCourse?.videoMultiResEnabled == true
        val isM3u8Enable = helper?.isM3u8Enable() == true
        val isSupportMultiRes = (parser?.staticCourse?.supportMultiRes?.size ?: 0) > 1
        iVideoControlStatus.showOrHideSelectQualityBtn(
            videoMultiResEnabled && isM3u8Enable && isSupportMultiRes
        )
    }

    override fun getPlayerQuality() = ivv?.getPlayerQuality()
    /**
     * Without a player this reports the lowest quality, so callers do not try to lower it further.
     */
    override fun isLowestQuality(): Boolean = ivv?.isLowestQuality() ?: true

    override fun changePlayerQuality(
        width: Int,
        height: Int,
        listener: AbstractPlayer.PlayerQualityChangeListener?
    ) {
        ivv?.changePlayerQuality(width, height, listener)
    }

    /**
     * Shows the stored quality label. Unless that label is the literal compared below, the player
     * switches to the width and height of the supported resolution whose simpleText matches. No
     * match leaves the current quality unchanged.
     */
    fun initVideoQuality() {
        ivv?.setVideoQualityText(courseAnchor?.playQuality)
        if (courseAnchor?.playQuality != "自动") {
            val qualityBean = parser?.staticCourse?.supportMultiRes?.find {
                it.simpleText == courseAnchor?.playQuality
            }
            qualityBean?.let {
                changePlayerQuality(it.width, it.height)
            }
        }
    }

    /**
     * The in-progress view is forced hidden whenever the quality button was hidden at the last
     * showNemoIcon.
     */
    override fun showChangeVideoQualityIngView(show: Boolean) {
        ivv?.showChangeVideoQualityIngView(
            show = if (showChangeVideoQualityBtn) show else false
        )
    }

    override fun showChangeVideoQualityTipsView(
        show: Boolean, callback: ((realShow: Boolean) -> Unit)?
    ) {
        // The callback receives the value that was actually applied, which is false whenever the
        // quality button is hidden.
        val realShow = show && showChangeVideoQualityBtn
        ivv?.showChangeVideoQualityTipsView(realShow)
        callback?.invoke(realShow)
    }

    override fun updateChangeQualityTitle(title: String) {
        ivv?.updateChangeQualityTitle(title)
    }

    override fun isPlaying(): Boolean? {
        return ivv?.isPlaying()
    }

    override fun getVideoScreenShot(): Bitmap? {
        return ivv?.doScreenShot()
    }

    /**
     * Cancels whatever vsPlayerController is running. The player itself is not touched.
     */
    override fun cancel() {
        vsPlayerController.cancel()
    }

    /**
     * Always returns false for this step type.
     */
    override fun isReloadEnable(): Boolean {
        return false
    }


    override val isStepInFront: Boolean
        get() = imDataAwareDelegate.isStepInFront

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(ev: HomeEV) {

    }

    override fun onImAutoSaveWork() {
        imDataAwareDelegate.onImAutoSaveWork()
    }

    override fun onInBack(msgClassName: String?) {
        imDataAwareDelegate.onInBack(msgClassName)
    }

    override fun onInFront(msgClassName: String?) {
        imDataAwareDelegate.onInFront(msgClassName)
    }

    override fun onStartApp() {
        imDataAwareDelegate.onStartApp()
    }

    override fun onStepHide() {
        courseStepDelegate.onStepHide()
    }


    override fun onStepShow() {
        courseStepDelegate.onStepShow()
    }


    override fun onStopApp() {
        imDataAwareDelegate.onStopApp()
    }

    override fun onSwitchStep() {
        courseStepDelegate.onSwitchStep()
    }

    override fun onTeacherStatusChange(status: OnlineStatus) {
        imDataAwareDelegate.onTeacherStatusChange(status)
    }

    override fun showImCatView(enable: Boolean, callback: (() -> Unit)?) {
        imDataAwareDelegate.showImCatView(enable, callback)
    }

    /**
     * Both return true, so this step handles the previous and next buttons itself.
     */
    override fun handPreBtnSelf(): Boolean {
        return true
    }

    override fun handNextBtnSelf(): Boolean {
        return true
    }

    /**
     * A control component with no behavior. Subclasses override only the callbacks they need, as
     * initView does for play-state changes.
     */
    open inner class ControlComponentAdapter : IControlComponent {
        override fun attach(controlWrapper: ControlWrapper) {}
        /**
         * Each call returns a new blank View built from the current activity.
         */
        override fun getView(): View {
            return View(activity)
        }

        override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}
        override fun onPlayerStateChanged(playerState: Int) {}
        override fun onPlayStateChanged(playState: Int) {}
        override fun setProgress(duration: Int, position: Int) {}
        override fun onLockStateChanged(isLocked: Boolean) {}
        override fun isShowBackButton(isShowBack: Boolean) {}
    }
}
