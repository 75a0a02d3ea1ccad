/*
 * A frame layout that inflates a Lottie hands-up button and plays its animation on each click.
 * Unless ViewUtils.preventFastClickView rejects the click for a 5000 ms interval, it also forwards
 * a hands-up event to each callback in the IM service's callback set. callHandsUp takes the same
 * path by simulating a click, so it works only after inflation.
 */
package com.melberix.lunar.livemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.livemodule.controller.LiveManager
import com.melberix.lunar.livemodule.utils.ViewUtils

class LiveHandsUpView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    var ivHandsUp: LottieAnimationView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        ivHandsUp =
            View.inflate(context, R.layout.fl_hands_up, this).findViewById(R.id.ivHandsUp)

        ivHandsUp?.setOnClickListener {
            // The animation runs before the throttle check, so even a throttled click gets visual
            // feedback without sending an event.
            if (ivHandsUp?.isAnimating == false) {
                ivHandsUp?.playAnimation()
            }

            if (ViewUtils.preventFastClickView(ivHandsUp, 5000)) {
                return@setOnClickListener
            }

            log("LiveHandsUpView->onClick")

            LiveManager.imService?.apply {
                callbackSet?.foreachI {
                    it.handsUp()
                }
            }
        }
        setBackgroundResource(R.drawable.fl_live_hands_up_action_bg)
    }

    /**
     * Does nothing if called before onFinishInflate, because ivHandsUp is still null.
     */
    fun callHandsUp() {
        ivHandsUp?.performClick()
    }
}
