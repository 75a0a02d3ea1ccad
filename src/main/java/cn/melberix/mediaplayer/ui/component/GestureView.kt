/*
 * Shows the hint overlay for slide gestures, received through IGestureComponent. Starting a slide
 * hides the regular controls through the wrapper. Each position, brightness or volume change shows
 * one text view with either the target time over the duration or a percentage. Stopping the slide
 * hides that text. The whole overlay is hidden at play states 0, 1, 2, 5, 8 and -1 and shown at
 * any other play state.
 */
package cn.melberix.mediaplayer.ui.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import cn.melberix.mediaplayer.core.controller.ControlWrapper
import cn.melberix.mediaplayer.core.controller.IGestureComponent
import cn.melberix.mediaplayer.core.util.PlayerUtils
import cn.melberix.mediaplayer.databinding.CmplyerLayoutGestureControlViewBinding

/**
 * The hint shown while sliding over the video: target position, brightness or volume.
 */
class GestureView(context: Context) : FrameLayout(context), IGestureComponent {

    private val binding = CmplyerLayoutGestureControlViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mControlWrapper: ControlWrapper? = null

    init {
        visibility = GONE
    }

    override fun attach(controlWrapper: ControlWrapper) {
        mControlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        visibility = when (playState) {
            // Only the outer view follows play state. The text inside is shown by the change calls
            // and hidden by onStopSlide, so the view can be visible with no text.
            0, 1, 2, 5, 8, -1 -> GONE
            else -> VISIBLE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}

    override fun onStartSlide() {
        // Does nothing before attach, because the wrapper is null until then.
        mControlWrapper?.hide()
    }

    override fun onStopSlide() {
        binding.cmplayerTvPercent.visibility = GONE
    }

    override fun onPositionChange(slidePosition: Long, currentPosition: Long, duration: Long) {
        binding.cmplayerTvPercent.visibility = VISIBLE
        // Uses stringForTime on both values. A slidePosition of 75000 and a duration of 3723000
        // give "01:15/1:02:03".
        binding.cmplayerTvPercent.text =
            "${PlayerUtils.stringForTime(slidePosition)}/${PlayerUtils.stringForTime(duration)}"
    }

    override fun onBrightnessChange(percent: Int) {
        binding.cmplayerTvPercent.visibility = VISIBLE
        // The percentage is shown as given, with no clamping: 40 gives "40%".
        binding.cmplayerTvPercent.text = "$percent%"
    }

    override fun onVolumeChange(percent: Int) {
        binding.cmplayerTvPercent.visibility = VISIBLE
        // Volume uses the same text view and format as brightness.
        binding.cmplayerTvPercent.text = "$percent%"
    }
}
