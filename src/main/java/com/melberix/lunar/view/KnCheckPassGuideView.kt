package com.melberix.lunar.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.util.dimen

class KnCheckPassGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var lavGuideView: LottieAnimationView? = null
    private var isPlayComplete: Boolean = false
    var onDismissCallback: (() -> Unit)? = null

    init {
        View.inflate(context, R.layout.layout_agg_kn_check_pass_guide_view, this)
        // Not clickable, so touches fall through to the views beneath the guide.
        isFocusable = false
        isClickable = false
        lavGuideView = findViewById(R.id.lavGuideView)
        // Stop the looping animation at the next repeat once the voice has finished
        lavGuideView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                if (isPlayComplete) {
                    lavGuideView?.cancelAnimation()
                    dismiss()
                }
            }
        })
    }

    fun show(root: ViewGroup, rect: Rect) {
        // Detach from any previous parent first, since addView throws if the view already has one.
        if (parent != null) {
            (parent as? ViewGroup)?.removeView(this)
        }
        // Reset so a completion flag left from an earlier playback cannot end this run early.
        isPlayComplete = false

        layoutParams = ConstraintLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = root.id
            topToTop = root.id
            // Offsets the guide by the dp_28 and dp_38 dimensions so its anchor sits on the rect's
            // centre; a centre y of 500 gives a topMargin of 500 minus dp_28.
            topMargin = rect.centerY() - dimen(R.dimen.dp_28)
            leftMargin = rect.centerX() - dimen(R.dimen.dp_38)
        }
        root.addView(this)
        // Both the completion and error callbacks set the flag, so a failed playback still ends
        // the loop at the next repeat.
        SingleAudioPlayer.player.startPlay(
            R.raw.kn_check_pass_guide_view_voice,
            { isPlayComplete = true },
            { isPlayComplete = true })
    }

    fun dismiss() {
        if (parent != null) {
            (parent as? ViewGroup)?.removeView(this)
            // Only invoked when the view was attached, so repeated dismiss calls fire the callback
            // once.
            onDismissCallback?.invoke()
        }
        isPlayComplete = false
    }

    /**
     * Any touch while the guide is on screen dismisses it.
     */
    fun handActTouchEvent(ev: MotionEvent) {
        if (parent != null && isShown) {
            dismiss()
        }
    }
}
