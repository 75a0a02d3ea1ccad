/*
 * Builds the screen-recording controls and places them into one of several host layouts: a
 * camera/audio recording window, plus a quit panel for some hosts. It drives recording through a
 * ScreenRecorderHelper.SrExecutor. A tap on the window goes through startRecord, which asks for
 * microphone permission in a coroutine and then toggles the executor. The executor's listener then
 * calls start or reset, tracks elapsed seconds, and shows a preview popup when a file is finished.
 * The flags isRecording, lastSecond, isPause, isVideoMode and cameraIsOccupation are shared by
 * that listener, by onPause/onResume, and by the tools-manager callbacks that hand the camera to
 * an external tools SDK and take it back. Callers add the views with showScreenRecordController,
 * forward lifecycle events and activity results, and call onDestroy at the end.
 */
package com.melberix.lunar.sdk.screenrecorder

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.camera2.CameraManager
import android.media.projection.MediaProjection
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.melberix.android.sketch.utils.SpUtil
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.customview.CmDisplayRoleView
import com.melberix.creativecenter.customview.CmSideBar
import com.melberix.lunar.R
import com.melberix.lunar.activity.KNActivity
import com.melberix.lunar.activity.PythonActivity
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.GuideArrowSide
import com.melberix.lunar.coursemodule.utils.RectAnchoredGuideOverlay
import com.melberix.lunar.pop.ScreenRecordPreviewPop
import com.melberix.lunar.sdk.screenrecorder.guide.VideoPunchGuidePopupView
import com.melberix.lunar.sdk.screenrecorder.guide.VideoPunchGuideSpec
import com.melberix.lunar.sdk.screenrecorder.guide.VideoPunchViewModel
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordEnterView
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordQuitView
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordWindow
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelperV2
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.getActivityFromContext
import com.melberix.lunar.util.getPhontModelString
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUsePriority
import com.melberix.toolssdk.evolving.web.callnative.data.MediaUseType
import com.melberix.toolssdk.evolving.web.callnative.events.CMTSdkEvent
import com.melberix.utils.util.isPadDevice
import com.smarx.notchlib.NotchScreenManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Owns the recording views and recording state for one host screen. mRootView is the parent the
 * views are added to, and container is the activity used for permissions, popups, the ViewModel
 * and UI-thread posting. The three guide URLs decide whether a guide button and guide popup exist.
 * sdkToolsManager, when present, arbitrates camera and microphone use with the tools SDK.
 */
class ScreenRecordViewManager(
    private val mRootView: ConstraintLayout,
    private val container: FragmentActivity,
    private val cameraManager: CameraManager,
    private val hasNextLink: Boolean = false,
    private val courseId: Long?,
    private val linkId: Long?,
    private val adaptNotch: Boolean = true,
    private val onJumpOrBackClick: (() -> Unit)? = null,// 跳转下一环节 或者 我完成了，返回上级页面回调
    private val onRecordFinishCallback: ((finishBySelf: Boolean, recordTimeLessThanMin: Boolean) -> Unit)? = null,//用来更改UI
    private val onRecordModeChangeCallback: ((isVideoMode: Boolean) -> Unit)? = null,
    private val videoGuideUrl: String? = null,
    private val audioGuideUrl: String? = null,
    private val picGuideUrl: String? = null,
    private val sdkToolsManager: WoodToolsManager? = null,
) {
    companion object {
        private const val TAG = "ScreenRecordViewManager"
    }

    /**
     * Same as the primary constructor but passes null for sdkToolsManager. As a result, the
     * tools-manager callbacks in init are never registered, and onStartRecord starts recording at
     * once.
     */
    constructor(
        mRootView: ConstraintLayout,
        container: FragmentActivity,
        cameraManager: CameraManager,
        hasNextLink: Boolean,
        courseId: Long?,
        linkId: Long?,
        adaptNotch: Boolean,
        onJumpOrBackClick: (() -> Unit)?,
        onRecordFinishCallback: ((finishBySelf: Boolean, recordTimeLessThanMin: Boolean) -> Unit)?,
        onRecordModeChangeCallback: ((isVideoMode: Boolean) -> Unit)?,
        videoGuideUrl: String?,
        audioGuideUrl: String?,
        picGuideUrl: String?,
    ) : this(
        mRootView,
        container,
        cameraManager,
        hasNextLink,
        courseId,
        linkId,
        adaptNotch,
        onJumpOrBackClick,
        onRecordFinishCallback,
        onRecordModeChangeCallback,
        videoGuideUrl,
        audioGuideUrl,
        picGuideUrl,
        null,
    )

    /**
     * Keeps the "voice conflict while recording" toast to at most one showing per manager
     * instance.
     */
    private var hasShowVoiceConflictToast = false
    /**
     * The guide popup currently on screen. It is dismissed before a new one replaces it and when a
     * recording finishes.
     */
    private var guidePop: CustomPopup? = null
    /**
     * Created on demand by playGuideAudio. stopGuideAudio releases it and sets it back to null, so
     * the next play builds a fresh player.
     */
    private var guideAudioPlayer: AudioPlayer? = null
    /**
     * Per-instance flag for the automatic guide popup. Unlike spKey it is not persisted, so a new
     * manager can show the popup again.
     */
    private var videoPunchGuidePopupShown = false

    /**
     * Created on first access. The window is "large" when at least one guide URL is non-blank. For
     * example, if only audioGuideUrl is "x", isLarge and recordGuideVisible are both true.
     */
    val srEnterViewWithCamera: ScreenRecordWindow by lazy {
        // 有任一指导资源时显示录制指导入口
        val recordGuideVisible =
            !videoGuideUrl.isNullOrBlank() || !audioGuideUrl.isNullOrBlank() || !picGuideUrl.isNullOrBlank()
        ScreenRecordWindow(
            mRootView.context, adaptNotch = adaptNotch,
            isLarge = recordGuideVisible,
        ).apply {
            id = View.generateViewId()
            // Shows the microphone permission state as it is at creation. startRecord updates it
            // after each permission request.
            val hasRecordAudioPermission = PermissionUtils.hasPermission(container, Manifest.permission.RECORD_AUDIO)
            updateAudioPermissionState(hasRecordAudioPermission)
            // true is the same value reset uses for the idle state; start passes false.
            controlAudioWave(true)
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            // isBigPreview is read only once, here, so changing it after the window exists has no
            // effect on the window.
            setBigPreview(this@ScreenRecordViewManager.isBigPreview)
            // The window passes a callback with each toggle. It is stored in
            // continueRecordCallback and told whether recording continues.
            setOnToggleListener(object : ScreenRecordWindow.OnToggleListener {
                override fun onToggle(
                    value: Boolean,
                    rotateSecond: Boolean?,
                    callback: (Boolean) -> Unit
                ) {
                    continueRecordCallback = callback
                    if (isRecording) {
                        // The minimum-length check uses lastSecond, which is -1 right after start.
                        // A tap before the first tick, or at 3 s, shows a toast and reports
                        // recordTimeLessThanMin = true, and the recording keeps going.
                        if (lastSecond < minSecond) {
                            toastWarn("录制时长不足${minSecond}s无法提交！", true)
                            onRecordFinishCallback?.invoke(false, true)
                        } else {
                            onRecordFinishCallback?.invoke(false, false)
                            // Stop order: report to the host UI, send the stat, tell the window
                            // recording stopped, then toggle the executor, which leads to
                            // onStopRecord.
                            CmHelper.sendStopRecording(context, value)
                            callback(false)
                            srExecutor?.toggleScreenRecord(value, rotateSecond)// 会执行 IScreenRecordListener.onStopRecord
                        }
                    } else {
                        // Not recording yet: goes through the outer startRecord, which waits for
                        // microphone permission before toggling the executor.
                        startRecord(value, rotateSecond, callback)
                    }
                }
            })

            // Runs on every attach. The window is detached and re-added by removeViewParent, so
            // the camera manager is created only once and later attaches reuse it.
            onAttachListener = object : ScreenRecordWindow.OnAttachListener {
                override fun onAttachToWindow() {
                    // 还没有相机管理对象时, 重新 new 一个视频打卡相机对象
                    if (cameraDisplayManager == null) {
                        cameraDisplayManager = CameraDisplayManager(
                            container,
                            srEnterViewWithCamera.getStreamView(),
                            cameraManager
                        )

                        cameraDisplayManager?.init()
                    }

                    if (PermissionUtils.hasPermission(container, Manifest.permission.CAMERA)) {
                        srEnterViewWithCamera.showCamera(true, isVideoMode)
                        // Opening is posted to the stream view so it runs on a later pass of the
                        // UI message queue. It is skipped in audio mode or while the tools SDK
                        // holds the camera.
                        if (isVideoMode && !cameraIsOccupation) {//摄像头被占用时恢复不重新打开
                            srEnterViewWithCamera.getStreamView().post {
                                cameraDisplayManager?.openFrontCamera()
                            }
                        }
                        // Hands the same CameraDisplayManager to the window so both use one camera
                        // session.
                        srEnterViewWithCamera.cameraDisplayManager = cameraDisplayManager
                    } else {
                        srEnterViewWithCamera.showCamera(false, false)
                    }
                    // Guide button visibility follows the same any-URL-non-blank rule as isLarge.
                    srEnterViewWithCamera.setRecordGuideVisible(recordGuideVisible)

                }
            }
            // Reports the click and shows the guide popup directly, bypassing the once-only flag
            // used by tryShowVideoPunchGuidePopup.
            onRecordGuideClickListener = {
                SensorsCustomReport.reportHomeworkVideoGuidanceBtnClick(courseId, linkId)
                showVideoPunchGuidePopupFromRecordGuide()
            }
            // Stores the mode that onResume and the attach listener consult before reopening the
            // camera, then tells the host.
            onRecordModeChangeListener = {
                isVideoMode = it
                onRecordModeChangeCallback?.invoke(it)
            }
            this.sdkToolsManager = this@ScreenRecordViewManager.sdkToolsManager
        }
    }

    /**
     * 下面录制结束的页面
     */
    val srQuitView by lazy {

        ScreenRecordQuitView(mRootView.context).apply {
            this.id = View.generateViewId()
            // If the host has no "left" view, findViewById returns null and reading width throws.
            // The catch then leaves the quit view without layout params until a parent assigns
            // defaults.
            try {
                val left =
                    mRootView.findViewById<View>(com.melberix.im.R.id.left)

                val width = left.width
                // Height reaches from the top of "left" to the top of its "line" child, so the
                // panel covers only the area above that divider.
                val height = left.findViewById<View>(com.melberix.live.R.id.line).top
                val lp = ConstraintLayout.LayoutParams(width, height).apply {
                    startToStart = mRootView.id
                    topToTop = mRootView.id
                }
                layoutParams = lp
            } catch (exception: Throwable) {
                MLog.d(TAG, "找不到 nemo 工具里的 view 坐标")
            }
        }
    }
    /**
     * Scoped to the activity, so any other component that asks ViewModelProvider(container) for
     * VideoPunchViewModel shares this instance.
     */
    private val viewModel: VideoPunchViewModel =
        ViewModelProvider(container).get(VideoPunchViewModel::class.java)

    /**
     * The reference view used by index. Views inserted at that index land before it in child
     * order, so they are drawn beneath it.
     */
    fun setToBelowView(toBelowView: View?) {
        this.toBelowView = toBelowView
    }

    /**
     * Created in init. onStopRecord and onDestroy call its onDestroy but keep the reference, and
     * later toggles still go through it.
     */
    var srExecutor: ScreenRecorderHelper.SrExecutor? = null

    init {
        // Missing course or link ids are passed to the ViewModel as 0.
        viewModel.courseId = courseId ?: 0
        viewModel.linkId = linkId ?: 0
        // A supplier rather than a value, so the ViewModel always sees the current isRecording.
        viewModel.isRecordingSupplier = { isRecording }

        srExecutor = ScreenRecorderHelper.SrExecutor(container)
        // Raises the bitrate to 6 * 1000 * 1000 = 6,000,000 for one device model; other models
        // keep the executor's default.
        if (isNeedHighQualityPhone()) {
            srExecutor?.videoBitrate(6 * 1000 * 1000)
        }

        srExecutor?.setIScreenRecordListener(object :
            ScreenRecorderHelper.IScreenRecordListener {
            // Without a tools manager, recording starts at once. Otherwise the device-in-use query
            // is asynchronous; a Low camera or mic priority blocks the start, and any other result
            // is moved onto the UI thread before views are touched.
            override fun onStartRecord() {
                if (sdkToolsManager == null) {
                    startRecord()
                    return
                }
                sdkToolsManager.getDeviceInUse { device ->
                    if (device?.cameraPriority == MediaUsePriority.Low) {
                        toastWarn("拍摄中，不支持视频打卡")
                        return@getDeviceInUse
                    }
                    if (device?.micPriority == MediaUsePriority.Low) {
                        toastWarn("录音中，不支持视频打卡")
                        return@getDeviceInUse
                    }
                    if (!isDestroy(container))
                        container.runOnUiThread {
                            startRecord()
                        }
                }
            }

            // Inside this listener object, the no-argument startRecord() calls resolve to this
            // private member, not to the outer three-argument startRecord. It sends the start stat
            // and calls start(), which sets isRecording.
            private fun startRecord() {
                if (isDestroy(container)) return
                CmHelper.sendStartRecording(container)
                MLog.d(TAG, "开始录制 ${srExecutor?.hashCode() ?: 0}")
                CMLog.createCustomLog().commitLog("开始录制")
                start()
            }

            override fun onStopRecord() {
                if (isDestroy(container)) return
                MLog.d(TAG, "停止录制")
                CMLog.createCustomLog().commitLog("停止录制")
                // 300 equals totalSecond. An automatic stop reaches here with lastSecond = 300 set
                // by onRecordTime, and a manual stop at, say, 120 s sends the end stat instead.
                if (lastSecond < 300) {
                    CmHelper.sendEndRecording(container)
                } else {
                    CmHelper.sendAutoEndRecording(container)
                }
                // reset clears lastSecond, so it must run after the stat branch above reads it.
                reset()
                // The executor is torn down after every stop; the next recording toggles it again.
                srExecutor?.onDestroy()
            }

            override fun onRecordTime(second: Int) {
                if (isDestroy(container)) return
                // The tick at totalSecond (300) ends the recording itself. isRecording is cleared
                // before toggling, and finishBySelf is true. This tick does not update the
                // displayed time; it sets lastSecond so the stop counts as automatic.
                if (second == totalSecond && isRecording) {
                    isRecording = false
                    lastSecond = second
                    srExecutor?.toggleScreenRecord()
                    onRecordFinishCallback?.invoke(true, false)
                    return
                }
                // Regular ticks update the on-screen timer and lastSecond, which the toggle
                // listener compares with minSecond.
                srEnterViewWithCamera.updateTime(second)
                lastSecond = second
            }

            override fun onAudioLevel(level: Float) {
                super.onAudioLevel(level)
                // The wave is updated only while recording. A level of 0.0005 is below 0.001 and
                // passes true, the same value used for the idle state.
                if (!isDestroy(container) && isRecording) {
                    srEnterViewWithCamera.controlAudioWave(level < 0.001f)
                }
            }

            override fun onError(code: Int) {
                if (isDestroy(container)) return
                // Returns the UI to idle before logging. Codes 1000, 1001 and 1002 get a local log
                // line; every code, including others, is sent to the custom log.
                reset()

                when (code) {
                    1000 -> MLog.d(
                        TAG,
                        "没有足够的存储空间了"
                    )
                    1001 -> MLog.d(
                        TAG,
                        "没有授权哦"
                    )
                    1002 -> MLog.d(
                        TAG,
                        "不支持录屏"
                    )
                }
                CMLog.createCustomLog().commitLog("录制失败,错误码:$code")
            }

            override fun onRecordFinish(file: File) {
                // Logged before the destroyed check, so the path and whether the file exists are
                // recorded even when the activity is gone.
                CMLog.createCustomLog()
                    .addIndex("path", file.absolutePath)
                    .addIndex("fileExist", file.exists().toString())
                    .commitLog("录制完成")
                if (isDestroy(container)) return
                isMaxDurationReached = false
                reset()

                // Any earlier preview or guide popup is dismissed so only the new preview is on
                // screen.
                recordPop?.dismiss()
                guidePop?.dismiss()
                recordPop = ScreenRecordPreviewPop(
                    file,
                    hasNextLink = hasNextLink,
                    container,
                    onJumpOrBackClick,
                    courseId,
                    linkId,
                )
                // Touching outside does not close the preview. When it is dismissed, the front
                // camera is reopened only if the window is in its big layout.
                CvPopup.with(container)
                    .config(
                        PopupOptions().dismissOnTouchOutside(false)
                        .setOnDismissCallback {
                            if (srEnterViewWithCamera.showBig) {//恢复大屏展示的相机
                                cameraDisplayManager?.openFrontCamera()
                            }
                        }
                    )
                    .asCustom(recordPop!!)
                recordPop?.show()
                // Marks the camera as paused so the next onResume passes its isPause guard and
                // reopens the camera.
                isPause = true
            }
        })

        // Reacts only to a camera MediaResourceState event with isTurnOn == false, meaning the
        // tools SDK released the camera. On the UI thread it hides the avatar, clears the
        // occupation flag and calls onResume(true), which re-enables and reopens the camera. Every
        // event gets false as the listener's return value.
        sdkToolsManager?.sdkCommonEventListener = {sdkCommonEventType ->
            if (sdkCommonEventType is CMTSdkEvent.WebEvent
                && sdkCommonEventType is CMTSdkEvent.WebEvent.MediaResourceState
                && sdkCommonEventType.mediaType == MediaUseType.Camera
                && sdkCommonEventType.isTurnOn == false
            ) {
                if (!isDestroy(container)) {
                    container.runOnUiThread {
                        hideUserAvatar()
                        cameraIsOccupation = false
                        onResume(true)
                        CMLog.createCustomLog()
                            .addIndex("设备类型", android.os.Build.MODEL)
                            .addIndex("系统版本", "Android ${android.os.Build.VERSION.RELEASE}")
                            .commitLogAndException("ScreenRecordViewManager#setSdkCommonEventListener","工具结束相机的使用！！！")
                    }
                }
            }
            false
        }

        // While not recording, every request runs sdkUsingCamera and answers false, with a toast
        // only for High priority. While recording, only High priority gets the toast,
        // sdkUsingCamera and false; other priorities get true and the camera is left as is.
        sdkToolsManager?.setCameraStateCallback { priority, resultCallback ->
            if (!isRecording) {
                if (priority == MediaUsePriority.High) {
                    toastWarn("作品代码正在使用摄像头")
                }
                sdkUsingCamera()
                resultCallback(false, null)
                return@setCameraStateCallback
            }else{
                if(priority == MediaUsePriority.High){
                    toastWarn( "作品代码正在使用摄像头")
                    sdkUsingCamera()
                    resultCallback(false,null)
                    return@setCameraStateCallback
                }else{
                    resultCallback(true,null)
                }
            }
        }

    }

    /**
     * Preview of the last finished recording. onResume and onPause are forwarded to it.
     */
    private var recordPop: ScreenRecordPreviewPop? = null
    private var isMaxDurationReached = false
    private var toBelowView: View? = null//targetView指向要显示在targetView下面的view
    /**
     * Set by start and reset, and cleared directly by the max-length tick. It is read by the
     * toggle listener, the tools camera callback and the ViewModel supplier.
     */
    var isRecording = false
    var isBigPreview = false

    /**
     * 上次录制的秒数
     */
    var lastSecond = -1
    private var cameraDisplayManager: CameraDisplayManager? = null
    /**
     * Main-dispatcher scope for permission requests. SupervisorJob keeps one failed child from
     * cancelling the scope, and onDestroy cancels the whole scope.
     */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Maximum recording length in seconds. The tick that reaches it stops recording in
     * onRecordTime.
     */
    private val totalSecond = 300
    /**
     * Minimum length in seconds a recording needs before a stop tap is accepted.
     */
    val minSecond = 5

    /**
     * Starts in video mode only when camera permission is already granted at construction.
     */
    var isVideoMode: Boolean = PermissionUtils.hasPermission(container, Manifest.permission.CAMERA)//记录transform上次的镜头模式结果
    /**
     * true while the tools SDK holds the camera. Resume and attach then skip reopening the front
     * camera.
     */
    var cameraIsOccupation = false
    /**
     * Changed only when onPause or onResume receives a non-null argument. While it is false,
     * onResume returns before touching the camera.
     */
    var isCanUseCamera = true

    /**
     * Keyed by user id, so the bubble guide is shown once per user rather than once per app.
     */
    private val spKey = "${MelbeRixHelper.getUserId()}:VideoPunchGuide"

    /**
     * Returns null when there is no guide content, and callers use that as the gate for showing
     * anything. Autoplay is disabled while a recording is in progress.
     */
    fun buildVideoPunchGuideSpec(): VideoPunchGuideSpec? {
        return VideoPunchGuideSpec.from(
            videoGuideUrl = videoGuideUrl,
            audioGuideUrl = audioGuideUrl,
            picGuideUrl = picGuideUrl,
            isAutoplayDisabled = isRecording,
        )
    }

    /**
     * Does nothing without a spec or once the activity is destroyed. Otherwise it warns at most
     * once if recording, resets the guide progress, replaces any open guide popup, and on close
     * reports the click and tries the bubble guide.
     */
    fun showVideoPunchGuidePopupIfPossible() {
        val spec = buildVideoPunchGuideSpec() ?: return
        if (isDestroy(container)) return
        if (isRecording && !hasShowVoiceConflictToast) {
            hasShowVoiceConflictToast = true
            toastWarn(R.string.toast_use_record_audio_voice_conflict, true)
        }
        viewModel.updateProgress(0f)
        guidePop?.dismiss()
        guidePop = null
        guidePop = VideoPunchGuidePopupView.show(
            activity = container,
            spec = spec,
        ) {
            viewModel.reportHomeworkVideoGuidanceClick("close")
            // 引导弹窗关闭后，尝试显示气泡引导
            tryShowBubbleGuide()
        }
    }

    /**
     * 录制指导按钮的气泡引导（仅显示一次）
     */
    fun tryShowBubbleGuide() {
        // 检查是否已经显示过引导
        if (SpUtil.getBooleanDefaultFalse(container, spKey)) return

        // On pads the arrow points left with no border gap; on other devices it points down with a
        // dp_140 gap. The shown flag is saved only in the dismiss callback, so an overlay that is
        // never dismissed is shown again next time.
        RectAnchoredGuideOverlay.show(
            activity = container,
            highlightView = srEnterViewWithCamera.getRecordGuideView(),
            title = string(R.string.string_have_guide_for_video_punch),
            subTitle = string(R.string.know),
            alpha = Color.alpha(ContextCompat.getColor(container, R.color.alpha_mask)),
            borderGap = if (isPadDevice()) null else com.melberix.live.R.dimen.dp_140,
            arrowSide = if (isPadDevice()) GuideArrowSide.LEFT else GuideArrowSide.BOTTOM,
        ) {
            // 停止声音播放
            stopGuideAudio()
            // 标记已显示，下次不再显示
            SpUtil.putBoolean(container, spKey, true)
        }

        // 播放引导语音
        playGuideAudio()
    }

    /**
     * Reuses one player across calls. runCatching swallows any failure to create or start it, so
     * the guide simply stays silent.
     */
    fun playGuideAudio() {
        kotlin.runCatching {
            if (guideAudioPlayer == null) {
                guideAudioPlayer = AudioPlayer()
            }
            guideAudioPlayer?.startPlay(R.raw.video_punch_guide, null) {}
        }
    }

    /**
     * Stops, resets and releases the player, then drops it so playGuideAudio builds a new one.
     */
    fun stopGuideAudio() {
        guideAudioPlayer?.stop()
        guideAudioPlayer?.reset()
        guideAudioPlayer?.release()
        guideAudioPlayer = null
    }

    /**
     * 首次进入时自动显示视频打卡指导弹窗（仅显示一次）
     */
    fun tryShowVideoPunchGuidePopup() {
        if (videoPunchGuidePopupShown) return
        if (buildVideoPunchGuideSpec() == null) return
        // Set before showing. A show that then returns early, for example because the activity is
        // destroyed, still counts as shown for this instance.
        videoPunchGuidePopupShown = true
        showVideoPunchGuidePopupIfPossible()
    }

    /**
     * 用户点击录制指导按钮后展示指导弹窗，不影响自动弹窗的一次性策略
     */
    fun showVideoPunchGuidePopupFromRecordGuide() {
        showVideoPunchGuidePopupIfPossible()
    }

    /**
     * true after onPause, a finished recording or cancelRecord, and cleared at the end of a full
     * onResume. It starts false, so the first onResume leaves the camera alone.
     */
    private var isPause: Boolean = false

    /**
     * Set when onResume was due but the window was not visible. updateSrEnterVisibility(true) then
     * runs the deferred onResume.
     */
    private var isNeedResumeCameraWhenCameraViewVisible = false
    /**
     * Guards run in order: a non-null argument updates isCanUseCamera; then the method returns if
     * the camera is disallowed, if nothing was paused, or if the window is hidden (deferring the
     * resume). For example, onPause(false) followed by onResume() returns early until
     * onResume(true) is called. A full pass resets the timer, ensures a camera manager, shows the
     * camera or audio state by permission, and clears isPause.
     */
    fun onResume(isCanUseCamera: Boolean? = null) {
        recordPop?.onResume()

        isCanUseCamera?.let {
            this.isCanUseCamera = it
        }

        if (!this.isCanUseCamera) {
            return
        }
        if (!isPause) {//仅在后台化再次触发resumeCamera
            return
        }
        if (srEnterViewWithCamera.visibility != View.VISIBLE) {
            isNeedResumeCameraWhenCameraViewVisible = true
            return
        }

        srEnterViewWithCamera.updateTime(0)
        if (cameraDisplayManager == null) {
            cameraDisplayManager = CameraDisplayManager(
                container,
                srEnterViewWithCamera.getStreamView(),
                cameraManager
            )
            cameraDisplayManager?.init()
        }

        if (PermissionUtils.hasPermission(container, Manifest.permission.CAMERA)) {
            srEnterViewWithCamera.showCamera(true, isVideoMode)
            if (isVideoMode && !cameraIsOccupation) {//摄像头被占用时恢复不重新打开
                srEnterViewWithCamera.getStreamView().post {
                    cameraDisplayManager?.openFrontCamera()
                }
            }
            srEnterViewWithCamera.cameraDisplayManager = cameraDisplayManager
        } else {
            srEnterViewWithCamera.showCamera(false, false)
        }
        isPause = false
    }


    /**
     * Runs on the UI thread. It shows the user's avatar in place of the preview, marks the camera
     * as occupied, and calls onPause(false), which closes the camera and blocks resumes until
     * onResume(true).
     */
    fun sdkUsingCamera(){
        if (!isDestroy(container)) {
            container.runOnUiThread {
                showUserAvatar(MelbeRixHelper.getCachedUserInfo()?.avatar_url)
                cameraIsOccupation = true
                onPause(false)
                CMLog.createCustomLog()
                    .addIndex("设备类型", android.os.Build.MODEL)
                    .addIndex("系统版本", "Android ${android.os.Build.VERSION.RELEASE}")
                    .commitLogAndException("ScreenRecordViewManager#setCameraStateCallback","工具准备使用相机~")
            }
        }
    }

    /**
     * 录制相关逻辑
     */

    var executing = false

    /**
     * Puts the window back to idle and clears isRecording and lastSecond. It is used after stop,
     * error, finish and cancel.
     */
    fun reset() {
        srEnterViewWithCamera.reset()
        srEnterViewWithCamera.resetProgress()
        srEnterViewWithCamera.updateUI(false)
        srEnterViewWithCamera.controlAudioWave(true)
        isRecording = false
        lastSecond = -1
    }

    /**
     * lastSecond is set to -1, so a stop tap before the first tick fails the minSecond check.
     */
    fun start() {
        srEnterViewWithCamera.controlAudioWave(false)
        srEnterViewWithCamera.startRecord()
        srEnterViewWithCamera.startProgress()
        srEnterViewWithCamera.updateUI(true)
        isRecording = true
        lastSecond = -1
    }

    /**
     * Exact string comparison against one model name; any other model returns false.
     */
    fun isNeedHighQualityPhone(): Boolean {
        val phoneModel = getPhontModelString()
        return phoneModel == "Xiaomi MI PAD 4"
    }

    /**
     * The last callback handed over by the window's toggle listener; this class only stores it.
     */
    var continueRecordCallback: ((Boolean) -> Unit)? = null
    /**
     * Once true, showScreenRecordController returns immediately, so placement happens only once
     * per manager.
     */
    private var hasAdd = false

    /**
     * addDefaultController always sets hasAdd. tryAddEditRecordView then runs only while executing
     * is still false, which it is until camera permission was found by tryAddEditRecordView
     * itself.
     */
    fun showScreenRecordController(addToParentView: (() -> Unit)?) {
        if (hasAdd) return
        addDefaultController(addToParentView)
        if (executing) return
        tryAddEditRecordView(addToParentView)
    }

    /**
     * 尝试先添加到 左侧边栏
     */
    fun tryAddEditRecordView(addToParentView: (() -> Unit)?) {
        // 是否有摄像头权限
        val hasPermission = PermissionUtils.checkPermission(container, arrayOf(Manifest.permission.CAMERA))

        // With camera permission, video mode becomes the default and the front camera opens only
        // if a camera manager already exists, which is created when the window attaches. Without
        // permission, audio mode is chosen and the host is notified.
        if (hasPermission) {
            executing = true
            isVideoMode = true//按需求默认了视频模式
            cameraDisplayManager?.openFrontCamera()
        } else { //无权限默认为语音模式
            isVideoMode = false
            onRecordModeChangeCallback?.invoke(false)
        }

        // Hosts are tried in the order Nemo, Python, KN, Kids, and the first one that accepts the
        // views ends the search.
        if (tryAddToNemo(hasPermission)) {
            hasAdd = true
            return
        }
        if (tryAddToPython(hasPermission)) {
            hasAdd = true
            return
        }

        if (tryAddToKn(hasPermission)) {
            hasAdd = true
            return
        }

        //Kids底部工具条
        if (tryAddToKids(hasPermission, addToParentView)) {
            hasAdd = true
            return
        }
        // Fallback placement: a 96dp margin, the window in its small layout, and both views
        // inserted into the root at index.
        middleSize = dimen(com.melberix.live.R.dimen.dp_96)
        removeViewParent()
        srEnterViewWithCamera.showBig(false)
        mRootView.addView(srQuitView, this.index)
        mRootView.addView(srEnterViewWithCamera, this.index)
        hasAdd = true
    }

    /**
     * Tries the Nemo, Python and KN placements as if camera permission were granted. It then
     * detaches both views again and always inserts them into mRootView at index, so they end up
     * there in every case.
     */
    fun addDefaultController(addToParentView: (() -> Unit)?) {
        if (tryAddToNemo(true)) {
            hasAdd = true
        }
        if (tryAddToPython(true)) {
            hasAdd = true
        }
        if (tryAddToKn(true)) {
            hasAdd = true
        }
        middleSize = dimen(com.melberix.live.R.dimen.dp_96)
        removeViewParent()
        mRootView.addView(srQuitView, this.index)
        mRootView.addView(srEnterViewWithCamera, this.index)
        hasAdd = true
    }

    /**
     * A view can have only one parent, and adding it to another parent while attached throws.
     * Every placement therefore detaches both views first.
     */
    fun removeViewParent() {
        if (srQuitView.parent != null) {
            (srQuitView.parent as? ViewGroup)?.removeView(srQuitView)
        }
        if (srEnterViewWithCamera.parent != null) {
            (srEnterViewWithCamera.parent as? ViewGroup)?.removeView(srEnterViewWithCamera)
        }
    }

    /**
     * Applies only when both the left side bar and the middle view exist. middleSize sits halfway
     * between middle.left and beautyDisplay.left: for 100 and 300 it is (300 - 100) / 2 + 100 =
     * 200. The quit view goes into the side bar background at child index 1, and the menu icon is
     * cleared.
     */
    fun tryAddToNemo(hasPermission: Boolean): Boolean {
        val leftSideBar = mRootView.findViewById<CmSideBar>(com.melberix.im.R.id.left)
        val middle = mRootView.findViewById<CmDisplayRoleView>(com.melberix.im.R.id.middle)
        if (leftSideBar != null && middle != null) {
            val middlePaddingLeft = middle.left
            val beautyDisplayId: View? = middle.findViewById(com.melberix.im.R.id.beautyDisplay)
            middleSize = (beautyDisplayId!!.left - middlePaddingLeft)/2 + middlePaddingLeft

            leftSideBar.sidebarBinding.menu.setImageDrawable(null)
            removeViewParent()
            leftSideBar.sidebarBinding.sideBackground.addView(srQuitView, 1)
            srEnterViewWithCamera.leftSideBarWidth = middlePaddingLeft
            srEnterViewWithCamera.showBig(hasPermission)
            mRootView.addView(srEnterViewWithCamera, this.index)
            return true
        }
        return false
    }

    /**
     * Applies when the host activity is a KNActivity. It uses a 96dp middleSize and adds only the
     * window, with no quit view.
     */
    fun tryAddToKn(hasPermission: Boolean): Boolean {
        val containerActivity = mRootView.context.getActivityFromContext()
        if (containerActivity is KNActivity) {
            middleSize = dimen(com.melberix.live.R.dimen.dp_96)
            removeViewParent()
            srEnterViewWithCamera.showBig(hasPermission)
            mRootView.addView(srEnterViewWithCamera, this.index)
            return true
        }
        return false
    }

    /**
     * Applies when the host activity is a PythonActivity. It adds only the window and leaves
     * middleSize unchanged.
     */
    fun tryAddToPython(hasPermission: Boolean): Boolean {
        val containerActivity = mRootView.context.getActivityFromContext()
        if (containerActivity is PythonActivity) {
            removeViewParent()
            srEnterViewWithCamera.showBig(hasPermission)
            mRootView.addView(srEnterViewWithCamera, this.index)
            return true
        }
        return false
    }

    fun tryAddToKids(hasPermission: Boolean, addToParentView: (() -> Unit)?): Boolean {
        val left = mRootView.findViewById<ConstraintLayout>(R.id.clNemoLeft)
        // Runs before the null check, so the window's size mode changes even when this placement
        // returns false.
        srEnterViewWithCamera.showBig(hasPermission)

        if (left != null) {
            // 刘海屏时为退出视图左侧留出刘海宽度
            NotchScreenManager.getInstance().getNotchInfo(container){
                // Only when the left panel is offset and a notch exists, the quit view is padded
                // on the left by the right edge of the first notch rectangle. For example, a right
                // edge of 80 gives 80px of padding.
                if(left.left > 0 && it != null && it.hasNotch){
                    if((it.notchRects?.size?:0) >= 1){
                        val width = it.notchRects[0].right
                        srQuitView.setPadding(width,0,0,0)
                    }
                }
            }
            srQuitView.setbg(drawable(com.melberix.live.R.drawable.shape_25000000_top_left_radius_42))
            // 使用 left 的右边界作为宽度
            // 如果 已经完成布局，则直接使用 left 的宽高生效；
            // 如果 未完成布局，则注册监听 layoutChange，在布局后再计算
            if (ViewCompat.isLaidOut(left) && !left.isLayoutRequested) {
                // runCatching drops the sizing if the quit view has no layout params yet.
                runCatching {
                    val layoutParams = srQuitView.layoutParams
                    layoutParams.width = left.right
                    layoutParams.height = dimen(com.melberix.live.R.dimen.dp_55)
                }
            } else {

                left.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                    override fun onLayoutChange(
                        v: View?,
                        newLeft: Int,
                        newTop: Int,
                        newRight: Int,
                        newBottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the sizing runs once, on the first layout pass of the
                        // left panel.
                        v?.removeOnLayoutChangeListener(this)
                        runCatching {
                            val layoutParams = srQuitView.layoutParams
                            layoutParams.width = left.right
                            layoutParams.height = dimen(com.melberix.live.R.dimen.dp_55)
                        }

                    }

                })
            }

            // The quit panel's tap is delegated to the host through addToParentView.
            srQuitView.click {
                addToParentView?.invoke()
            }
            removeViewParent()
            mRootView.addView(srQuitView, this.index)
            // The window is told how wide the left panel is, measured to its right edge.
            srEnterViewWithCamera.leftSideBarWidth = left.right
            srEnterViewWithCamera.showBig(hasPermission)
            mRootView.addView(srEnterViewWithCamera, this.index)
            return true
        }
        return false
    }

    /**
     * A simpler entry view. Its start margin is middleSize at the moment of first access, so it
     * must be read after a placement has set middleSize.
     */
    val srEnterView by lazy {
        ScreenRecordEnterView(mRootView.context).apply {
            this.id = View.generateViewId()
            MLog.d("tempTAG", "middleSize = $middleSize, dimen(R.dimen.dp_96) = ${dimen(com.melberix.live.R.dimen.dp_96)}")
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                startToStart = mRootView.id
                bottomToBottom = mRootView.id
                marginStart = middleSize
            }
            layoutParams = lp
            // Clears isRecording when set, then toggles the executor in either case.
            iScreenRecordViewClickListener = object : ScreenRecordEnterView.IScreenRecordViewClickListener {
                override fun toggleScreenRecord(view: View) {
                    if (isRecording) {
                        isRecording = !isRecording
                    }
                    srExecutor?.toggleScreenRecord()
                }

                override fun toggleIcon(view: View) {
                }

            }
        }
    }

    /**
     * 获取当前添加的工具View的索引
     */
    val index: Int
        get() {
            // -1 when there is no reference view or it is not a child. ViewGroup.addView treats -1
            // as "append at the end".
            if(toBelowView == null) return -1

            for (index in mRootView.children.withIndex()) {
                if (index.value == toBelowView) {
                    return index.index
                }
            }
            return -1
        }
    /**
     * Pixel offset set by the host placements and read once by srEnterView.
     */
    private var middleSize = 0

    fun updateScreenRecordQuitVisibility(visible: Boolean) {
        if (visible) {
            srQuitView.visibility = View.VISIBLE
        } else {
            srQuitView.visibility = View.GONE
        }
    }

    /**
     * Showing the window runs any deferred onResume. Hiding uses INVISIBLE, so the window keeps
     * its layout space.
     */
    fun updateSrEnterVisibility(visible: Boolean) {
        if (visible) {
            srEnterViewWithCamera.visibility = View.VISIBLE
            if (isNeedResumeCameraWhenCameraViewVisible) {
                isNeedResumeCameraWhenCameraViewVisible = false
                onResume()
            }
        } else {
            srEnterViewWithCamera.visibility = View.INVISIBLE
        }
    }

    /**
     * Results without data are dropped and never reach the executor.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, width: Int) {
        if (data != null) {
            srExecutor?.onActivityResult(container, requestCode, resultCode, data, width)
        }
    }

    fun startScreenRecord(context: Context, mediaProjection: MediaProjection) {
        srExecutor?.startScreenRecord(context, mediaProjection)
    }

    /**
     * Reading srEnterViewWithCamera here creates it if it was never used. Cancelling managerScope
     * also ends any pending permission wait in startRecord.
     */
    fun onDestroy() {
        recordJob?.cancel()
        managerScope.cancel()
        srExecutor?.onDestroy()
        srEnterViewWithCamera.closeCarmer()
        srEnterViewWithCamera.release()
        stopGuideAudio()
    }

    /**
     * 当返回后台的时候，关闭相机，恢复的时候判断是否进入页面恢复
     */
    fun onPause(isCanUseCamera: Boolean? = null) {
        // Always closes the camera and marks the manager paused. A null argument keeps the
        // previous isCanUseCamera.
        recordPop?.onPause()

        isCanUseCamera?.let {
            this.isCanUseCamera = it
        }

        srEnterViewWithCamera.closeCarmer()
        isPause = true
    }

    /**
     * Deletes the executor's current output file if it exists. Errors are only logged.
     */
    fun delFile() {
        try {
            val file = srExecutor?.getFile()
            if (file != null && file.exists()) {
                file.delete()
                MLog.d(TAG, "删除录制文件")
            }
        } catch (e: Throwable) {
            MLog.d(TAG, "删除录制文件失败")
            e.printStackTrace()
        }
    }

    /**
     * At most one pending start; each startRecord cancels the previous job before launching a new
     * one.
     */
    private var recordJob: Job? = null

    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    fun setlLeftSideBarWidth(width: Int) {
        srEnterViewWithCamera.leftSideBarWidth = width
    }

    fun hideSrQuitView() {
        srQuitView.visibility = View.GONE
    }

    /**
     * Discards the recording and its file and resets the UI. isPause is set so the next onResume
     * reopens the camera.
     */
    fun cancelRecord() {
        srExecutor?.cancelRecord()
        delFile()
        reset()
        isPause = true
    }

    /**
     * The entry point for the automatic, once-per-instance guide popup.
     */
    fun notifyEditorLoadFinished() {
        srEnterViewWithCamera.notifyEditorLoadFinished()
        tryShowVideoPunchGuidePopup()
    }

    /**
     * Runs on the main dispatcher. If permission is granted, it updates the state, toggles the
     * executor (which triggers onStartRecord) and reports true. If denied, it shows the settings
     * dialog and reports false. CancellationException is also an Exception, so cancelling a
     * pending job, by a second tap or onDestroy, invokes callback(false).
     */
    fun startRecord(
        rotateCamera: Boolean,
        rotateSecond: Boolean?,
        callback: (Boolean) -> Unit,
    ) {
        recordJob?.cancel()
        recordJob = managerScope.launch {
            try {
                val hasAudioPermission = requestAudioPermission()
                if (hasAudioPermission) {
                    srEnterViewWithCamera.updateAudioPermissionState(true)
                    srExecutor?.toggleScreenRecord(rotateCamera, rotateSecond)
                    callback.invoke(true)
                } else {
                    srEnterViewWithCamera.updateAudioPermissionState(false)
                    RequestPermissionHelperV2.showSettingDialog(
                        container,
                        permissions,
                        "请到设置中开启麦克风权限",
                        "lottie/microphone_permission_guide.json",
                        callback = null
                    )
                    callback.invoke(false)
                }
            } catch (e: Exception) {
                callback.invoke(false)
            }
        }
    }

    /**
     * Resumes immediately when already granted. Otherwise it resumes with the grant result from
     * grantCheck, and if grantCheck is never called it stays suspended until recordJob or
     * managerScope is cancelled.
     */
    suspend fun requestAudioPermission(): Boolean = suspendCancellableCoroutine { cont ->
        if (PermissionUtils.hasPermission(container, Manifest.permission.RECORD_AUDIO)) {
            cont.resume(true)
            return@suspendCancellableCoroutine
        }
        RequestPermissionHelperV2.requestPermission(
            context = container,
            permissions = permissions,
            grantCheck = {
                cont.resume(it.isGrant())
                it.isGrant()
            },
            customGoSetting = { true }
        )
    }

    /**
     * The avatar takes the camera preview's place while the tools SDK uses the camera.
     */
    fun showUserAvatar(avatarUrl: String?) {
        srEnterViewWithCamera.showUserAvatar(avatarUrl)
    }

    fun hideUserAvatar(){
        srEnterViewWithCamera.hideUserAvatar()
    }


    /**
     * Only acts when a tools manager exists and reports the camera as not in use. onPause(false)
     * sets isPause, so the following onResume(true) passes its guards and reopens the camera.
     */
    fun onResumeOpenCamera() {
        sdkToolsManager?.getDeviceInUse {
            if (it?.camera == true) { return@getDeviceInUse }
            if (!isDestroy(container)) {
                container.runOnUiThread{
                    onPause(false)
                    onResume(true)
                }
            }
        }
    }
}
