/*
 * Full-screen homework reward popup driven by two taps on one button. The first tap fades out the
 * congratulation texts, fades in the coin row, plays the background and relabels the button. The
 * second tap runs the callback and dismisses. A one-second lockout between taps keeps a quick
 * double tap from skipping the coin reveal.
 */
package com.melberix.lunar.catcoin.pop

import android.content.Context
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import cn.jpush.client.android.R
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.view.FontTextView
import com.melberix.shapeableui.shape.CvShapeTextView

class HomeWorkCatCoinPop(context: Context, val coinNum: Int, val callback: (() -> Unit)?) :
    BaseCatCoinPop(context) {

    /**
     * 1 before the coin is revealed, 2 after; no other value is set.
     */
    var status = 1
    var canClick = true

    private var bgView: LottieAnimationView? = null
    private var congratulationTv: FontTextView? = null
    private var comment: FontTextView? = null
    private var coinLl: LinearLayout? = null
    private var coinNumView: FontTextView? = null
    private var clickView: CvShapeTextView? = null

    override fun getImplLayoutId(): Int {
        return if (PadUtil.isPad(context)) R.layout.sc_catcoin_pop_home_work_pad else R.layout.sc_catcoin_pop_home_work
    }

    override fun initPopupContent() {
        super.initPopupContent()

        initView()

        coinNumView?.text = "+$coinNum"

        clickView?.setOnClickListener {
            if (!canClick) return@setOnClickListener

            canClick = false
            // Taps within 1000 ms of the last accepted one are ignored.
            handler.postDelayed({ canClick = true }, 1000)

            when (status) {
                1 -> {  // 首次点击，展示喵币
                    status = 2

                    comment?.postDelayed({ comment?.startAnimation(dismissAnimation) }, 350)
                    congratulationTv?.postDelayed({ congratulationTv?.startAnimation(dismissAnimation) }, 350)
                    // The texts start fading at 350 ms and finish at 550 ms, so the coin row
                    // appears just as they vanish.
                    coinLl?.postDelayed({ coinLl?.startAnimation(appearAnimation) }, 550)

                    bgView?.playAnimation()

                    clickView?.text = "收下了"
                }

                2 -> {  // 点击 “收下了”
                    callback?.invoke()
                    dismiss()
                }
            }
        }
    }

    /**
     * Must run before the coin text and click listener are set, since both read these fields.
     */
    private fun initView() {
        bgView = contentView.findViewById(R.id.bg_view)
        congratulationTv = contentView.findViewById(R.id.tv_congratulation)
        comment = contentView.findViewById(R.id.tv_comment)
        coinLl = contentView.findViewById(R.id.ll_coin)
        coinNumView = contentView.findViewById(R.id.tv_coin_num)
        clickView = contentView.findViewById(R.id.ctv_continue)
    }

    /**
     * fillAfter keeps the final alpha, so faded views stay hidden instead of snapping back.
     */
    private val dismissAnimation by lazy {
        AlphaAnimation(1f, 0f).apply {
            duration = 200
            fillAfter = true
        }
    }

    private val appearAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 200
            fillAfter = true
        }
    }
}
