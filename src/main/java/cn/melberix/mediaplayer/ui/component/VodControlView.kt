/*
 * Drives the bottom control bar from the controller's events. Play-state changes set visibility
 * and the play button's selected state. setProgress fills the seek bar, the thin bottom line and
 * both time labels, and visibility and lock events swap the full bar for the thin line. User drags
 * go through the SeekBar listener methods, which hold progress updates and auto-hide while the
 * thumb is down and seek on release. Every action needs attach to have supplied a ControlWrapper.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.SeekBar

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IControlComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils
import cn.melberix.mediaplayer.databinding.CmplayerLayoutVodControlViewBinding

/**
 * The bottom bar of a video: play / pause, position and duration, a seek bar and full screen; a thin
 * progress line stays while the bar is hidden.
 */
class VodControlView(context: Context) : FrameLayout(context), IControlComponent, SeekBar.OnSeekBarChangeListener {

    private val binding = CmplayerLayoutVodControlViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mControlWrapper: ControlWrapper? = null
    /**
     * Set between onStartTrackingTouch and onStopTrackingTouch so setProgress does not move the
     * thumb under the user's finger.
     */
    private var mIsDragging = false

    init {
        visibility = GONE
        binding.cmplayerIvPlay.setOnClickListener {
            val wrapper = mControlWrapper ?: return@setOnClickListener
            // A true result from togglePlay is reported to the listener as a resume, false as a
            // pause.
            if (wrapper.togglePlay()) {
                wrapper.mOnVideoPlayControlListener?.onResumePlay(true)
            } else {
                wrapper.mOnVideoPlayControlListener?.onPausePlay(true)
            }
        }
        binding.cmplayerFullscreen.setOnClickListener { mControlWrapper?.toggleFullScreen() }
        binding.cmplayerSeekBar.setOnSeekBarChangeListener(this)
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // The full bar and the thin progress line are exclusive: showing one always hides the
        // other.
        if (isVisible) {
            binding.cmplayerBottomContainer.visibility = VISIBLE
            anim?.let { binding.cmplayerBottomContainer.startAnimation(it) }
            binding.cmplayerBottomProgress.visibility = GONE
        } else {
            binding.cmplayerBottomContainer.visibility = GONE
            anim?.let { binding.cmplayerBottomContainer.startAnimation(it) }
            binding.cmplayerBottomProgress.visibility = VISIBLE
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            0, 5 -> {
                visibility = GONE
                // States 0 and 5 also reset primary and secondary progress on both bars, so the
                // next video starts from empty.
                binding.cmplayerBottomProgress.progress = 0
                binding.cmplayerBottomProgress.secondaryProgress = 0
                binding.cmplayerSeekBar.progress = 0
                binding.cmplayerSeekBar.secondaryProgress = 0
            }
            -1, 1, 2, 8 -> visibility = GONE
            3 -> {
                binding.cmplayerIvPlay.isSelected = true
                // In state 3 the full bar or the thin line is chosen by whether the controls are
                // showing, and then progress updates are started.
                binding.cmplayerBottomContainer.visibility =
                    if (mControlWrapper?.isShowing() == true) VISIBLE else GONE
                binding.cmplayerBottomProgress.visibility =
                    if (mControlWrapper?.isShowing() == true) GONE else VISIBLE
                visibility = VISIBLE
                mControlWrapper?.startProgress()
            }
            4 -> binding.cmplayerIvPlay.isSelected = false
            // States 6 and 7 ask the wrapper whether it is playing; without a wrapper the button
            // ends up unselected.
            6, 7 -> binding.cmplayerIvPlay.isSelected = mControlWrapper?.isPlaying() == true
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        binding.cmplayerFullscreen.isSelected = playerState == 11
    }

    override fun setProgress(duration: Int, position: Int) {
        if (mIsDragging) return
        if (duration > 0) {
            binding.cmplayerSeekBar.isEnabled = true
            // Multiplying by 1.0 first does the mapping in floating point, so position times max
            // cannot overflow Int; e.g. 30000 of 120000 with a max of 1000 gives 250.
            val pos = (position * 1.0 / duration * binding.cmplayerSeekBar.max).toInt()
            binding.cmplayerSeekBar.progress = pos
            binding.cmplayerBottomProgress.progress = pos
        } else {
            // Without a known duration the seek bar is disabled and its primary progress left as
            // is, while buffer and time labels are still updated.
            binding.cmplayerSeekBar.isEnabled = false
        }
        val percent = mControlWrapper?.getBufferedPercentage() ?: 0
        // At 95% buffered or more the bar is filled completely; below that, e.g. 40% with a max of
        // 1000 gives 400.
        val secondary = if (percent >= 95) binding.cmplayerSeekBar.max else percent * binding.cmplayerSeekBar.max / 100
        binding.cmplayerSeekBar.secondaryProgress = secondary
        binding.cmplayerBottomProgress.secondaryProgress = secondary
        binding.cmplayerTotalTime.text = PlayerUtils.stringForTime(duration.toLong())
        binding.cmplayerCurrTime.text = PlayerUtils.stringForTime(position.toLong())
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the full bar and shows the thin line, unlocking does the reverse, both
        // without animation.
        onVisibilityChanged(!isLocked, null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        val duration = mControlWrapper?.getDuration() ?: return
        // While dragging, only the current-time label follows the thumb; the seek itself waits for
        // onStopTrackingTouch.
        binding.cmplayerCurrTime.text = PlayerUtils.stringForTime(duration * progress / seekBar.max)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        mIsDragging = true
        // Stopping progress and fade-out keeps the bar on screen and the thumb steady while the
        // user drags.
        mControlWrapper?.stopProgress()
        mControlWrapper?.stopFadeOut()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val wrapper = mControlWrapper
        if (wrapper != null) {
            // The reverse of the mapping in setProgress; e.g. progress 750 of max 1000 on a 120000
            // duration seeks to 90000.
            val newPosition = wrapper.getDuration() * seekBar.progress / seekBar.max
            wrapper.seekTo(newPosition)
            // Compares without division: newPosition * 4 >= duration * 3 holds at 75% or later, so
            // 90000 of 120000 triggers slideTo75Percent.
            if (newPosition * 4 >= wrapper.getDuration() * 3) {
                wrapper.mOnVideoPlayControlListener?.slideTo75Percent()
            }
            wrapper.startProgress()
            wrapper.startFadeOut()
        }
        // Cleared even without a wrapper so later setProgress calls are not blocked.
        mIsDragging = false
    }
}
