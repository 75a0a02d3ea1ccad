/*
 * The bottom control bar of a player. The ControlWrapper from attach drives it through
 * onPlayStateChanged, setProgress and onVisibilityChanged. Play and pause go back through the
 * wrapper and its optional listener. A seek-bar drag sets isDragging and stops progress updates
 * and fade-out, so the thumb follows the finger. When the drag is released it seeks, then restarts
 * both.
 */
package com.melberix.lunar.fragment.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import com.melberix.lunar.R
import java.util.Locale

/**
 * 录播课视频的底部控制条：播放 / 暂停、进度拖动、时间，已学完的视频带“已学”标记，
 * 获得星星时播放星星动画
 */
class NormalVodControlView(context: Context) : FrameLayout(context), IControlComponent,
    SeekBar.OnSeekBarChangeListener {

    private var controlWrapper: ControlWrapper? = null
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; setProgress ignores updates while
     * it is set.
     */
    private var isDragging = false
    private val bottomContainer: View
    private val ivPlay: ImageView
    private val seekBar: SeekBar
    private val tvCurrTime: TextView
    private val tvTotalTime: TextView
    private val tvStudyTag: TextView
    private val ivStar: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.normal_vod_control_view, this, true)
        // The whole bar stays hidden until play state 3 makes it visible.
        visibility = GONE
        bottomContainer = findViewById(R.id.ll_vod_bottom)
        ivPlay = findViewById(R.id.iv_vod_play)
        seekBar = findViewById(R.id.sb_vod_progress)
        tvCurrTime = findViewById(R.id.tv_vod_curr_time)
        tvTotalTime = findViewById(R.id.tv_vod_total_time)
        tvStudyTag = findViewById(R.id.tv_vod_study_tag)
        ivStar = findViewById(R.id.iv_vod_star)
        ivPlay.setOnClickListener {
            val wrapper = controlWrapper ?: return@setOnClickListener
            // The Boolean from togglePlay decides whether the host's listener hears a resume or a
            // pause.
            if (wrapper.togglePlay()) {
                wrapper.mOnVideoPlayControlListener?.onResumePlay(true)
            } else {
                wrapper.mOnVideoPlayControlListener?.onPausePlay(true)
            }
        }
        seekBar.setOnSeekBarChangeListener(this)
    }

    /** 已学完（学习记录已上报）时显示“已学” */
    fun setStudyTag(studied: Boolean) {
        tvStudyTag.visibility = if (studied) VISIBLE else GONE
    }

    /** 获得星星时的动画 */
    fun doStarAnim() {
        ivStar.visibility = VISIBLE
        ivStar.scaleX = 0.3f
        ivStar.scaleY = 0.3f
        ivStar.alpha = 1f
        // Scales the star up from 0.3 to 1.2 over 400 ms, then fades it out over 400 ms and hides
        // it. Scale and alpha are reset first, so a repeated call starts from the same look.
        ivStar.animate().scaleX(1.2f).scaleY(1.2f).setDuration(400).withEndAction {
            ivStar.animate().alpha(0f).setDuration(400).withEndAction { ivStar.visibility = GONE }.start()
        }.start()
    }

    /** 显示控制条（稍后自动隐藏） */
    fun showController() {
        controlWrapper?.show()
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        bottomContainer.visibility = if (isVisible) VISIBLE else GONE
        anim?.let { bottomContainer.startAnimation(it) }
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // These states also reset both progress values to 0, so the next playback starts on an
            // empty bar.
            0, 5 -> {
                visibility = GONE
                seekBar.progress = 0
                seekBar.secondaryProgress = 0
            }
            -1, 1, 2, 8 -> visibility = GONE
            3 -> {
                ivPlay.isSelected = true
                // The bar becomes visible, but its bottom container follows the wrapper's showing
                // state, so a hidden controller stays hidden.
                bottomContainer.visibility = if (controlWrapper?.isShowing() == true) VISIBLE else GONE
                visibility = VISIBLE
                controlWrapper?.startProgress()
            }
            4 -> ivPlay.isSelected = false
            // Syncs the play button with what the player actually reports.
            6, 7 -> ivPlay.isSelected = controlWrapper?.isPlaying() == true
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {
        if (isDragging) return
        // A duration of 0 or less disables seeking and leaves progress alone, which also avoids
        // dividing by zero.
        if (duration > 0) {
            seekBar.isEnabled = true
            // Computed in double so position × max cannot overflow Int. For example, position
            // 30000 with duration 120000 and max 100 gives 25.
            seekBar.progress = (position * 1.0 / duration * seekBar.max).toInt()
        } else {
            seekBar.isEnabled = false
        }
        // Both times are still written when the duration is unknown.
        tvTotalTime.text = formatTime(duration.toLong())
        tvCurrTime.text = formatTime(position.toLong())
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the bottom container and unlocking shows it, with no animation.
        onVisibilityChanged(!isLocked, null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        val duration = controlWrapper?.getDuration() ?: return
        // Previews the target time during a drag, computed in Long. For example, duration 120000,
        // progress 25 and max 100 give 30000, which shows as "00:30".
        tvCurrTime.text = formatTime(duration * progress / seekBar.max)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        isDragging = true
        controlWrapper?.stopProgress()
        controlWrapper?.stopFadeOut()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val duration = controlWrapper?.getDuration() ?: 0L
        controlWrapper?.seekTo(duration * seekBar.progress / seekBar.max)
        // Cleared only after seekTo, so the first progress update after the restart shows the new
        // position.
        isDragging = false
        controlWrapper?.startProgress()
        controlWrapper?.startFadeOut()
    }

    private fun formatTime(ms: Long): String {
        // Minutes do not wrap at 60: 3725000 ms gives "62:05". Locale.ROOT keeps the digits ASCII.
        val total = ms / 1000
        return String.format(Locale.ROOT, "%02d:%02d", total / 60, total % 60)
    }
}
