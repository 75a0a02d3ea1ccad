/*
 * A FrameLayout that inflates its own layout, holding a Lottie animation view and a static image,
 * and switches between the two by a numeric status. changeImg stores the status and, for 0 to 6,
 * shows either the animation (0 to 2) or one of four static images (3 to 6). startLottie plays the
 * animation only while the stored status is 2 or less, so the last changeImg call decides whether
 * a later startLottie call has any effect. The IAssistPopInterface callbacks are empty.
 */
package com.melberix.lunar.assist.view

import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.componentbase.tools.invisible
import com.melberix.lunar.componentbase.tools.visible

class AssistView : FrameLayout, IAssistPopInterface {

    /**
     * The two-argument form delegates with defStyleAttr 0, so both constructors inflate the same
     * layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        // The layout's children are attached to this view, which is why the findViewById calls
        // below find lottie and image inside it.
        View.inflate(context, 2131559289, this)
    }

    fun initView() {
    }


    //0：න෴✌:两个表情加在一起，给ta们（页面内有且仅有一个）一个最重要的状态，也是初始状态  0

    //1：(۶•̀ᴗ•́)۶ : 表情加在一起 可以指向下一个  1

    //2：( ´△｀) :表情加在一起 代表激活状态  2

    //3：「(•ॢ◡-ॢ)?:表情加在一起 有个灯泡轻量化一下，给人一点点智障的感觉  3

    //4：✨(ᵒ̴̶̷᷄﹏ᵒ̴̶̷᷅)✨:表情加在一起 轻量级卖惨或者傲娇63分状态  4

    //5：(ง •̀_•́)ง:表情加再一起是做好准备  5

    //6：✎__✎是写笔记啊  6
    var status = 0
    /**
     * It has no overrides, so its callbacks do nothing.
     */
    private val lottieListener = object : AnimatorListenerAdapter() {}
    /**
     * Values outside 0..6 are still stored in status but leave both views as they were. For 0 to
     * 2, the image is hidden yet still given a drawable.
     */
    fun changeImg(status: Int) {
        this.status = status
        when (status) {
            0, 1, 2 -> {
                findViewById<LottieAnimationView>(R.id.lottie).visible()
                findViewById<ImageView>(R.id.image).invisible()
                findViewById<ImageView>(R.id.image).setImageResource(2131231298)
            }
            3 -> {
                findViewById<ImageView>(R.id.image).setImageResource(2131231242)
                findViewById<ImageView>(R.id.image).visible()
                findViewById<LottieAnimationView>(R.id.lottie).invisible()
            }
            4 -> {
                findViewById<ImageView>(R.id.image).setImageResource(2131231245)
                findViewById<ImageView>(R.id.image).visible()
                findViewById<LottieAnimationView>(R.id.lottie).invisible()
            }
            5 -> {
                findViewById<ImageView>(R.id.image).setImageResource(2131231243)
                findViewById<ImageView>(R.id.image).visible()
                findViewById<LottieAnimationView>(R.id.lottie).invisible()
            }
            6 -> {
                findViewById<ImageView>(R.id.image).setImageResource(2131231240)
                findViewById<ImageView>(R.id.image).visible()
                findViewById<LottieAnimationView>(R.id.lottie).invisible()
            }
        }
    }

    fun startLottie() {
        // Any status above 2 returns without touching the views, while the default 0 and negative
        // values pass through.
        if (status > 2) return
        findViewById<ImageView>(R.id.image).invisible()
        findViewById<LottieAnimationView>(R.id.lottie).visible()
        findViewById<LottieAnimationView>(R.id.lottie).playAnimation()
        // Removing the listener before adding it keeps repeated calls from registering it more
        // than once.
        findViewById<LottieAnimationView>(R.id.lottie).removeAnimatorListener(lottieListener)
        findViewById<LottieAnimationView>(R.id.lottie).addAnimatorListener(lottieListener)
    }

    override fun onViewShow() {

    }

    override fun onViewLoactionChange(location: Int) {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
