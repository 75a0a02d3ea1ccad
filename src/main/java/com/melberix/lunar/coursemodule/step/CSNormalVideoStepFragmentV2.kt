/*
 * Plays one course step's video in a landscape CMVideoView and resumes from saved progress,
 * clamped to the step's time window. The step host drives it through its hooks: preload calls
 * initVideo, which starts the video muted, and the first info callback with code 3 pauses it,
 * restores the volume and resumes only when the step is in front. Call state and step activity are
 * combined into one flow, so an incoming call pauses playback and a return to idle resumes it.
 * Play-state and progress callbacks from the control view feed currentVideoControlStatus and
 * unlock the step at 75% of its window, while errors, buffering, pause/resume and leaving are
 * reported to the stats helpers.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.coursemodule.data.isFromLookBack
import com.melberix.lunar.coursemodule.data.isFromCardClick
import com.melberix.lunar.coursemodule.data.isFromPreviousStepByOrder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import cn.melberix.mediaplayer.core.player.AbstractPlayer
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.core.player.VideoQuality
import cn.melberix.mediaplayer.core.player.getCurrentVideoViewPlayerCore
import cn.melberix.mediaplayer.listener.IGoBackListener
import cn.melberix.mediaplayer.listener.OnVideoPlayControlListener
import cn.melberix.mediaplayer.listener.SimpleVideoPlayListener
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.CompleteView
import cn.melberix.mediaplayer.ui.component.InClassErrorView
import cn.melberix.mediaplayer.ui.component.PrepareView
import com.melberix.callmodule.constant.VCStatus
import com.melberix.cmlog.CMLog
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.bean.course.CoursePlayLength
import com.melberix.lunar.bean.course.NormalDetailStep
import com.melberix.lunar.bean.course.VideoQualityBean
import com.melberix.lunar.bean.course.checkLinkCanFinish
import com.melberix.lunar.bean.course.checkLinkCannotFinishPopDismiss
import com.melberix.lunar.bean.course.checkLinkCannotFinishPopShow
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.BaseCourseStepFragment
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.VideoState
import com.melberix.lunar.coursemodule.im.IMDataAwareStep
import com.melberix.lunar.coursemodule.im.IMDataAwareStepHelper
import com.melberix.lunar.coursemodule.im.ImViewEvent
import com.melberix.lunar.coursemodule.utils.CMToolsHelper
import com.melberix.lunar.coursemodule.utils.CSDialogHelper
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.coursemodule.video.IVideoControlStatus
import com.melberix.lunar.coursemodule.video.IVideoStep
import com.melberix.lunar.coursemodule.view.ActualTimeControlComonent
import com.melberix.lunar.coursemodule.view.DelegateControlView
import com.melberix.lunar.coursemodule.voiceconflict.CoverController
import com.melberix.lunar.coursemodule.voiceconflict.VSPlayerController
import com.melberix.lunar.coursemodule.voiceconflict.VideoStepManager
import com.melberix.lunar.event.HomeEV
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.sensor.CustomReportVersion215
import com.melberix.lunar.util.AESUtils
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.getActivityFromContext
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.util.toastWarn
import com.prinetia.xzz.utils.SPUtil
import kotlinx.coroutines.flow.MutableStateFlow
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
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * IM data awareness is delegated to an IMDataAwareStepHelper instance, and the IVideoStep members
 * below mostly forward to videoView or mControlView.
 */
class CSNormalVideoStepFragmentV2 : BaseCourseStepFragment(), IGoBackListener, IMDataAwareStep by IMDataAwareStepHelper(), IEyeProtectSupported, IVideoStep {

    private var rootView: View? = null
    private var root: ConstraintLayout? = null
    /**
     * Refreshed on every show from parser.normalVideoStates. setProgress uses its startTime and
     * endTime as the window that the 75% unlock is measured against.
     */
    private var currentVideoState: VideoState? = null
    /**
     * Set when the control view reports play state 5 and cleared on each show. While it is true,
     * onDestroyView does not save a resume position.
     */
    private var isCompleted = false
    /**
     * Makes the save-and-release work in onDestroyView run at most once per fragment instance.
     */
    private var isRelease = false
    /**
     * Wall-clock time of the latest show. onBackPress reports (now - startTime) / 1000 as the
     * seconds spent on the step.
     */
    private var startTime = 0L
    /**
     * Keeps the 75% unlock to one report per load. reload clears it.
     */
    private var hasReportComplete = false
    /**
     * Captured in onPause. onResume resumes the video only if it was playing at that moment.
     */
    private var lastPlaying: Boolean = false
    /**
     * Frame grabbed in onPause, before the player is paused. screenShot returns it when the step
     * is not in front.
     */
    private var lastScreenshot: Bitmap? = null
    /**
     * True from onStepShowInFront until onBeforeStepHide. While it is false, getCurrentTime
     * returns -1 and the first ready callback does not notify vsStepManager.
     */
    private var hasShowStep: Boolean = false
    /**
     * Becomes true at the end of the first show. The seek branches in onStepShowInFront read it
     * before it is set, and onDestroyView saves progress only when it is true.
     */
    private var hasShowStepAtLeastOnce = false
    /**
     * The last code from onPlayError. reportPlayerVisit uses it to choose the error category.
     */
    private var errorCode = 0
    /**
     * Set by onPlayError. The next info callback with code 3 clears it and calls start again.
     */
    private var hasError = false

    /**
     * One status object shared by the control view callbacks, the error view listener, the quality
     * button and vsPlayerController.
     */
    val currentVideoControlStatus: IVideoControlStatus by lazy { IVideoControlStatus.init() }


    /**
     * 视频错误控件
     */
    private val errorView: InClassErrorView by lazy {
        // An error component that also reports play state -1 to the host through
        // loadResourceOccursException.
        object : InClassErrorView(requireContext()) {
            override fun onPlayStateChanged(playState: Int) {
                super.onPlayStateChanged(playState)
                if (playState == -1) {
                    loadResourceOccursException()
                }
            }
        }
    }

    /**
     * Tracks duration and actually watched time for getActualPlayTime. It is cleared when a
     * finished link restarts from zero.
     */
    private val actualTimeControlComonent by lazy { ActualTimeControlComonent() }
    /**
     * Receives every step and lifecycle hook below, plus each call state, to apply eye-protection
     * behaviour.
     */
    private val epStepHelper by lazy { EyeProtectStepHelper(courseAnchor, this) }
    private var containVisible = false
    /**
     * Created on first use. The cancel method of this fragment forwards to it.
     */
    private val vsPlayerController by lazy { VSPlayerController(courseAnchor, currentVideoControlStatus, lifecycleScope) }
    /**
     * The call state is read from courseAnchor only when this lazy value is first accessed. Later
     * states reach the manager through onCallStateChanged.
     */
    private val vsStepManager by lazy {
        VideoStepManager(
            courseAnchor?.currentCallState,
            listOf(vsPlayerController, CoverController(courseAnchor)),
            lifecycleScope
        )
    }

    /**
     * Written only by receiveAgoraVoiceCallState. It starts at IDLE.
     */
    private val _callStateFlow = MutableStateFlow(VCStatus.IDLE)
    val callStateFlow = _callStateFlow.asStateFlow()

    /**
     * True between onStepShowInFront and onBeforeStepHide. It gates the call-state pipeline in
     * init.
     */
    private val _stepActiveFlow = MutableStateFlow(false)
    val stepActiveFlow = _stepActiveFlow.asStateFlow()

    /**
     * drop(1) discards the initial IDLE, and combine waits for both flows to emit, so nothing runs
     * until the call state first changes. After that, each change of either flow re-emits while
     * the step is active. For example, INCOMING_VOICE pauses the video (with a toast if it was
     * playing), and the next IDLE resumes it.
     */
    init {
        callStateFlow.drop(1).combine(stepActiveFlow) { callState, active ->
            callState to active
        }.filter { (_, active) -> active }
            .map {
                it.first
            }.onEach {
                if (it == VCStatus.INCOMING_VOICE || it == VCStatus.INCOMING_VIDEO) {
                    if (isVideoPlaying()) {
                        toastWarn(R.string.cs_incoming_video)
                    }
                    togglePlayVideo(false)
                }
                if (it.isIdle()) {
                    togglePlayVideo(true)
                }
            }.launchIn(lifecycleScope)
    }

    /**
     * The root ConstraintLayout is looked up with an id from the com.melberix.live resource class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_common_cs_normal_step, container, false)
        root = rootView?.findViewById(com.melberix.live.R.id.root)
        return rootView
    }

    /**
     * True until the first info callback with code 3 for the current load. reload sets it back to
     * true.
     */
    private var firstLaunch = true

    private val videoViewListener = object : SimpleVideoPlayListener() {

        // Records the error so playback can restart on the next ready callback. The failure is
        // reported every time, but the player-visit report only goes out while the step is in
        // front.
        override fun onPlayError(s: String, errorCode: Int) {
            super.onPlayError(s, errorCode)
            this@CSNormalVideoStepFragmentV2.errorCode = errorCode
            this@CSNormalVideoStepFragmentV2.hasError = true
            SensorsCustomReport.reportPlayVideoFailed(reportParams, s, "player_error_$errorCode")
            if (isStepShowInFront())
                reportPlayerVisit(true)
        }

        // Code 701 opens a timing window only if playback has passed position 0 and no window is
        // open, so the initial load is not counted. Code 702 closes it: 701 at elapsed 10000 ms
        // and 702 at 10850 ms reports a cost of 850 with the URL chosen by the same rule as
        // initVideo.
        override fun onInfo(what: Int, extra: Int) {
            if (what == 701) {
                val position = videoView?.currentPosition ?: 0L
                if (position > 0 && normalVideoBufferStartElapsed == 0L) {
                    normalVideoBufferStartElapsed = SystemClock.elapsedRealtime()
                }
            } else if (what == 702 && normalVideoBufferStartElapsed > 0) {
                val cost = SystemClock.elapsedRealtime() - normalVideoBufferStartElapsed
                normalVideoBufferStartElapsed = 0L
                if (cost > 0) {
                    val step = currentStepData
                    val videoDetail = step?.videoDetail
                    val url = if (parser?.staticCourse?.videoMultiResEnabled == true &&
                        !videoDetail?.videoMultiResUrl.isNullOrEmpty()) {
                        videoDetail?.videoMultiResUrl
                    } else {
                        videoDetail?.url
                    }
                    SensorsCustomReport.reportVideoBufferEvent(reportParams, url, cost)
                }
            }
            // On the first ready callback of a load, the muted preload start from initVideo
            // becomes real playback. It is paused, the volume is restored, and it resumes only if
            // the step is in front. If the step is already showing, vsStepManager is told here,
            // because onStepShowInFront notifies it only when isLoadComplete is set.
            if (what == 3) {
                if (firstLaunch) {
                    firstLaunch = false
                    videoView?.pause()
                    videoView?.setVolume(1.0f, 1.0f)
                    if (isStepShowInFront()) {
                        videoView?.resume()
                    }
                    loadResourceSuccess()
                    if (hasShowStep) {
                        vsStepManager.onStepShowInFront()
                    }
                }
                // Restarts playback after a recovered error, and again clears the flag set by
                // onPlayError.
                if (hasError) {
                    hasError = false
                    videoView?.start()
                }
            }

        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            currentVideoControlStatus.onVideoSizeChanged(width, height)
        }

    }
    /**
     * Elapsed-realtime start of the open buffer window. 0 means no window is open.
     */
    private var normalVideoBufferStartElapsed = 0L
    /**
     * Built on first access. If there is no context at that moment, the lazy value stays null for
     * the fragment's lifetime and every mControlView call becomes a no-op.
     */
    private val mControlView: DelegateControlView? by lazy {
        context?.let {
            val controlView = object : DelegateControlView(it) {
                override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
                    super.onVisibilityChanged(isVisible, anim)
                    // Mirrors whether the control view is visible.
                    containVisible = isVisible
                }

                // Every state goes to handlePlayState first, then maps to one status call. State
                // -1 also refreshes the player factory, and state 5 marks the step completed and
                // reports it to courseAnchor. Unlisted states only get handlePlayState.
                override fun onPlayStateChanged(playState: Int) {
                    super.onPlayStateChanged(playState)
                    currentVideoControlStatus.handlePlayState(playState)
                    when (playState) {
                        -1 -> {
                            this@CSNormalVideoStepFragmentV2.videoView?.refreshPlayerFactory()
                            currentVideoControlStatus.onError()
                        }
                        5 -> {
                            isCompleted = true
                            courseAnchor?.reportStep(this@CSNormalVideoStepFragmentV2, true)
                            currentVideoControlStatus.onComplete()
                        }
                        0 -> currentVideoControlStatus.onInit()
                        1, 2, 6, 7, 8 -> currentVideoControlStatus.onPrepare()
                        3 -> currentVideoControlStatus.onPlaying()
                        4 -> currentVideoControlStatus.onPause()
                        else -> {
                        }
                    }
                }

                // percent is currentTime divided by the window length, rounded to two decimals. A
                // window from 0 to 200 with currentTime 150 gives 75, so 0.75, which unlocks the
                // step once. A zero-length window gives 0, and a hidden step gives a negative
                // time, so neither unlocks.
                override fun setProgress(duration: Int, position: Int) {
                    super.setProgress(duration, position)
                    this@CSNormalVideoStepFragmentV2.currentVideoState?.let { state ->
                        val currentTime = this@CSNormalVideoStepFragmentV2.getCurrentTime() ?: 0L
                        val total = (state.endTime - state.startTime).toFloat()
                        val percent = if (total != 0f) (currentTime / total * 100).roundToInt() / 100f else 0f
                        if (percent >= 0.75f && !hasReportComplete) {
                            MLog.d("NormalVideoStepFragment", "普通视频已看到 75% 上报完课")
                            reportStepUnlock(this@CSNormalVideoStepFragmentV2, false)
                            hasReportComplete = true
                        }
                    }
                }
            }
            controlView
        }
    }
    /**
     * Built on first access after onCreateView, and null if rootView is not set yet. The first
     * access wires up the controller, components and listener exactly once.
     */
    private val videoView: CMVideoView? by lazy {
        rootView?.findViewById<CMVideoView>(R.id.videoView)?.apply {
            // The base complete-view behaviour runs only on the last step. Its next button jumps
            // to the first step, or to "" when stepFinder has none.
            val completeView = object : CompleteView(this.context) {
                override fun onPlayStateChanged(playState: Int) {
                    if (isLastStep) super.onPlayStateChanged(playState)
                    if (playState == 5 && parser?.isLiveMode() == true) {
                        // 历史直播回放结束
                        toastNormal(R.string.course_notify_replay_complete)
                    }
                }

                override fun onClick(view: View?) {
                    when (view?.id) {
                        R.id.btn_next -> {
                            goStep(parser?.stepFinder?.getFirstStepData()?.id ?: "")
                        }
                        else -> {
                            super.onClick(view)
                        }
                    }
                }
            }
            // This controller reports no cutout and ignores lock-state changes.
            val controller = object : StandardVideoController(this.context, true) {
                override fun hasCutout(): Boolean {
                    return false
                }

                override fun onLockStateChanged(isLocked: Boolean) {

                }
            }
            // A user-handled gesture marks the video view visible in the status and logs the
            // event.
            controller.setUserHandlerListener {
                val iVideoControlStatus = currentVideoControlStatus
                iVideoControlStatus.onViewVisibleChanged(true)
                CMLog.createCustomLog().commitLogAndException("VideoStep", "触发了用户双击视频暂停逻辑")
            }
            // Pause and resume are reported with false and true respectively, only when the
            // controller has a context.
            controller.setOnVideoPlayControlListener(object : OnVideoPlayControlListener {
                override fun onPausePlay(isClick: Boolean) {
                    controller.getContext().let {
                        if (it != null)
                            CmHelper.sendCSNormalVideoPlayPause(it, reportParams, false)
                    }

                }

                override fun onResumePlay(isClick: Boolean) {
                    controller.getContext().let {
                        if (it != null)
                            CmHelper.sendCSNormalVideoPlayPause(it, reportParams, true)
                    }

                }

                override fun slideTo75Percent() {
                    Log.d("NormalVideoStepFragment", "slideTo75Percent: ")
                }
            })

            // The components are added in this order: error view, complete view, a prepare view
            // without a back button, and the control view, which may be null.
            controller.addControlComponent(
                errorView,
                completeView,
                PrepareView(controller.context, true).apply {
                    isShowBackButton(false)
                },
                mControlView
            )
            parser?.isLiveMode()
            controller.addControlComponent(actualTimeControlComonent)
            controller.setCanChangePosition(true)
            controller.setEnableInNormal(true)
            this.setVideoController(controller)
            // The status sees the view as hidden while the error view is shown and as visible
            // again after a refresh tap.
            errorView.setOnErrorViewShowListener(object : InClassErrorView.OnErrorViewShowListener {
                override fun onErrorViewShow() {
                    currentVideoControlStatus.onViewVisibleChanged(false)
                }

                override fun onRefreshBtnClick() {
                    currentVideoControlStatus.onViewVisibleChanged(true)
                }
            })
            // The buffer, ready and error handling in videoViewListener depends on this
            // registration.
            this.setOnVideoPlayerListener(videoViewListener)
        }
    }

    /**
     * err is "" when there is no error, "2" when errorCode is in the list below, and "1"
     * otherwise. For example, hasError with code 2004 gives "2", and with code 7 gives "1".
     */
    private fun reportPlayerVisit(hasError: Boolean) {

        val abnormal = when (this.errorCode) {
            1003,
            2004,
            2001,
            2002,
            2003,
            -1,
            -10000 -> true
            else -> false
        }
        val err = if (!hasError) "" else if (abnormal) "2" else "1"
        CustomReportVersion215.playerVisit(
            reportParams["term_id"],
            reportParams["package_id"],
            reportParams["package_name"],
            reportParams["course_id"],
            reportParams["course_name"],
            reportParams["link_id"],
            reportParams["link_name"],
            reportParams["step_id"],
            hasError,
            err,
            getCurrentVideoViewPlayerCore(requireContext())
        )
    }

    /**
     * Called from onStepResourcePreload and from reload with isChangeQuality true. The
     * multi-resolution URL is used only when the course enables it and the step has one. An empty
     * final URL is logged and skips to the next step without touching the player.
     */
    fun initVideo(isChangeQuality: Boolean = false) {
        mControlView?.onInit(courseAnchor, this)
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        val step = currentStepData
        val videoDetail = step?.videoDetail
        var url =
            if (parser?.staticCourse?.videoMultiResEnabled == true
                && !videoDetail?.videoMultiResUrl.isNullOrEmpty()
            ) {
                videoDetail?.videoMultiResUrl
            } else {
                videoDetail?.url
            }
        // The URL is decrypted with the key and iv from the current settings; a missing iv is
        // passed as "".
        if (videoDetail?.encryptUrl == true) {
            val aesInfo = SettingConfigHelper.getCurrentSetting().aesInfo
            url = AESUtils.decrypt(url, aesInfo?.key, aesInfo?.iv ?: "")
        }
        if (url.isNullOrEmpty()) {
            CMLog.createCustomLog()
                .addIndex("videoDetail", GsonUtil.parseGson(videoDetail))
                .commitLogAndException("NormalVideoStepFragment", "步骤视频URL为空")
            goNextStep()
            return
        }
        // The resume offset is set before the URL so it applies to this load. locatePlayProgress
        // also deletes the saved progress.
        val progress = locatePlayProgress()
        videoView?.skipPositionWhenPlay(progress)
        videoView?.setUrl(url)

        // A quality change replays in place. A normal load starts muted, and the first ready
        // callback restores the volume, so a preloaded step stays silent until it is shown.
        try {
            if (isChangeQuality) {
                videoView?.replay(false)
            } else {
                videoView?.start()
                videoView?.setVolume(0F, 0F)
            }
        } catch (e: Exception) {
        }
        // The speed is reapplied on every load because the player may have been recreated.
        setPlaySpeed(courseAnchor?.playSpeed ?: 1f)
        // Without a network, the error path (play state -1 and the error view) is entered
        // immediately.
        if (!NetUtils.isNetworkAvailable(context)) {
            videoView?.onError(-1)
        }
        CMLog.createCustomLog()
            .addIndex("videoDetail", GsonUtil.parseGson(videoDetail))
            .addIndex("event", "开始加载video")
            .commitLog("NormalVideoStepFragment")
    }

    override fun interruptReload(callback: () -> Unit): Boolean {
        return super.interruptReload(callback)
    }

    /**
     * Clears the per-load flags so that the 75% unlock, the first-ready handling and buffer timing
     * start fresh for the new step data.
     */
    override fun reload(newStep: NormalDetailStep?) {
        super.reload(newStep)
        hasReportComplete = false
        firstLaunch = true
        normalVideoBufferStartElapsed = 0
        initVideo(true)
    }

    @SuppressLint("CheckResult")
    private fun initCloseReminder() {
        SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keyDistance", false)
    }

    private var startTimeMill = 0L

    /**
     * Reads the saved progress string, parses it (an unparsable value becomes 0) and clamps it to
     * the step window. With start 30, end 120 and saved 100, min(120, 130) - 30 = 90. The saved
     * value is removed after reading, so a second call returns 0. It also stores the window start
     * in startTimeMill.
     */
    private fun locatePlayProgress(): Long {
        val linkId = parser?.currentLinkId
        val progress = progressMgr?.getNormalVideoProgress(linkId, currentStepData?.id)
        log("locatePlayProgress->currentStepData.id=${currentStepData?.id}-progress=$progress")
        return progress?.let { progressInt ->
            val progressLong = progressInt.toLongOrNull() ?: 0L
            val videoState = getCurrentVideoState()
            startTimeMill = videoState?.startTime?.toLong() ?: 0L
            val endTimeInSecond = videoState?.endTime?.toLong() ?: 0L
            val startTimeInSecond = startTimeMill
            val maxStartTimeInSecond = min(endTimeInSecond, progressLong + startTimeInSecond)
            val maxStartTime = max(maxStartTimeInSecond - startTimeInSecond, 0L)

            MLog.i(
                "NormalVideoStepFragment",
                "normal video jump start = $startTimeInSecond progress= $maxStartTimeInSecond, end =$endTimeInSecond"
            )
            MLog.i("NormalVideoStepFragment", "skipPositionWhenPlay = $maxStartTime")
            progressMgr?.removeNormalVideoProgress(linkId, currentStepData?.id ?: "")
            maxStartTime
        } ?: 0L

    }

    /**
     * Returns the first state whose stepId matches the current step, or null when none does.
     */
    private fun getCurrentVideoState(): VideoState? {
        val videoStates = parser?.normalVideoStates
        val currentStepId = currentStepData?.id
        val currentStepVideoState = videoStates?.firstOrNull { it.stepId == currentStepId }
        return currentStepVideoState
    }

    /**
     * Loads the video ahead of showing the step. The muted start keeps it silent until the first
     * ready callback.
     */
    override fun onStepResourcePreload() {
        super.onStepResourcePreload()
        initVideo()
    }

    /**
     * Setting the active flag re-runs the call-state pipeline. A video sitting in state 5 is
     * replayed, otherwise it is resumed. Exactly one seek rule then applies, and each entry flag
     * is cleared once used.
     */
    override fun onStepShowInFront() {
        super.onStepShowInFront()
        _stepActiveFlow.value = true
        epStepHelper.onStepShowInFront()
        courseAnchor?.currentCallState?.let { vsStepManager.onCallStateChanged(it) }
        isCompleted = false
        hasShowStep = true
        currentVideoState = getCurrentVideoState()
        startTime = System.currentTimeMillis()
        CMToolsHelper.stopGuideBgm()
        if (videoView?.currentPlayState == 5) {
            videoView?.replay(true)
        } else {
            videoView?.resume()
        }
        if (currentStepData?.isFromLookBack == true) { //回看中常规步骤重新显示时播放进度重置到回看前的位置
            currentStepData?.isFromLookBack = false
            // Look-back restores the saved position only on the very first show. Later shows keep
            // the player's current position.
            if (!hasShowStepAtLeastOnce) {
                val maxStartTime = locatePlayProgress()
                if (maxStartTime != 0L)
                    videoView?.seekTo(maxStartTime)
            }

        } else if (currentStepData?.isFromCardClick == true) {
            currentStepData?.isFromCardClick = false
            if (hasShowStepAtLeastOnce)
                videoView?.seekTo(0)

        } else if (currentStepData?.isFromPreviousStepByOrder == true) { //点击顺序切换到上一个步骤重新播放当前常规步骤视频
            currentStepData?.isFromPreviousStepByOrder = false
            if (hasShowStepAtLeastOnce)
                videoView?.seekTo(0)
        } else if (currentVideoState?.linkOver == true) { //当前课节完成了
            currentVideoState?.linkOver = false
            actualTimeControlComonent.clear()
            videoView?.seekTo(0)
        } else {
            val maxStartTime = locatePlayProgress()
            if (maxStartTime != 0L)
                videoView?.seekTo(maxStartTime)
        }
        initCloseReminder()

        // 订阅事件
        try {
            // register throws if this instance is already registered, for example after a show
            // without a hide, so that case is caught.
            EventBus.getDefault().register(this)
        } catch (ex: Throwable) {
        }

        //恢复控制器
        resumeVideoTypeControlView()

        //设置默认倍速
        setPlaySpeed(courseAnchor?.playSpeed ?: 1f)
        // Set only after the seek branches above, so they see whether an earlier show happened.
        hasShowStepAtLeastOnce = true
        // Framework type 2 hides the IM panel. Any other type shows it, with IM enabled according
        // to the dynamic course config.
        val isNewFramework = courseAnchor?.parser?.staticCourse?.frameworkType?.equals(2) ?: false
        if (isNewFramework) {
            courseAnchor?.actionMgr?.dispatcher(CourseAction.VIDEO_STEP_HIDE_IM)
        } else {
            courseAnchor?.actionMgr?.dispatcher(
                CourseAction.VIDEO_STEP_SHOW_IM,
                ImViewEvent(isImEnable(), false, 0, false, false, 1)
            )
        }

        // Runs 500 ms later and shows the quality button only when more than one resolution exists
        // and this step has a multi-resolution URL. It then applies the user's saved quality.
        root?.postDelayed({
            try {
                val isMultiRes =
                    parser?.staticCourse?.videoMultiResEnabled == true && (parser?.staticCourse?.supportMultiRes?.size ?: 0) > 1
                val videoDetail = currentStepData?.videoDetail
                val isShowBtn = (isMultiRes && !videoDetail?.videoMultiResUrl.isNullOrEmpty())
                currentVideoControlStatus.showOrHideSelectQualityBtn(isShowBtn)
                initVideoQuality()
            } catch (t: Throwable) {

            }
        }, 500)
        // If loading is not complete yet, the first ready callback notifies vsStepManager instead.
        if (isLoadComplete) {
            vsStepManager.onStepShowInFront()
        }
    }

    /**
     * Pairs with the register call in onStepShowInFront.
     */
    override fun onStepHide() {
        super.onStepHide()

        // 解订事件
        EventBus.getDefault().unregister(this)
    }

    /**
     * Resumes only when the step is in front, it was playing at onPause, and no snapshot or
     * screen-share dialog is open. It also re-sends the current call state to the manager.
     */
    override fun onResume() {
        super.onResume()
        epStepHelper.onResume()
        if (isStepShowInFront()) {
            if (lastPlaying && (activity as? NewCourseStepActivity)?.isSnapShotOrScreenShareDialogShow() != true)
                videoView?.resume()
            courseAnchor?.currentCallState?.let { vsStepManager.onCallStateChanged(it) }
        }

    }

    override fun onPause() {
        // The frame is captured before pausing so that screenShot has an image while the step is
        // in the background.
        lastScreenshot = videoView?.doScreenShot()
        super.onPause()
        epStepHelper.onPause()
        if (isStepShowInFront()) {
            lastPlaying = videoView?.isPlaying ?: false
            videoView?.pause()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The quit button is shown only in live mode; a missing parser counts as false.
     */
    override fun isNeedQuitBtn(): Boolean {
        return parser?.isLiveMode() ?: false
    }

    /**
     * If the step was not completed, the link is unfinished and the step was shown at least once,
     * the current control-view position is saved or cleared for resuming. The player is released
     * either way.
     */
    override fun onDestroyView() {
        if (!isRelease) {
            isRelease = true
            if (!isCompleted) {
                // 没有切片内没有走完，检查是否有记录续播
                if (this.courseAnchor?.isLinkFinished == false && hasShowStepAtLeastOnce) {
                    currentVideoControlStatus.saveOrClearJumpStepJumpProgress(
                        courseAnchor,
                        mControlView?.getCurrentPosition(),
                        currentStepData?.id
                    )
                }
            }
            videoView?.release()
        }
        super.onDestroyView()
    }

    /**
     * The active flag drops first, so call-state changes stop toggling playback. A step that can
     * stay preloaded keeps its player paused, otherwise the player is released.
     */
    override fun onBeforeStepHide() {
        super.onBeforeStepHide()
        _stepActiveFlow.value = false
        epStepHelper.onBeforeStepHide()
        vsStepManager.onBeforeStepHide()
        hasShowStep = false
        if (canPreload()) {
            videoView?.pause()
        } else {
            videoView?.release()
        }
    }

    /**
     * Unregisters only when still registered, because onStepHide may already have done it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        videoView?.release()
    }

    /**
     * Live mode asks for confirmation in a dialog. Otherwise, seconds since show and actual play
     * time are reported before finishing the link.
     */
    override fun onBackPress(ctx: Activity) {
        if (parser?.isLiveMode() == true) {
            //课节内 双师面板  离开课堂
            CSDialogHelper.showExitDialog(ctx)
        } else {
            CmHelper.sendCourseLeaveStep(
                requireContext(),
                (System.currentTimeMillis() - startTime) / 1000,
                reportParams,
                getActualPlayTime()
            )
            finishLink()
        }
    }

    override fun resumeVideoTypeControlView() {
        super.resumeVideoTypeControlView()
        // Starts hiding the control view again after it is restored.
        mControlView?.startFadeOut()
    }

    /**
     * All three values come from the actual-time component.
     */
    override fun getActualPlayTime() = CoursePlayLength(
        actualTimeControlComonent.getDuration(),
        actualTimeControlComonent.getActualTimeLength(),
        actualTimeControlComonent
    )

    /**
     * Returns -1 while the step is not shown, so callers can tell a hidden step from position 0.
     */
    override fun getCurrentTime(): Long? = if (!hasShowStep) -1L else mControlView?.getCurrentPosition()

    override fun getTotalTime(): Long? = mControlView?.getDuration()

    /**
     * A paused video is toggled back to playing before the seek.
     */
    override fun seekToTime(time: Long) {
        if (videoView?.isPause == true)
            togglePlay()
        mControlView?.seekTo(time)
    }

    override fun getCurVideoStatus() = currentVideoControlStatus

    override fun togglePlay() {
        mControlView?.togglePlay()
    }

    override fun pauseVideo() {
        mControlView?.pauseVideo()
    }

    override fun resumeVideo() {
        mControlView?.resumeVideo()
    }

    /**
     * Live mode shows the exit dialog. Otherwise the pre-finish check drives the fragment: a
     * blocking popup pauses it, dismissing the popup resumes it, and a passing check finishes the
     * link.
     */
    override fun clickBackIcon() {
        if (parser?.isLiveMode() == true) {
            // 双师面板  离开课堂
            getContext().getActivityFromContext()?.let { CSDialogHelper.showExitDialog(it) }
        } else {
            //普通课节 普通流程
            this.checkStatesBeforeFinishLink(context)
            { vsResult ->
                if (checkLinkCannotFinishPopShow(vsResult))
                    onPause()
                if (checkLinkCannotFinishPopDismiss(vsResult))
                    onResume()
                if (checkLinkCanFinish(vsResult))
                    finishLink()
            }
        }
    }

    override fun showChangeVideoQualityTipsView(show: Boolean, onDismissCallback: ((Boolean) -> Unit)?) {
    }

    override fun showChangeVideoQualityIngView(isShow: Boolean) {
    }

    override fun updateChangeQualityTitle(title: String) {
    }

    /**
     * Used for the default speed on load and on show, and for any speed the host sets.
     */
    override fun setPlaySpeed(speed: Float) {
        videoView?.setSpeed(speed)
    }

    private fun isImEnable(): Boolean = parser?.dynamicCourse?.im?.imEnabled == true

    /**
     * Forwards the unread count to the course action dispatcher and reports IM exposure.
     */
    override fun onUnreadCountChange(unReadCount: Int, hasRedCircle: Boolean) {
        courseAnchor?.actionMgr?.dispatcher(CourseAction.VIDEO_STEP_CHANGE_IM_UN_READ_MSG_COUNT, unReadCount)
        reportImExposure()
    }

    /**
     * Uses a live frame when the step is in front and the frame captured at onPause otherwise. The
     * callback gets the same bitmap, possibly null, before the method returns it.
     */
    override fun screenShot(commitLog: View?, isNeedCli: Boolean?, callBack: (Bitmap?) -> Unit): Bitmap? {
        val bitmap = if (isStepShowInFront())
            videoView?.doScreenShot()
        else
            lastScreenshot
        callBack(bitmap)
        return bitmap
    }

    /**
     * The flow is always updated. The manager is told only while the step is in front, since
     * onStepShowInFront passes it the current state later. The eye-protect helper is always told.
     */
    override fun receiveAgoraVoiceCallState(voiceCallState: VCStatus) {
        _callStateFlow.value = voiceCallState
        if (isStepShowInFront())
            vsStepManager.onCallStateChanged(voiceCallState)
        epStepHelper.receiveAgoraVoiceCallState(voiceCallState)
    }

    override fun getPlayerQuality(): VideoQuality? {
        return videoView?.playerQuality
    }

    override fun changePlayerQuality(
        width: Int, height: Int,
        listener: AbstractPlayer.PlayerQualityChangeListener?
    ) {
        videoView?.changePlayerQuality(width, height, listener)
    }

    override fun isLowestQuality(): Boolean {
        // With no video view, the quality counts as lowest.
        return videoView?.isLowestQuality ?: true
    }

    /**
     * Unless the chosen quality is "自动", the first supported resolution whose simpleText matches
     * is applied. No match leaves the quality unchanged.
     */
    private fun initVideoQuality() {
        var reference: VideoQualityBean? = null
        if (courseAnchor?.playQuality != "自动") {
            reference = parser?.staticCourse?.supportMultiRes?.firstOrNull { it.simpleText == courseAnchor?.playQuality }
            reference?.let {
                changePlayerQuality(reference.width, reference.height)
            }
        }

    }

    /**
     * Null when the video view could not be built.
     */
    override fun isPlaying(): Boolean? = videoView?.isPlaying

    override fun getVideoScreenShot(): Bitmap? = videoView?.doScreenShot()

    /**
     * Cancels through vsPlayerController only.
     */
    override fun cancel() {
        vsPlayerController.cancel()
    }

    /**
     * The host's generic reload is disabled for this step; reloading happens through
     * reload(newStep).
     */
    override fun isReloadEnable() = false

    /**
     * This step handles the next and previous buttons itself instead of leaving them to the host.
     */
    override fun handNextBtnSelf() = true

    override fun handPreBtnSelf() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeEV(event: HomeEV) {
    }
}
