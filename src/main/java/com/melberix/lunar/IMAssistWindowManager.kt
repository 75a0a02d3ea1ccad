/*
 * Places a VideoAssistWindow in a root view and drives it from IMAssistViewModel state. Window
 * callbacks (enlarge, expand, close, playback controls) change the view model's mode or report
 * clicks. The view model's state flow then sets the window's mode and visibility and reports
 * exposure. The fragment's lifecycle events pause, resume and destroy the window. Callers set the
 * assist info and message id before playVideo or playAudio, because both read their URLs from the
 * view model and start playback only while the window is visible and not suppressed.
 */
package com.melberix.lunar

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.eventFlow
import androidx.lifecycle.lifecycleScope
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.AutoAssistInfo
import com.melberix.lunar.assist.OnMediaStateCallback
import com.melberix.lunar.assist.view.AssistWindowMode
import com.melberix.lunar.assist.view.AssistWindowSuppressReason
import com.melberix.lunar.assist.view.VideoAssistWindow
import com.melberix.lunar.assist.viewmodel.IMAssistViewModel
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.video.component.VideoPlaybackControlView
import com.melberix.utils.util.isPadDevice
import java.util.HashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The window is added to rootView during construction, and both flows are collected in the
 * fragment's lifecycleScope, so they stop when the fragment is destroyed.
 */
class IMAssistWindowManager(
    context: Context,
    fragment: Fragment,
    rootView: ViewGroup,
    dragConstraintRect: Rect,
    commonReportParams: HashMap<String, String>? = null,
    private val closeCallback: ((IMAssistWindowManager) -> Unit)? = null
) {

    /**
     * Recorded by pause() and read by resume(), so a video that was already stopped before the
     * pause stays stopped.
     */
    private var isPlayingBeforeResume = false
    /**
     * Scoped to the fragment, so managers built on the same fragment share one view model,
     * including its mode, assistInfo and messageId.
     */
    private val viewModel = ViewModelProvider(fragment).get(IMAssistViewModel::class.java)
    private val videoAssistWindow = VideoAssistWindow(context)
    private var commonReportParams: HashMap<String, String>? = commonReportParams
    private val isPad = isPadDevice()
    private val scope = fragment.lifecycleScope
    /**
     * Modes whose exposure has already been reported, so each mode is reported at most once per
     * manager.
     */
    private val modeTrackSet: MutableSet<AssistWindowMode> = mutableSetOf()

    init {
        rootView.addView(videoAssistWindow)
        videoAssistWindow.setDragConstraintRect(dragConstraintRect)
        videoAssistWindow.setTeacherName(viewModel.teacherName)
        // Enlarging only acts from SMALL. A pad goes to MEDIUM and a phone goes to LARGE. The
        // video is then unmuted, stops looping, the separate audio is stopped and the video
        // replays. The click report uses the mode from before the change.
        videoAssistWindow.setEnlargeCallback {
            if (viewModel.mode == AssistWindowMode.SMALL) {
                reportCourseAutoMessageClick(toTrackName(viewModel.mode), "放大")
                if (isPad) {
                    viewModel.updateMode(AssistWindowMode.MEDIUM)
                } else {
                    viewModel.updateMode(AssistWindowMode.LARGE)
                }
                setMute(false)
                setLooping(false)
                videoAssistWindow.stopAudio()
                videoAssistWindow.replay()
            }
        }
        // Toggles between MEDIUM and LARGE. Only the MEDIUM to LARGE step is reported as a click.
        videoAssistWindow.setExpandedCallback {
            if (viewModel.mode == AssistWindowMode.MEDIUM) {
                reportCourseAutoMessageClick(toTrackName(viewModel.mode), "放大")
                viewModel.updateMode(AssistWindowMode.LARGE)
            } else if (viewModel.mode == AssistWindowMode.LARGE) {
                viewModel.updateMode(AssistWindowMode.MEDIUM)
            }
        }
        // The click is reported first. Hiding or removing the window is left to closeCallback,
        // which receives this manager.
        videoAssistWindow.setCloseCallBack {
            reportCourseAutoMessageClick(toTrackName(viewModel.mode), "关闭")
            closeCallback?.invoke(this)
        }
        // The exposure check runs before the view update. For example, the first visible,
        // unsuppressed SMALL state adds SMALL to the set and reports it, and later SMALL states
        // skip the report. A hidden or suppressed state reports nothing and sets GONE.
        viewModel.assistWindowStateFlow.onEach { state ->
            if (!modeTrackSet.contains(state.mode)
                && state.visible
                && !state.suppressed
            ) {
                modeTrackSet.add(state.mode)
                reportCourseAutoMessageExpose(toTrackName(state.mode))
            }
            videoAssistWindow.changeMode(state.mode)
            videoAssistWindow.visibility =
                if (state.visible && !state.suppressed) View.VISIBLE else View.GONE
        }.launchIn(scope)
        // ON_PAUSE stores the play state before pausing, which resume() needs on ON_RESUME.
        fragment.lifecycle.eventFlow.onEach { event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                videoAssistWindow.destroy()
            }
            if (event == Lifecycle.Event.ON_PAUSE) {
                pause()
            }
            if (event == Lifecycle.Event.ON_RESUME) {
                resume()
            }
        }.launchIn(scope)
        // Reports an empty URL when the assist info or its URL is null.
        videoAssistWindow.setOnMediaStateCallback(object : OnMediaStateCallback {
            override fun onVideoPlayError() {
                SensorsCustomReport.reportCourseAutoMessageError(
                    viewModel.assistInfo?.videoUrl ?: "",
                    "video"
                )
            }

            override fun onAudioPlayError() {
                SensorsCustomReport.reportCourseAutoMessageError(
                    viewModel.assistInfo?.audioUrl ?: "",
                    "voice"
                )
            }

        })
        videoAssistWindow.setOnControlClickListener(object : VideoPlaybackControlView.OnControlClickListener {
            override fun onBackClick() {
                reportCourseAutoMessageClick(toTrackName(viewModel.mode), "快退")
            }

            override fun onForwardClick() {
                reportCourseAutoMessageClick(toTrackName(viewModel.mode), "快进")
            }

            override fun onSpeedClick() {
                reportCourseAutoMessageClick(toTrackName(viewModel.mode), "倍速")
            }

            // The label comes from isPlaying as read when this callback runs.
            override fun onPlayPauseClick() {
                reportCourseAutoMessageClick(
                    toTrackName(viewModel.mode),
                    if (videoAssistWindow.isPlaying) "播放" else "暂停"
                )
            }

        })
    }

    fun showAssistWindow(show: Boolean) {
        viewModel.showAssistWindow(show)
    }

    fun suppressAssistWindow(reason: AssistWindowSuppressReason, suppressed: Boolean) {
        viewModel.suppressAssistWindow(
            reason = reason,
            suppressed = suppressed
        )
    }

    /**
     * The URL is set even while the window is hidden. Playback starts only when the current state
     * is visible and not suppressed.
     */
    fun playVideo() {
        val visibilityState = viewModel.assistWindowStateFlow.value
        videoAssistWindow.setUrl(viewModel.assistInfo?.videoUrl ?: "")
        if (visibilityState.visible && !visibilityState.suppressed) {
            videoAssistWindow.playVideo()
        }
    }

    fun playAudio() {
        val visibilityState = viewModel.assistWindowStateFlow.value
        if (visibilityState.visible && !visibilityState.suppressed) {
            videoAssistWindow.playAudio(viewModel.assistInfo?.audioUrl ?: "")
        }
    }

    fun setMute(mute: Boolean) {
        videoAssistWindow.setMute(mute)
    }

    fun setAssistInfo(info: AutoAssistInfo?) {
        this.viewModel.assistInfo = info
    }

    fun setLooping(looping: Boolean) {
        videoAssistWindow.setLooping(looping)
    }

    fun setMessageId(messageId: String) {
        viewModel.messageId = messageId
    }

    fun updateCommonReportParams(commonReportParams: HashMap<String, String>?) {
        this.commonReportParams = commonReportParams
    }

    fun pause() {
        isPlayingBeforeResume = videoAssistWindow.isPlaying
        videoAssistWindow.pause()
    }

    fun resume() {
        val currentPlayState = videoAssistWindow.getCurrentPlayState()
        // play state 0: start playback from scratch instead of resuming
        if (currentPlayState == 0) {
            playVideo()
            setMute(true)
            playAudio()
        } else {
            // Otherwise playback resumes only if something was playing when pause() last ran.
            if (isPlayingBeforeResume) {
                videoAssistWindow.resume()
            }
        }
    }

    /**
     * Looping is turned back on because enlarging turns it off.
     */
    fun reset() {
        viewModel.reset()
        videoAssistWindow.reset()
        setLooping(true)
    }

    /**
     * Sends nothing when assistInfo is null. trackName is passed as the visit key.
     */
    fun reportCourseAutoMessageExpose(trackName: String) {
        viewModel.assistInfo?.let {
            SensorsCustomReport.reportCourseAutoMessageExpose(
                resourceUrl = it.videoUrl,
                audioUrl = it.audioUrl,
                resourceDuration = it.videoDuration,
                messageId = viewModel.messageId,
                triggerType = it.sendCause,
                triggerCondition = it.sendCondition,
                visitKey = trackName,
                messageType = getMessageType(it.audioUrl, it.videoUrl),
                teacherId = CvIMManager.cachedTeacherInfo?.teacherId,
                props = commonReportParams
            )
        }
    }

    /**
     * videoPercent scales currentPercent to a whole percent by truncation, for example 0.456 gives
     * 45. videoDuration is currentPosition truncated to Int. teacherId becomes an empty string
     * when no teacher is cached.
     */
    fun reportCourseAutoMessageClick(trackName: String, buttonName: String) {
        viewModel.assistInfo?.let {
            SensorsCustomReport.reportCourseAutoMessageClick(
                visitKey = trackName,
                actionKey = buttonName,
                videoPercent = (videoAssistWindow.currentPercent * 100).toInt(),
                resourceDuration = it.videoDuration,
                messageType = getMessageType(it.audioUrl, it.videoUrl),
                videoDuration = videoAssistWindow.currentPosition.toInt(),
                resourceUrl = it.videoUrl,
                audioUrl = it.audioUrl,
                triggerType = it.sendCause,
                triggerCondition = it.sendCondition,
                teacherId = CvIMManager.cachedTeacherInfo?.teacherId?.toString() ?: "",
                messageId = viewModel.messageId,
                props = commonReportParams
            )
        }
    }

    fun getMode() = viewModel.mode

    /**
     * Maps each of the three modes to its report name. The exhaustive when must gain a branch if a
     * mode is added.
     */
    fun toTrackName(mode: AssistWindowMode): String {
        return when (mode) {
            AssistWindowMode.SMALL -> {
                "自动应答讲解视频悬浮提示"
            }
            AssistWindowMode.MEDIUM -> {
                "自动应答讲解视频半屏弹窗"
            }
            AssistWindowMode.LARGE -> {
                "自动应答讲解视频全屏弹窗"
            }
        }
    }

    /**
     * "视频+音频" needs both URLs non-empty, and "视频" needs a video URL only. Audio alone gives an
     * empty string: for example, audio "a" with a null video URL returns "".
     */
    fun getMessageType(audioUrl: String?, videoUrl: String?): String {
        return if (audioUrl.isNullOrEmpty().not() && videoUrl.isNullOrEmpty().not()) {
            "视频+音频"
        } else if (videoUrl.isNullOrEmpty().not()) {
            "视频"
        } else {
            ""
        }
    }
}
