/*
 * Shows a buffering spinner. It inflates the tablet or phone layout into itself and rotates the
 * view with id lav_load through a full turn every 500 ms, repeating forever. The animator is built
 * and started during construction. It is started again on attach if it is not already running, and
 * cancelled on detach.
 */
package cn.melberix.mediaplayer.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.mediaplayer.R

import com.melberix.utils.util.isPadDevice

class CMBufferLoadingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var animator: ObjectAnimator? = null

    init {
        val root: View
        if (context.isPadDevice()) {
            root = LayoutInflater.from(context).inflate(R.layout.cmplayer_layout_buffer_loading_pad, this)
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.cmplayer_layout_buffer_loading, this)
        }

        // If the inflated layout has no lav_load view, animator stays null and both window hooks
        // do nothing.
        root.findViewById<View>(R.id.lav_load)?.run {
            animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
                duration = 500
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
            animator?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The comparison is only true when an animator exists; a null animator gives null, so
        // nothing is started.
        if (animator?.isStarted == false) {
            animator?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the endless animator when the view leaves the window. The constructor
        // starts it, and attaching again starts it once more.
        animator?.cancel()
    }

}
