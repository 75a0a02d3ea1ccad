/*
 * Shows a bottom control bar with a play/pause toggle, replay button, seek bar and time label over
 * a video player, driven by the player through its IControlComponent callbacks. attach stores the
 * ControlWrapper, which every button and seek action calls back into. onPlayStateChanged records
 * the state code that onVisibilityChanged, setProgress and the seek listener then consult.
 * setProgress caches the video length while playing, and the seek math, time label and
 * getVideoMaxDurationSecond all use that cached length. While the user drags, isDragging makes
 * setProgress return early, and progress updates and auto-hide stay stopped until release.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.util.click

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils
import com.melberix.utils.util.isPadDevice

/**
 * 自定义摄像头预览视频控制层
 */
class IMCameraVideoControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private var clPlayerBottom: ConstraintLayout? = null
    private var sbPlayer: SeekBar? = null
    private var ivPlayStatus: ImageView? = null
    private var tvTime: TextView? = null
    private var ivReplay: ImageView? = null


    private var controlWrapper: ControlWrapper? = null
    private var currentPlayState = 0// 播放器状态
    /**
     * Cached video length, written only by setProgress while the state is 3 and the reported
     * duration is positive; 0 means not yet known.
     */
    private var videoDuration = 0
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, setProgress ignores player
     * updates so the thumb stays under the finger.
     */
    private var isDragging = false

    // 控制栏显示状态变化的回调
    var onControlViewStateCallback: ((Boolean) -> Unit)? = null

    init {
        // The whole layer starts hidden and only becomes visible when the state changes to 3.
        this.visibility = View.GONE
        LayoutInflater.from(context)
            .inflate(
                if (isPadDevice(context)) {
                    R.layout.im_view_camera_preview_video_control_pad
                } else {
                    R.layout.im_view_camera_preview_video_control
                }, this, true
            )
        // Both layout variants must contain the IDs looked up here; every later use of these
        // fields is null-safe, so a missing view is skipped rather than crashing.
        findViews()
        initViews()
    }

    private fun findViews() {
        clPlayerBottom = findViewById(R.id.clPlayerBottom)
        sbPlayer = findViewById(R.id.sbPlayer)
        ivPlayStatus = findViewById(R.id.ivPlayStatus)
        tvTime = findViewById(R.id.tvTime)
        ivReplay = findViewById(R.id.ivReplay)
    }

    private fun initViews() {
        // Clicks do nothing until attach has supplied a ControlWrapper.
        ivPlayStatus?.click { controlWrapper?.togglePlay() }
        ivReplay?.click { controlWrapper?.replay(true) }
        sbPlayer?.let { seekBar ->
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags update the label here, because setProgress already sets the
                    // label for player-driven progress.
                    if (!fromUser) return
                    this@IMCameraVideoControlView.sbPlayer?.let {
                        // The cached length is preferred; if it is unknown, the wrapper's duration
                        // is used, and 0 if there is no wrapper.
                        val duration = if (videoDuration > 0) {
                            videoDuration.toLong()
                        } else {
                            controlWrapper?.duration ?: 0L
                        }
                        // Multiplying in Long before dividing keeps precision, e.g. duration
                        // 20000, progress 250, max 1000 gives 5000.
                        val newPosition = duration * progress / it.max
                        setPlayerTime((newPosition).toInt())
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    isDragging = true
                    // Stopping progress updates and the fade-out keeps the thumb from jumping and
                    // the bar from hiding mid-drag.
                    controlWrapper?.stopProgress()
                    controlWrapper?.stopFadeOut()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    this@IMCameraVideoControlView.sbPlayer?.let {
                        val duration = if (videoDuration > 0) {
                            videoDuration.toLong()
                        } else {
                            controlWrapper?.duration ?: 0L
                        }
                        val newPosition = duration * (seekBar?.progress ?: 0) / it.max
                        // After completion (state 5), playback is restarted first so the seek that
                        // follows applies to the restarted video.
                        if (currentPlayState == 5) {
                            controlWrapper?.replay(true)
                        }
                        controlWrapper?.seekTo(newPosition)
                        // Dragging is cleared only after the seek, so that progress updates resume
                        // from the new position.
                        isDragging = false
                        controlWrapper?.startProgress()
                        controlWrapper?.startFadeOut()
                    }
                }
            })
        }
    }


    private fun setPlayerTime(currentTime: Int) {
        // The total comes from videoDuration, so it reads as zero until a length has been cached.
        tvTime?.text = "${PlayerUtils.stringForTime(currentTime.toLong())} / ${PlayerUtils.stringForTime(videoDuration.toLong())}"
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    /**
     * 控制控制栏
     *
     * @param isVisible 控制器是否可见
     * @param anim      显示隐藏动画
     */
    override fun onVisibilityChanged(
        isVisible: Boolean,
        anim: android.view.animation.Animation?
    ) {
        // While paused with the bar already showing, both show and hide requests are ignored and
        // the callback is not fired.
        if (currentPlayState == 4
            && clPlayerBottom?.isVisible == true
        ) {
            //如果是暂停状态的话，播放器控制层一直显示，不处理
            return
        }
        clPlayerBottom?.visibility = if (isVisible) View.VISIBLE else View.GONE
        anim?.let {
            // The animation runs on the bottom bar only, not on the whole layer.
            clPlayerBottom?.startAnimation(it)
        }
        onControlViewStateCallback?.invoke(isVisible)
    }

    /**
     * 播放状态改变
     *
     * @param playState [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_ERROR]  //-1播放错误
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_IDLE]  //0播放未开始
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_PREPARING]  //1播放准备中
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_PREPARED] //2播放准备就绪
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_PLAYING]  //3正在播放
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_PAUSED] //4暂停播放
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_PLAYBACK_COMPLETED]  //5播放\完成
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_BUFFERING]  //6正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放)
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_BUFFERED]  //7缓冲完毕
     * [cn.melberix.mediaplayer.core.player.CMVideoView.STATE_BASE_COMPLETED]  //8当前视频播放完成，但还有下一视频
     */
    override fun onPlayStateChanged(playState: Int) {
        currentPlayState = playState
        // The replay button is visible only in the completed state.
        ivReplay?.isVisible = playState == 5
        when (playState) {
            -1, 1, 2, 8 -> {
                // The error, preparing, prepared and next-video states hide the whole layer.
                this.visibility = View.GONE
            }
            6, 7 -> {
                // During buffering the icon follows the wrapper's actual playing flag, since
                // buffering can occur while playing.
                ivPlayStatus?.isSelected = controlWrapper?.isPlaying == true
            }
            3 -> {
                ivPlayStatus?.isSelected = true
                clPlayerBottom?.visibility = View.VISIBLE
                onControlViewStateCallback?.invoke(true)
                // State 3 is the only state that shows the whole layer and starts progress
                // updates.
                this.visibility = View.VISIBLE
                controlWrapper?.startProgress()
            }
            4 -> {
                ivPlayStatus?.isSelected = false
            }
            0, 5 -> {//未开始或播放完成
                ivPlayStatus?.isSelected = false
                // The bar is shown with the seek bar filled, but the layer's own visibility is
                // left unchanged.
                clPlayerBottom?.visibility = View.VISIBLE
                sbPlayer?.progress = sbPlayer?.max ?: 0
                onControlViewStateCallback?.invoke(true)
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    /**
     * 设置播放进度
     */
    override fun setProgress(duration: Int, position: Int) {
        // Returning early on zero means the division below never sees a zero duration.
        if (duration == 0) return
        if (isDragging) {
            return
        }
        // In state 5 the position is pinned to the cached length so the label reads full/full.
        val newPosition = when (currentPlayState) {
            3 -> { // 正在播放
                if (duration > 0) {
                    videoDuration = duration
                }
                position
            }
            5 -> { // 播放完成
                (videoDuration)
            }
            else -> position
        }
        sbPlayer?.let {
            // Seeking is disabled until a length has been cached, e.g. before the first update in
            // state 3.
            if (videoDuration > 0) {
                it.isEnabled = true
                // Example: position 5000, duration 20000 and max 1000 give 0.25 * 1000 = 250.
                val pos = (newPosition * 1.0 / duration * it.max).toInt()
                it.progress = pos
            } else {
                it.isEnabled = false
            }
            val percent = controlWrapper?.bufferedPercentage ?: 0
            // Below 95 the percentage is scaled by 10, e.g. 40 becomes a secondary progress of
            // 400.
            if (percent >= 95) { //缓冲达到95%及以上时直接显示满进度
                it.secondaryProgress = it.max
            } else {
                it.secondaryProgress = percent * 10
            }
        }
        setPlayerTime(newPosition)
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the bar and unlocking shows it, without animation, and the paused guard in
        // onVisibilityChanged still applies.
        onVisibilityChanged(!isLocked, null)
    }

    /**
     * Rounds to the nearest whole unit, e.g. 2499 gives 2 and 2500 gives 3; returns null while the
     * length is unknown.
     */
    fun getVideoMaxDurationSecond(): Int? {
        return if (videoDuration <= 0) {
            null
        } else {
            ((videoDuration / 1000f) + 0.5f).toInt()
        }
    }

}
