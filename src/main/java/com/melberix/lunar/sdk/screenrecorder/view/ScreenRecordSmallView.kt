/*
 * Shows a compact screen-recording control with a toggle, elapsed-time text, a progress bar and a
 * close button, and passes toggle and close taps to an ISrCtrlListener. init inflates the layout,
 * looks up the children once and wires the click handlers and the animator listener, so every
 * later call relies on those lateinit views being set. Callers drive it from outside:
 * startProgress and resetProgress run or stop the bar animation, updateUI switches the toggle
 * between recording and idle looks, and updateTime sets the time text.
 */
package com.melberix.lunar.sdk.screenrecorder.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sdk.screenrecorder.listener.ISrCtrlListener
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.util.string
import com.melberix.lunar.view.FontTextView

class ScreenRecordSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 180 progress units; the animator runs from 0 to 180 over 180 000 ms, so the bar moves one
     * unit per second and fills after three minutes.
     */
    private val maxProgress = 60 * 3
    /**
     * Receives toggle and dismiss events; when it is null, taps notify no one.
     */
    var iSrCtrlListener: ISrCtrlListener? = null
    private lateinit var srSmallProgress: ProgressBar
    private lateinit var srSmallToggle: ImageView
    private lateinit var srSmallTime: FontTextView
    private lateinit var srSmallToggleArea: View
    private lateinit var srSmallOpen: ImageView
    private lateinit var srSmallTips: FontTextView

    // Animates the progress value from 0 up to the maximum recording progress
    private val animator by lazy {
        // Built lazily, but first touched in init through initListener, so the update listener is
        // attached before any startProgress call.
        ValueAnimator.ofInt(0, 180).apply {
            duration = 180 * 1000L
        }
    }

    init {
        val view = inflate(context, R.layout.view_screen_record_small, this)
        setBackgroundResource(R.drawable.shape_sr_window_bg)
        srSmallProgress = view.findViewById(R.id.srSmallProgress)
        srSmallToggle = view.findViewById(R.id.srSmallToggle)
        srSmallTime = view.findViewById(R.id.srSmallTime)
        srSmallToggleArea = view.findViewById(R.id.srSmallToggleArea)
        srSmallOpen = view.findViewById(R.id.srSmallOpen)
        srSmallTips = view.findViewById(R.id.srSmallTips)
        srSmallProgress.progress = 0
        srSmallProgress.max = maxProgress
        initListener()
    }

    fun startProgress() {
        animator.start()
    }

    fun resetProgress() {
        // cancel leaves the bar at its last animated value, so progress is set back to zero
        // afterwards.
        animator.cancel()
        srSmallProgress.progress = 0
    }

    fun initListener() {
        srSmallToggleArea.click {
            iSrCtrlListener?.onToggle(this, null)
        }
        srSmallOpen.click {
            visibility = View.GONE
            iSrCtrlListener?.onDismiss(this)
        }
        animator.addUpdateListener {
            srSmallProgress.progress = it.animatedValue as Int
        }
    }

    fun updateUI(isStart: Boolean) {
        if (isStart) {
            srSmallToggle.layoutParams.apply {
                width = dimen(com.melberix.live.R.dimen.dp_10)
                height = dimen(com.melberix.live.R.dimen.dp_10)
                // Assigning the changed params back makes the view request a new layout, so the
                // new size takes effect.
                srSmallToggle.layoutParams = this
            }
            srSmallToggle.load(R.drawable.ic_sr_srew_record_progress_stop)
        } else {
            srSmallToggle.layoutParams.apply {
                width = dimen(com.melberix.live.R.dimen.dp_18)
                height = dimen(com.melberix.live.R.dimen.dp_18)
                srSmallToggle.layoutParams = this
            }
            srSmallToggle.load(R.drawable.ic_sr_srew_record_progress_idle)
            srSmallTime.text = string(R.string.sr_default_time)
            srSmallProgress.progress = 0
        }
    }

    fun updateTime(time: String) {
        srSmallTime.text = time
    }
}
