/*
 * Builds a horizontal, centered button that inflates a tablet or phone layout holding a Lottie
 * view and a text view. It then reads text, a Lottie asset name and an enabled flag from XML
 * attributes. The enabled state drives the button's look: setEnabled() switches between a gradient
 * background with white text and a disabled background with dimmer text. setEnabled() is called
 * once from init with the XML value, which defaults to true. The Lottie view is shown whenever an
 * animation file is set, and can be hidden or shown later without changing the file.
 */
package com.melberix.lunar.view.button

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

class CuButtonV5 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val lottieButton: LottieAnimationView
    private val tvButtonText: AppCompatTextView

    init {
        // Decided once at construction; it selects both the inflated layout and the 48 dp height
        // resource.
        val isBigTablet = isPadDevice(context)
        val layoutId = if (isBigTablet) R.layout.view_cu_base_button_big_tablet
        else R.layout.view_cu_base_button
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(layoutId, this, true)
        // 初始化子视图
        lottieButton = findViewById(R.id.lottieButton)
        tvButtonText = findViewById(R.id.tvButtonText)
        val dp48 = if (isBigTablet) resources.getDimensionPixelSize(R.dimen.pad_dp_48)
        else resources.getDimensionPixelSize(R.dimen.dp_48)

        // With no params, the button fills the width at the 48 dp height. A wrap_content height is
        // replaced with that height, while any other explicit height is kept.
        if (layoutParams == null) {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                dp48
            )
        } else if (layoutParams.height == LayoutParams.WRAP_CONTENT) {
            layoutParams.height = dp48
        }
        setBackgroundResource(R.drawable.bg_gradient_landing_button2)

        // 解析属性
        attrs?.let {
            context.obtainStyledAttributes(it, com.melberix.lunar.R.styleable.CuButtonV5).apply {
                // A null or empty text attribute leaves the layout's default text. Likewise, a
                // null or empty Lottie name leaves the animation view as the layout defines it.
                try {
                    // 设置文字
                    getString(1)?.takeIf { text -> text.isNotEmpty() }?.let { text ->
                        this@CuButtonV5.text = text
                    }

                    // 设置Lottie动画
                    getString(2)?.takeIf {
                        it.isNotEmpty()
                    }?.let { fileName ->
                        setLottieAnimation(fileName)
                    }

                    // Applied last, so the background and text color match the flag, replacing the
                    // background set just above.
                    setEnabled(getBoolean(0, true))
                } finally {
                    recycle()
                }
            }
        }
    }

    var text: String
        get() = tvButtonText.text.toString()
        set(value) {
            tvButtonText.text = value
        }

    // 设置Lottie动画
    fun setLottieAnimation(fileName: String) {
        lottieButton.setAnimation(fileName)
        lottieButton.setVisibility(VISIBLE)
    }

    // 隐藏Lottie动画
    fun hideLottieAnimation() {
        lottieButton.setVisibility(GONE)
    }

    // 显示Lottie动画
    fun showLottieAnimation() {
        lottieButton.setVisibility(VISIBLE)
    }
    // 设置启用状态
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if(enabled){
            setBackgroundResource(R.drawable.bg_gradient_landing_button2)
            tvButtonText.setTextColor(ContextCompat.getColor(context,R.color.white))
        }else{
            setBackgroundResource(R.drawable.bg_gradient_landing_button_disable)
            tvButtonText.setTextColor(ContextCompat.getColor(context, R.color.color_99000000))
        }
    }
}
