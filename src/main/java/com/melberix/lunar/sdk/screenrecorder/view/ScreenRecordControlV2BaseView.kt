/*
 * Drives a video player's control overlay: it inflates a layout holding a seek bar, play and
 * replay buttons, time labels, a thin bottom progress bar and a message label, and passes user
 * actions to the attached ControlWrapper. The wrapper must be attached through attach before taps
 * or seeks have any effect, because every call goes through the nullable mControlWrapper. Player
 * callbacks arrive through onPlayStateChanged and setProgress. onPlayStateChanged records
 * currentPlayState, and setProgress stores the duration and the furthest position reached.
 * onVisibilityChanged and setProgress both read that stored state. Shows and hides of the bottom
 * bar are reported to onControlViewStateCallback.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.player.VideoViewManager
import cn.melberix.mediaplayer.core.util.PlayerUtils

import com.melberix.interact_video.utils.click
import com.melberix.lunar.view.FontTextView

/**
 * Subclasses may replace layoutId, but the layout must contain every id looked up in init, or the
 * matching field stays null and its feature does nothing. layoutId is read during this class's
 * init, before any subclass init runs, so an override must not depend on subclass fields.
 */
open class ScreenRecordControlV2BaseView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    var mControlWrapper: ControlWrapper? = null

    private var mDuration = 0 // 视频总时长
    /**
     * Furthest position in milliseconds that the user has dragged to or playback has reached. It
     * only grows, and getMaxViewPercent divides it by mDuration.
     */
    var mMaxPosition = 0 // 可点击的最大时长

    // 当前播放状态
    var currentPlayState: Int = 0

    /**
     * 是否正在拖动seekbar
     */
    private var mIsDragging = false

    /**
     * 是否显示底部进度条。默认显示
     */
    private var mIsShowBottomProgress = true

    /**
     * When true, the next change into state 3 toggles the wrapper's show state and may show the
     * mobile network message. The flag is then cleared, so this happens once.
     */
    var isFirstStartPlay = true

    var onControlViewStateCallback: ((isControllerViewShow: Boolean) -> Unit)? = null

    var onReplayCallback: (() -> Unit)? = null

    protected var mBottomContainer: ConstraintLayout? = null
    protected var mVideoProgress: SeekBar? = null
    protected var mPlayButton: ImageView? = null
    protected var mCurrTime: FontTextView? = null
    protected var mTotalTime: FontTextView? = null
    protected var mBottomProgress: ProgressBar? = null
    protected var mMessage: FontTextView? = null
    protected var mReplay: ImageView? = null

    open val layoutId: Int
        get() = R.layout.lunar_video_screen_recorder_control_view

    /**
     * The view starts hidden, and onPlayStateChanged makes it visible only on state 3.
     */
    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(layoutId, this, true)
        mBottomContainer = findViewById(R.id.bottom_constraint)
        mVideoProgress = findViewById(R.id.seekBar)
        mPlayButton = findViewById(R.id.play_button)
        mCurrTime = findViewById(R.id.curr_time)
        mTotalTime = findViewById(R.id.total_time)
        mBottomProgress = findViewById(R.id.video_progress)
        mMessage = findViewById(R.id.tv_message)
        mReplay = findViewById(R.id.replay)
        // The result of togglePlay decides the listener call: true is reported as a resume,
        // anything else as a pause.
        mPlayButton?.click {
            if (mControlWrapper?.togglePlay() == true) {
                mControlWrapper?.mOnVideoPlayControlListener?.onResumePlay(true)
            } else {
                mControlWrapper?.mOnVideoPlayControlListener?.onPausePlay(true)
            }
        }
        mVideoProgress?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Updates made by setProgress are ignored, so they do not move the time label or
                // mMaxPosition.
                if (!fromUser) {
                    return
                }
                val progressView = mVideoProgress ?: return
                val duration: Long = if (mDuration <= 0) {
                    mControlWrapper?.duration ?: 0L
                } else {
                    mDuration.toLong()
                }
                // Multiplying before dividing keeps precision in Long arithmetic. For example,
                // duration 60000, progress 500 and max 1000 give position 30000.
                val newPosition: Long = duration * progress / progressView.max
                // Dragging forward raises mMaxPosition before the seek is committed.
                if (newPosition > mMaxPosition) {
                    mMaxPosition = newPosition.toInt()
                }
                mCurrTime?.text = PlayerUtils.stringForTime(newPosition)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // While dragging, setProgress returns early, and the wrapper's progress updates
                // and fade-out are stopped, so the thumb is not pulled back and the bar is not
                // hidden. onStopTrackingTouch restarts both.
                mIsDragging = true
                mControlWrapper?.stopProgress()
                mControlWrapper?.stopFadeOut()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progressView = mVideoProgress ?: return
                val duration = if (mDuration <= 0) mControlWrapper?.duration ?: 0L else mDuration.toLong()
                // Falls back to the wrapper's duration when none has been stored yet.
                val newPosition: Long = duration * seekBar?.progress!! / progressView.max
                // Goes through the open seekTo so that a subclass can change how seeking works.
                seekTo(newPosition)
                mIsDragging = false
                mControlWrapper?.startProgress()
                mControlWrapper?.startFadeOut()
            }
        })
        mReplay?.click {
            onReplayCallback?.invoke()
            mControlWrapper?.replay(true)
        }
    }

    open fun seekTo(newPosition: Long) {
        mControlWrapper?.seekTo(newPosition)
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View {
        return this
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // 暂停(状态 4)且控制栏已显示时不再切换
        if (currentPlayState == 4 && mBottomContainer?.visibility == View.VISIBLE) {
            return
        }
        if (isVisible) {
            mBottomContainer?.visibility = View.VISIBLE
            if (anim != null) {
                mBottomContainer?.startAnimation(anim)
            }
            onControlViewStateCallback?.invoke(true)
            if (mIsShowBottomProgress) {
                // When mIsShowBottomProgress is set, the thin bottom bar and the full bottom
                // container are shown one at a time, never together.
                mBottomProgress?.visibility = View.GONE
            }
        } else {
            mBottomContainer?.visibility = View.GONE
            if (anim != null) {
                mBottomContainer?.startAnimation(anim)
            }
            onControlViewStateCallback?.invoke(false)
            if (mIsShowBottomProgress) {
                mBottomProgress?.visibility = View.VISIBLE
                val animAlpha = AlphaAnimation(0f, 1f)
                animAlpha.duration = 300
                mBottomProgress?.startAnimation(animAlpha)
            }
            // Hiding the controls also dismisses the message label.
            if (mMessage?.visibility != View.GONE) {
                mMessage?.visibility = View.GONE
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun onPlayStateChanged(playState: Int) {
        currentPlayState = playState
        // The replay button is hidden on every state change and shown again only for state 5.
        mReplay?.visibility = View.GONE
        when (playState) {
            -1, 1, 2, 8 -> visibility = View.GONE
            0, 5 -> {
                // 状态 5 为播放完成,显示重播按钮
                if (playState == 5) {
                    mReplay?.visibility = View.VISIBLE
                }
                mPlayButton?.isSelected = false
                // 视频播放完成后,保持 ControlView 的可见性
                mBottomProgress?.visibility = View.GONE
                mBottomContainer?.visibility = View.VISIBLE
                onControlViewStateCallback?.invoke(true)
                // Fills the seek bar to its maximum in both state 0 and state 5.
                mVideoProgress?.let { it.progress = it.max }
            }
            3 -> {
                mPlayButton?.isSelected = true
                if (mIsShowBottomProgress) {
                    if (mControlWrapper?.isShowing == true) {
                        mBottomProgress?.visibility = View.GONE
                        mBottomContainer?.visibility = View.VISIBLE
                        onControlViewStateCallback?.invoke(true)
                    } else {
                        mBottomContainer?.visibility = View.GONE
                        mBottomProgress?.visibility = View.VISIBLE
                        onControlViewStateCallback?.invoke(false)
                    }
                } else {
                    mBottomContainer?.visibility = View.VISIBLE
                    onControlViewStateCallback?.invoke(true)
                }
                if (isFirstStartPlay) {
                    // 第一次播放,且网络环境为移动网络,给出流量提示
                    mControlWrapper?.toggleShowState()
                    if (PlayerUtils.getNetworkType(context) == 4
                        && !VideoViewManager.instance().playOnMobileNetwork()
                    ) {
                        mMessage?.visibility = View.VISIBLE
                        VideoViewManager.instance().setPlayOnMobileNetwork(true)
                    }
                    isFirstStartPlay = false
                }
                // State 3 is the only case that makes the whole view visible and restarts the
                // wrapper's progress updates.
                visibility = View.VISIBLE
                mControlWrapper?.startProgress()
            }
            4 -> {
                mPlayButton?.isSelected = false
            }
            6, 7 -> {
                mPlayButton?.isSelected = mControlWrapper?.isPlaying == true
                mMessage?.visibility = View.GONE
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {
        // A zero duration or an active drag leaves both labels and both bars unchanged.
        if (duration == 0) {
            return
        }
        if (mIsDragging) {
            return
        }
        var tempPosition = position
        // In state 5 the position is replaced by the stored mDuration, so the bar and label show
        // the end. mDuration is only updated in state 3, so it holds the last duration seen during
        // playback.
        if (currentPlayState == 5) {
            tempPosition = mDuration
        } else if (currentPlayState == 3) {
            if (duration > 0) {
                mDuration = duration
            }
        }
        if (tempPosition > mMaxPosition) {
            mMaxPosition = tempPosition
        }
        val progressView = mVideoProgress
        if (progressView != null) {
            if (mDuration > 0) {
                progressView.isEnabled = true
                // Uses the duration passed in, not mDuration. For example, position 15000 of 60000
                // with max 1000 gives 250.
                val pos = 1.0 * tempPosition / duration * progressView.max
                mVideoProgress?.progress = pos.toInt()
                mBottomProgress?.progress = pos.toInt()
            } else {
                progressView.isEnabled = false
            }
            // A buffered percent of 95 or more fills the secondary progress to max. Below that it
            // is the percent times ten, so 40 gives 400.
            val percent = mControlWrapper?.bufferedPercentage ?: 0
            if (percent >= 95) { // 解决缓冲进度不能100%问题
                progressView.secondaryProgress = progressView.max
                mBottomProgress?.let { it.secondaryProgress = it.max }
            } else {
                progressView.secondaryProgress = percent * 10
                mBottomProgress?.secondaryProgress = percent * 10
            }
        }
        mTotalTime?.text = String.format(resources.getString(R.string.duration_second), PlayerUtils.stringForTime(mDuration.toLong()))
        mCurrTime?.text = PlayerUtils.stringForTime(tempPosition.toLong())
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the controls and unlocking shows them, with no animation.
        onVisibilityChanged(!isLocked, null)
    }

    /**
     * 是否在底部显示常驻的进度条
     */
    fun showBottomProgress(isShow: Boolean) {
        // Only onVisibilityChanged and the state 3 branch read this flag, so changing it does not
        // update views already on screen.
        mIsShowBottomProgress = isShow
    }

    override fun isShowBackButton(show: Boolean) {}

    /**
     * Fraction of the video reached. For example, mMaxPosition 30000 over mDuration 60000 gives
     * 0.5.
     */
    fun getMaxViewPercent(): Float {
        return mMaxPosition * 1f / mDuration
    }

    fun getVideoMaxDurationSecond(): Int {
        // Rounds milliseconds to the nearest second: 61500 gives 62 and 61400 gives 61. Returns 0
        // when no duration has been stored yet.
        return if (mDuration == 0) 0 else (mDuration / 1000f + 0.5f).toInt()
    }
}
