/*
 * A bottom control bar for the media player with a play/pause button, a seek bar and time labels.
 * Once attach supplies the ControlWrapper, it is driven by IControlComponent callbacks. Play state
 * changes decide whether the bar shows and how the button looks. setProgress pushes position
 * updates, which are ignored while the user drags. A drag pauses progress and fade-out on start,
 * then seeks and restarts both on release, recording the furthest dragged position for
 * getMaxViewPercent.
 */
package cn.melberix.ui.tasktip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.SeekBar
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.databinding.TtViewTipVideoCtrlBinding
import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import java.util.Locale

class TipVideoCtrlView @JvmOverloads
constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defAttr: Int = 0,
) : FrameLayout(context, attributeSet, defAttr), IControlComponent, SeekBar.OnSeekBarChangeListener {

    private var binding: TtViewTipVideoCtrlBinding? = null
    private var mControlWrapper: ControlWrapper? = null

    /** 是否显示底部的Seekbar */
    private var mIsShowBottomProgress = true

    /**
     * 是否正在拖动SeekBar
     */
    private var mIsDragging = false

    var iPlayClickListener: IPlayClickListener? = null

    // mDuration starts at 1 and only changes to a positive duration, so getMaxViewPercent never
    // divides by zero.
    private var mDuration = 1
    // Only user drags raise mMaxPosition, and it never decreases.
    private var mMaxPosition = 0

    init {
        visibility = GONE
        clipChildren = false
        binding = TtViewTipVideoCtrlBinding.inflate(LayoutInflater.from(context), this)
        binding?.ivPlay?.setOnClickListener {
            mControlWrapper?.togglePlay()
            // isPlaying is read after togglePlay, so the listener gets the state as it stands
            // right after the toggle.
            iPlayClickListener?.togglePlay(mControlWrapper?.isPlaying() == true)
        }
        binding?.sbSeekBar?.setOnSeekBarChangeListener(this)
    }

    override fun getView(): View {
        return this
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    // Only the bottom container animates and changes visibility; this view's own visibility is
    // untouched.
    override fun onVisibilityChanged(isVisible: Boolean, animation: Animation?) {
        binding?.clBottomContainer?.apply {
            if (isVisible) {
                if (animation != null && binding != null) {
                    binding?.clBottomContainer?.startAnimation(animation)
                }
                visibility = VISIBLE
            } else {
                if (animation != null && binding != null) {
                    binding?.clBottomContainer?.startAnimation(animation)
                }
                visibility = GONE
            }
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            -1, 1, 2, 8 -> {
                this.visibility = GONE
            }
            // States 0 and 5 also clear both progress tracks, so a later start begins from an
            // empty bar.
            0, 5 -> {
                this.visibility = GONE
                binding?.sbSeekBar?.progress = 0
                binding?.sbSeekBar?.secondaryProgress = 0
            }
            3 -> {
                binding?.ivPlay?.isSelected = true
                // The bottom bar shows only when mIsShowBottomProgress is set and the wrapper
                // reports its controls as showing.
                binding?.clBottomContainer?.visibility = if (mIsShowBottomProgress) {
                    if (mControlWrapper?.isShowing() == true) {
                        VISIBLE
                    } else {
                        GONE
                    }
                } else {
                    GONE
                }
                this.visibility = VISIBLE
                mControlWrapper?.startProgress()
            }
            4 -> {
                binding?.ivPlay?.isSelected = false
            }
            6, 7 -> {
                binding?.ivPlay?.isSelected = mControlWrapper?.isPlaying() == true
            }
        }
    }

    override fun setProgress(duration: Int, position: Int) {
        // Skipping updates during a drag keeps the player's position from pulling the thumb away
        // from the user's finger.
        if (mIsDragging) {
            return;
        }
        if (mControlWrapper?.isPlaying() == true) {
            if (duration > 0) {
                mDuration = duration
            }
            binding?.sbSeekBar?.apply {
                if (duration > 0) {
                    isEnabled = true
                    // Position is scaled to the bar's max: position 30000 of duration 120000 with
                    // max 1000 gives 250.
                    progress = (position * 1.0f / duration * max).toInt()
                } else {
                    isEnabled = false
                }
                mControlWrapper?.bufferedPercentage?.apply {
                    // A buffered percentage of 95 or more fills the secondary track; below that it
                    // is multiplied by 10, so 40 gives 400.
                    if (this >= 95) {
                        secondaryProgress = max
                    } else {
                        secondaryProgress = this * 10
                    }
                }
                binding?.tvCurrTime?.text = stringForTime(position.toLong())
                binding?.tvTotalTime?.text = String.format(
                    context.getString(R.string.tt_video_duration),
                    stringForTime(duration.toLong())
                )
            }
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the bottom container and unlocking shows it, with no animation.
        onVisibilityChanged(!isLocked, null)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            return;
        }

        binding?.sbSeekBar?.apply {
            mControlWrapper?.apply {
                // Thumb progress maps back to milliseconds, multiplying before dividing to keep
                // precision: progress 500 of max 1000 on duration 60000 gives 30000.
                val newPosition = (duration * progress) / max
                if (newPosition > mMaxPosition) {
                    mMaxPosition = newPosition.toInt()
                }
                // Only the time label follows the drag; the seek itself waits for
                // onStopTrackingTouch.
                binding?.tvCurrTime?.text = stringForTime(newPosition)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        mIsDragging = true
        // Stopping progress and fade-out keeps updates from moving the thumb and the controls from
        // hiding mid-drag.
        mControlWrapper?.stopProgress()
        mControlWrapper?.stopFadeOut()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.let {
            binding?.sbSeekBar?.apply {
                mControlWrapper?.apply {
                    val newPosition = (duration * seekBar.progress) / max
                    seekTo(newPosition.toLong())
                    // Dragging is cleared only after seekTo, so the next setProgress reflects the
                    // new position.
                    mIsDragging = false
                    mControlWrapper?.startProgress()
                    mControlWrapper?.startFadeOut()
                }
            }
        }
    }

    fun getMaxViewPercent(): Float {
        // Gives the ratio of the furthest dragged position to the last positive duration: 45000
        // over 90000 gives 0.5.
        return mMaxPosition * 1.0f / mDuration * 1.0f
    }

    fun stringForTime(timeMs: Long): String {
        // Adding 0.5 s before truncating rounds to the nearest second, so 59600 ms becomes 60 and
        // shows as 01:00; negative times clamp to 0.
        val totalSeconds = ((if (timeMs < 0) 0L else timeMs) * 1.0f / 1000 + 0.5f).toInt()
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        // Hours appear only when nonzero: 3725000 ms gives 1:02:05.
        return if (hours > 0) {
            String.format(
                Locale.getDefault(), "%d:%02d:%02d",
                hours, minutes, seconds
            )
        } else {
            String.format(
                Locale.getDefault(), "%02d:%02d",
                minutes, seconds
            )
        }
    }

    override fun isShowBackButton(shouldShow: Boolean) {
    }

    interface IPlayClickListener {
        fun togglePlay(isPlaying: Boolean)
    }
}
