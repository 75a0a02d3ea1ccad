/*
 * Shows one video guide page inside an adapter-driven pager. It reads its page index, video URL
 * and autoplay flag from arguments, builds a player with a controller and overlay components, and
 * feeds playback progress and errors into the activity-scoped VideoPunchViewModel. The fragment
 * registers itself with that shared model once its view exists, so the model can pause it when
 * another page becomes active, and it unregisters when the view is destroyed. A playing flag
 * passes from onPause to onStop, which turns it into a resume flag used by the next onResume; a
 * tab-switch stop clears both flags.
 */
package com.melberix.lunar.sdk.screenrecorder.guide

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import cn.melberix.mediaplayer.core.player.CMVideoView
import cn.melberix.mediaplayer.ui.StandardVideoController
import cn.melberix.mediaplayer.ui.component.ErrorViewV2
import cn.melberix.mediaplayer.ui.component.GestureView
import cn.melberix.mediaplayer.ui.component.PrepareView
import com.melberix.lunar.sdk.screenrecorder.view.ScreenRecordControlV2View

class VideoPunchVideoGuideFragment : Fragment(), VideoPunchGuidePageMedia {

    /**
     * Falls back to 0 when arguments are missing; the view model compares this value with the
     * active index to decide which pages to stop.
     */
    override fun getAdapterPageIndex(): Int = arguments?.getInt(ARG_ADAPTER_INDEX) ?: 0

    /**
     * Scoped to the host activity, so every guide page in the pager shares one instance, with its
     * progress, business ids and media registry.
     */
    val viewModel: VideoPunchViewModel by activityViewModels()

    private var videoView: CMVideoView? = null
    private var videoUrl: String = ""
    private var autoPlay = false

    /** onPause 时若正在播放则为 true，并暂停视频 */
    private var wasPlayingWhenPaused = false

    /** 播放出错时上报资源异常并切换为白色背景，其余状态使用黑色背景 */
    private val stateListener = object : CMVideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            // State -1 is the only value that switches to white and reports an error; every other
            // state resets the background to black, so a later successful replay restores it.
            if (playState == -1) {
                videoView?.setPlayerBackgroundColor(Color.WHITE)
                viewModel.reportHomeworkVideoGuidanceError("video")
            } else {
                videoView?.setPlayerBackgroundColor(Color.BLACK)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_record_video_punch_video_guide_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the player is bound, so stopPlaybackExcept can reach this page even if
        // binding returns early.
        viewModel.registerMedia(this)
        videoUrl = arguments?.getString(ARG_VIDEO) ?: ""
        videoView = view.findViewById(R.id.videoView)
        autoPlay = arguments?.getBoolean(ARG_AUTOPLAY_ONCE) ?: false
        bindOrReloadVideo()
    }

    /**
     * Does nothing when the view is gone, the URL is blank or the fragment has no context;
     * otherwise it rebuilds the controller, sets the URL, and starts playback only when the
     * autoplay argument was true.
     */
    fun bindOrReloadVideo() {
        val vv = videoView ?: return
        if (videoUrl.isBlank()) return
        val ctx = context ?: return
        // Removing first keeps a single copy of the listener when this method runs more than once
        // on the same view.
        vv.removeOnStateChangeListener(stateListener)
        vv.addOnStateChangeListener(stateListener)
        val controller = object : StandardVideoController(ctx) {
            override fun setProgress(duration: Int, position: Int) {
                // Skips zero, negative or overshooting positions, which also avoids dividing by a
                // zero duration; e.g. position 30000 of duration 60000 stores 0.5, so stored
                // progress stays within (0, 1].
                if (position <= 0 || position > duration) return
                if (vv.isPlaying) {
                    viewModel.updateProgress(position.toFloat() / duration)
                }
            }
        }
        val controlViewV2 = ScreenRecordControlV2View(
            context = ctx,
        ).apply {
            // Replay reports an explicit progress of 0 instead of the model's default current
            // percentage.
            onReplayCallback = {
                viewModel.reportHomeworkVideoGuidanceClick("replay", 0)
            }
        }
        controller.addControlComponent(
            ErrorViewV2(ctx).apply {
                setCornerRadius(0f)
                setText("资源异常，无法正常显示")
            },
            controlViewV2,
            GestureView(ctx),
            PrepareView(ctx),
        )
        vv.setVideoController(controller)
        vv.setScreenScaleType(0)
        vv.setUrl(videoUrl)
        if (autoPlay) vv.start()
    }

    override fun onPause() {
        val vv = videoView
        // Captured before pausing, since isPlaying turns false afterwards; onStop reads this flag.
        wasPlayingWhenPaused = vv?.isPlaying == true
        if (wasPlayingWhenPaused) {
            videoView?.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Only onStop sets this flag, so a pause followed directly by a resume, with no stop
        // between them, does not restart the video here.
        if (shouldResumeVideoAfterFullStop) {
            shouldResumeVideoAfterFullStop = false
            runCatching { videoView?.resume() }
        }
    }

    /** onStop 前处于播放状态时为 true，onResume 再续播 */
    private var shouldResumeVideoAfterFullStop = false

    override fun onStop() {
        // 暂停前正在播放，则标记为回到前台时续播
        if (wasPlayingWhenPaused) {
            shouldResumeVideoAfterFullStop = true
        }
        // Cleared so a stale value cannot carry into the next pause and stop cycle.
        wasPlayingWhenPaused = false
        super.onStop()
    }

    override fun stopPlaybackFromTabSwitch() {
        // 切 Tab 停播后，后续进页不应自动播放
        shouldResumeVideoAfterFullStop = false
        wasPlayingWhenPaused = false
        runCatching { videoView?.pause() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered so the shared model no longer calls stopPlaybackFromTabSwitch on a fragment
        // whose player is about to be released.
        viewModel.unregisterMedia(this)
        runCatching {
            videoView?.removeOnStateChangeListener(stateListener)
            videoView?.release()
        }
        // With the reference gone, later calls to bindOrReloadVideo or stopPlaybackFromTabSwitch
        // do nothing until a new view is created.
        videoView = null
    }

    companion object {
        private const val ARG_ADAPTER_INDEX = "adapter_index"
        private const val ARG_VIDEO = "video"
        private const val ARG_AUTOPLAY_ONCE = "autoplay_once"

        /**
         * Values go into arguments rather than fields so they survive fragment recreation; the
         * autoplay flag is read again on every onViewCreated.
         */
        fun newInstance(
            adapterIndex: Int,
            videoGuideUrl: String,
            autoPlayOnce: Boolean,
        ): VideoPunchVideoGuideFragment {
            return VideoPunchVideoGuideFragment().apply {
                arguments = bundleOf(
                    ARG_ADAPTER_INDEX to adapterIndex,
                    ARG_VIDEO to videoGuideUrl,
                    ARG_AUTOPLAY_ONCE to autoPlayOnce,
                )
            }
        }
    }
}
