/*
 * A recording preview panel that shows the camera picture or a user avatar, audio indicators, a
 * guide button and a "finish" button with a progress bar. Callers push the recording flag through
 * updateUI and the elapsed seconds through updateTime. observeState combines both StateFlows,
 * calculateRecordState maps them to a RecordState, and updateFinishButtonState applies that state
 * on the main thread. Taps are forwarded to iSrCtrlListener. The collection starts in init and
 * stops only when cancel() is called.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sdk.screenrecorder.listener.ISrCtrlListener
import com.melberix.lunar.sdk.state.RecordState
import com.melberix.lunar.util.color
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ScreenRecordPreviewPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 监听回调
    var iSrCtrlListener: ISrCtrlListener? = null

    // 状态流
    private val _isRecordingFlow = MutableStateFlow(false)
    /**
     * Read-only view that is fed to combine; writes go through updateUI.
     */
    private val isRecordingFlow = _isRecordingFlow.asStateFlow()

    private val _recordDurationFlow = MutableStateFlow(0)
    /**
     * Elapsed recording seconds, public so that outside code can observe it too.
     */
    val recordDurationFlow = _recordDurationFlow.asStateFlow()

    /**
     * The Main dispatcher lets the collector touch views, and SupervisorJob keeps a failing child
     * from cancelling the scope.
     */
    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // 是否平板设备
    private val isPad = isPadDevice()

    // region 定义视图对象
    val previewView: PreviewView // 画面
    private val audioWaveIcon: LottieAnimationView // 音频录制动画
    private val audioDisableIcon: ImageView // 音频关闭icon
    private val cameraIcon: ImageView // 摄像头开关
    private val progressBar: ProgressBar // 录制进度
    private val finishButton: ConstraintLayout  // 完成录制
    private val finishIcon: ImageView //完成录制icon
    private val finishText: FontTextView // 完成录制文本
    private val recordGuide: ImageView // 录屏引导
    private val avatarView: ImageView // 用户头像
    // endregion

    // 恢复默认进度条
    fun startProgress() {
        // If the duration is already 0, the StateFlow does not emit, so the button state is not
        // recomputed.
        _recordDurationFlow.value = 0
    }

    // 重置进度条
    fun resetProgress() {
        _recordDurationFlow.value = 0
    }

    // 加载布局并绑定视图
    init {
        // The tablet layout is chosen once at construction. Both layouts must contain every id
        // looked up below; otherwise findViewById yields null and the non-null property assignment
        // fails.
        View.inflate(context, if (isPad) R.layout.screen_record_preview_panel_hor else R.layout.screen_record_preview_panel, this)

        previewView = findViewById(R.id.preview_view)
        audioWaveIcon = findViewById(R.id.screen_record_audio_wave)
        audioDisableIcon = findViewById(R.id.screen_record_audio_disable)
        cameraIcon = findViewById(R.id.screen_record_camera)
        progressBar = findViewById(R.id.record_progress_bar)
        finishButton = findViewById(R.id.record_finish)
        finishIcon = findViewById(R.id.record_finish_icon)
        finishText = findViewById(R.id.record_finish_text)
        recordGuide = findViewById(R.id.screen_record_guide)
        avatarView = findViewById(R.id.screen_record_image)

        // 按钮退出录屏预览画面
        cameraIcon.click { iSrCtrlListener?.onDismiss(this@ScreenRecordPreviewPanel) }

        // 绑定点击事件

        finishButton.click {
            // Uses the default showTip of false and does nothing unless recording.
            clickToggleArea()
        }

        recordGuide.click {
            iSrCtrlListener?.onRecordGuideClick(this@ScreenRecordPreviewPanel)
        }

        // Collection starts in init, so the first RecordState is applied once the main thread runs
        // the collector.
        observeState()
    }

    // 获取画面视图
    fun getStreamView() = previewView

    // 更新UI
    fun updateUI(isRecording: Boolean) {
        _isRecordingFlow.value = isRecording
    }

    // 更新录制时长
    fun updateTime(seconds: Int) {
        _recordDurationFlow.value = seconds
    }


    // 观察数据
    fun observeState() {
        // combine needs a first value from both flows, which StateFlows supply at once, and then
        // recomputes whenever either one changes; distinctUntilChanged skips any state equal to
        // the previous one by RecordState's equals.
        combine(
            isRecordingFlow,
            recordDurationFlow
        ) { isRecording, duration ->
            calculateRecordState(isRecording, duration)
        }.distinctUntilChanged()
            .onEach { state ->
                updateFinishButtonState(state)
            }
            .launchIn(viewScope)
    }

    // 构造录制状态
    fun calculateRecordState(isRecording: Boolean, duration: Int): RecordState {
        // Branch order matters, because the last-ten-seconds check runs before isRecording is
        // tested. With totalDuration 300, a duration of 295 leaves 5 and gives the text "5s 完成录制"
        // with the icon hidden. A duration of 290 leaves 10, which is still in range. A duration
        // of 300 leaves 0, which is out of range, so the later branches apply.
        return when {

            (totalDuration - duration) in 1..10 -> RecordState(
                buttonText = "${totalDuration - duration}s 完成录制",
                buttonTextColor = R.color.white,
                iconRes = R.drawable.btn_room_screen_record_selected,
                currentDuration = duration,
                isProgressVisible = true,
                background = ColorDrawable(color(R.color.primary_color)),
                isIconHidden = true
            )

            // Idle state: grey text and background, with the progress hidden and reset to 0.
            !isRecording -> RecordState(
                "完成录制",
                R.color.grey_888888,
                R.drawable.btn_room_screen_record_normal,
                0,
                false,
                ColorDrawable(
                    color(R.color.grey_eff0f5)
                ),
                false
            )

            else -> {
                // Recording outside the final ten seconds: white text, with the progress shown at
                // the current duration.
                RecordState(
                    buttonText = "完成录制",
                    buttonTextColor = R.color.white,
                    iconRes = R.drawable.btn_room_screen_record_selected,
                    currentDuration = duration,
                    isProgressVisible = true,
                    background = ColorDrawable(color(R.color.grey_eff0f5)),
                    isIconHidden = false
                )
            }

        }
    }

    // 更新完成按钮状态
    fun updateFinishButtonState(state: RecordState) {
        // 更新按钮文本和颜色
        finishText.text = state.buttonText
        // GONE frees the icon's space inside the button during the final countdown.
        finishIcon.visibility = if (state.isIconHidden) GONE else VISIBLE
        // buttonTextColor holds a color resource id, which color() resolves here.
        finishText.setTextColor(color(state.buttonTextColor))
        finishIcon.setImageDrawable(drawable(state.iconRes))
        finishButton.background = state.background

        // 更新进度条
        progressBar.visibility = if (state.isProgressVisible) VISIBLE else GONE
        // Progress is set to the elapsed seconds; how full the bar looks depends on its max in the
        // layout.
        progressBar.progress = state.currentDuration
    }

    // 控制音频波形动画
    fun controlAudioWave(isMuted: Boolean) {
        if (isMuted) {
            // Pausing rather than cancelling keeps the animation's position, so resumeAnimation
            // continues from there.
            audioWaveIcon.pauseAnimation()
        } else {
            audioWaveIcon.resumeAnimation()
        }
    }

    // 修改音频权限状态
    fun updateAudioPermissionState(isMuted: Boolean) {
        // The two icons always take opposite visibility, and INVISIBLE keeps their layout space so
        // that nothing shifts.
        audioDisableIcon.visibility = if (isMuted) View.INVISIBLE else View.VISIBLE
        audioWaveIcon.visibility = if (isMuted) View.VISIBLE else View.INVISIBLE
    }

    // 点击切换区域
    fun clickToggleArea(showTip: Boolean? = false) {
        // Taps are ignored while not recording.
        if (_isRecordingFlow.value.not()) return
        // 向外传递区域
        iSrCtrlListener?.onToggle(this@ScreenRecordPreviewPanel, showTip)
    }

    // 用户头像
    fun showUserAvatar(headImage: String?) {
        // A null, empty or whitespace-only URL falls back to the camera picture.
        if (headImage.isNullOrBlank()) {
            hideUserAvatar()
            return
        }
        // INVISIBLE rather than GONE keeps the preview's size in the layout while the avatar
        // covers it.
        previewView.visibility = INVISIBLE
        avatarView.visibility = VISIBLE
        avatarView.load(headImage, circle = true, centerCrop = true)
    }

    // 隐藏用户头像
    fun hideUserAvatar() {
        avatarView.visibility = GONE
        previewView.visibility = VISIBLE
        // Clearing the drawable drops the reference to the last loaded avatar.
        avatarView.setImageDrawable(null)
    }

    // 设置录屏引导的可见性
    fun setRecordGuideVisible(isVisible: Boolean) {
        recordGuide.visibility = if (isVisible) VISIBLE else GONE
    }

    // 录屏引导引用
    fun getRecordGuideView(): View = recordGuide

    /**
     * Declared after the init block, so it is assigned after observeState launches. That launch
     * goes through Dispatchers.Main, which dispatches instead of running inline, so the first
     * calculateRecordState call already sees 300.
     */
    private var totalDuration = 300 // 默认5分钟（300秒）

    // 主动调用，解除订阅
    fun cancel() {
        // Cancels the collector for good: the scope cannot be restarted, so a later observeState
        // call launches nothing and the finish button stops tracking state.
        viewScope.cancel()
    }
}
