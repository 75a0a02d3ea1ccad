/*
 * Shows a short popup announcing a coin gain, choosing a tablet or phone layout. It writes
 * "+coinNum", fades the coin background and count in over 200 ms, and plays the Lottie background.
 * After 1850 ms both views fade out, and the end of the fade-out runs the callback and dismisses
 * the popup.
 */
package com.melberix.lunar.catcoin.pop

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.util.ScreenUtils

class ShareCatCoinPop(context: Context, val coinNum: Int, val callback: (() -> Unit)?) : BaseCatCoinPop(context) {

    /**
     * Built lazily and shared by both fading views; its end listener invokes the callback before
     * dismiss().
     */
    val dismissAnimation by lazy {
        AlphaAnimation(1f, 0f)
            .apply {
                duration = 200
                // fillAfter keeps the views at alpha 0 after the fade instead of snapping back to
                // visible.
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        callback?.invoke()
                        dismiss()
                    }
                })
            }
    }

    val appearAnimation by lazy {
        AlphaAnimation(0f, 1f)
            .apply {
                duration = 200
                fillAfter = true
            }
    }

    override fun getImplLayoutId(): Int {
        // Both layout variants must contain tvCoinNum, coinBg and bg_view, or the lookups below
        // fail.
        return if (ScreenUtils.isPad(context)) R.layout.cat_coin_share_pop_pad else R.layout.cat_coin_share_pop
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val tvCoinNum = findViewById<TextView>(R.id.tvCoinNum)
        val coinBg = findViewById<View>(R.id.coinBg)
        val bgView = findViewById<LottieAnimationView>(R.id.bg_view)
        // For example, coinNum 5 displays "+5".
        tvCoinNum.text = "+$coinNum"

        coinBg.startAnimation(appearAnimation)
        tvCoinNum.startAnimation(appearAnimation)

        bgView.playAnimation()

        // The fade-out starts 1850 ms after setup, so with its 200 ms duration the popup closes
        // about 2050 ms in.
        tvCoinNum.postDelayed({ tvCoinNum.startAnimation(dismissAnimation) }, 1850)
        coinBg.postDelayed({ coinBg.startAnimation(dismissAnimation) }, 1850)
    }


}
