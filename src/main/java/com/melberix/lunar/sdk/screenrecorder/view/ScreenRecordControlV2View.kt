/*
 * Adapts the base control view with a phone or tablet layout and the bottom progress bar turned
 * off. When playback has finished, a seek first restarts playback. The view also keeps the last
 * positive duration passed to setProgress, so videoMaxDurationSecondV2 stays null until one
 * arrives.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.content.Context
import android.util.AttributeSet

import com.melberix.utils.util.isPadDevice

class ScreenRecordControlV2View(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    is_first_start_play: Boolean = false
) : ScreenRecordControlV2BaseView(context, attrs, defStyleAttr) {
    init {
        isFirstStartPlay = is_first_start_play
        // 默认不显示底部进度条
        showBottomProgress(false)
    }

    var duration: Int? = null

    override fun seekTo(newPosition: Long) {
        if (currentPlayState == 5) {
            // Replaying before seeking lets a drag after completion restart playback at the chosen
            // position.
            mControlWrapper?.replay(true)
            mControlWrapper?.seekTo(newPosition)
        } else {
            super.seekTo(newPosition)
        }
    }

    override fun setProgress(duration: Int, position: Int) {
        super.setProgress(duration, position)
        if (duration > 0) {
            this.duration = duration
        }
    }

    val videoMaxDurationSecondV2: Int? get() = if (duration == null) null else super.getVideoMaxDurationSecond()

    /**
     * The base init reads this before this class's init runs, so it may rely only on context.
     */
    override val layoutId: Int
        get() = if (context.isPadDevice()) R.layout.lunar_video_screen_recorder_control_view_v2_pad
        else R.layout.lunar_video_screen_recorder_control_view_v2
}
