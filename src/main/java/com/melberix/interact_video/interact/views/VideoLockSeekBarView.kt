/*
 * Shows a compact play button next to a progress bar. The layout is chosen by device type. Clicks
 * on the button are forwarded to a lambda supplied through setLockPlayClick, and progress is set
 * from outside only.
 */
package com.melberix.interact_video.interact.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.interact_video.R
import com.melberix.interact_video.utils.click
import com.melberix.utils.util.isPadDevice

@SuppressLint("ClickableViewAccessibility")
class VideoLockSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var ivLockPlay: ImageView? = null

    private var sbLockProgress: ProgressBar? = null

    private var onLockPlayClick: (() -> Unit)? = null

    init {
        // Pad devices get their own layout. Both layouts must contain iv_lock_play and
        // sb_lock_progress, or the lookups return null and the calls below do nothing.
        val layoutResId = if (isPadDevice(context)) {
            R.layout.interact_layout_lock_seek_bar_pad
        } else {
            R.layout.interact_layout_lock_seek_bar
        }
        inflate(context, layoutResId, this)
        ivLockPlay = findViewById(R.id.iv_lock_play)
        sbLockProgress = findViewById(R.id.sb_lock_progress)
        // the progress bar only displays progress and swallows all touches
        sbLockProgress?.setOnTouchListener { _, _ ->
            true
        }

        // A click before setLockPlayClick has been called is ignored.
        ivLockPlay?.click {
            onLockPlayClick?.invoke()
        }
    }

    fun setLockProgress(progress: Int) {
        sbLockProgress?.progress = progress
    }

    fun setLockPlayClick(lockPlayClick: () -> Unit) {
        this.onLockPlayClick = lockPlayClick
    }

    /**
     * Only the selected state is toggled, and the image's drawable decides how playing looks.
     */
    fun setIsPlay(isPlaying: Boolean) {
        ivLockPlay?.isSelected = isPlaying
    }
}
