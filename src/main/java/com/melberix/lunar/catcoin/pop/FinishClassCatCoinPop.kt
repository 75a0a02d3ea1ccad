/*
 * Full-screen popup that flashes a finish-class coin amount and then closes itself. On setup the
 * label and click view fade in over 200 ms while the Lottie background plays. After 1850 ms both
 * fade out, and the end of that fade runs the callback and dismisses the popup.
 */
package com.melberix.lunar.catcoin.pop

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.melberix.lunar.R
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView

class FinishClassCatCoinPop(context: Context, val coinNum: Int, val callback: (() -> Unit)?) : BaseCatCoinPop(context) {

    /**
     * Pads get their own layout; both layouts must contain the ids looked up below, or those views
     * stay null and are skipped.
     */
    override fun getImplLayoutId(): Int {
        return if (ScreenUtils.isPad(context)) R.layout.sc_catcoin_pop_finish_class_pad else R.layout.sc_catcoin_pop_finish_class
    }

    override fun initPopupContent() {
        super.initPopupContent()

        val clickView = contentView.findViewById<View?>(R.id.finish_class_cat_coin_click)
        val bgView = contentView.findViewById<LottieAnimationView?>(R.id.bg_view)
        val coinView = contentView.findViewById<FontTextView?>(R.id.tv_coin_num)

        // Shows the amount with a plus sign, so a coinNum of 5 becomes +5.
        coinView?.text = "+$coinNum"

        clickView?.startAnimation(appearAnimation)
        coinView?.startAnimation(appearAnimation)
        bgView?.playAnimation()

        coinView?.postDelayed({ coinView.startAnimation(dismissAnimation) }, 1850)
        clickView?.postDelayed({ clickView.startAnimation(dismissAnimation) }, 1850)
    }

    /**
     * One instance is started on both views; fillAfter keeps them hidden, and its end listener
     * runs the callback before dismiss.
     */
    private val dismissAnimation by lazy {
        AlphaAnimation(1f, 0f).apply {
            duration = 200
            fillAfter = true
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) = Unit

                override fun onAnimationEnd(animation: Animation) {
                    callback?.invoke()
                    dismiss()
                }

                override fun onAnimationRepeat(animation: Animation) = Unit
            })
        }
    }

    private val appearAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 200
            fillAfter = true
        }
    }
}
