/*
 * Shows the speech-to-text result under a voice message, with text, color, leading warning icon
 * and right padding chosen by setConvertState for each status. While converting, a self-reposting
 * Runnable redraws the label with a cycling number of dots every animTime milliseconds. The
 * isConverting flag decides whether it posts again, and attach and detach restart or cancel it.
 * Each setConvertState call cancels any pending tick before it branches, so only one dot chain
 * runs at a time.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.ConvertStatus
import cn.melberix.cv.imview.util.dimen

/**
 * 语音消息转文字显示View
 *
 * [ConvertStatus.CONVERTING]-显示识别中文字，并且有动画
 * [ConvertStatus.CONVERT_SUCCESS]-显示转化后文字
 * [ConvertStatus.CONVERT_EMPTY]-显示未识别到文字
 * [ConvertStatus.CONVERT_ERROR]-显示识别失败
 * 其它-隐藏
 *
 */
internal class IMAudioConvertView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : AppCompatTextView(context, attributeSet, def) {

    private val animTime = 450L //循环点动画的执行间隔
    private val maxCount = 3//循环的个数（固定的）
    private var isConverting = false//是否处于识别中状态
    /**
     * Number of dots the next updateConvertingText call draws; during conversion it cycles 3, 1,
     * 2, 3, and so on.
     */
    private var dotCount = maxCount

    private var warningDrawable: Drawable? = null

    init {

        // Sized once as a square and shared by the empty and error states.
        val drawSize = context.dimen(R.dimen.im_convert_warning_width)
        warningDrawable =
            ContextCompat.getDrawable(context, R.mipmap.im_ic_warning_grey)?.apply {
                setBounds(0, 0, drawSize, drawSize)
            }

        this.gravity = Gravity.START or Gravity.CENTER_VERTICAL

        this.minWidth = context.dimen(R.dimen.im_dp_87)
    }

    /**
     * 设置语音item的语音转文字的状态
     *
     * @param convertStatus
     */
    fun setConvertState(convertStatus: ConvertStatus = ConvertStatus.UNCONVERTED, converTxt: String? = null) {
        visibility = View.VISIBLE
        // Clearing the pending tick and the flag first stops the animation for every
        // non-converting state and prevents a second chain when CONVERTING is set again.
        removeCallbacks(runAnim)
        isConverting = false
        var txtColor: Int = R.color.im_color_999999
        var drawable: Drawable? = null
        var paddingRightId: Int = R.dimen.im_dp_12
        when (convertStatus) {
            ConvertStatus.CONVERTING -> {
                isConverting = true
                // Resetting to maxCount makes the first frame show three dots, followed by one,
                // two, then three again.
                dotCount = maxCount
                updateConvertingText()
                postDelayed(runAnim, animTime)
            }

            ConvertStatus.CONVERT_EMPTY -> {
                drawable = warningDrawable
                compoundDrawablePadding = context.dimen(R.dimen.im_dp_6)
                text = "未识别到文字"
            }

            ConvertStatus.CONVERT_ERROR -> {
                // Only the error state widens the right padding; every other state keeps im_dp_12.
                paddingRightId = R.dimen.im_dp_82
                drawable = warningDrawable
                compoundDrawablePadding = context.dimen(R.dimen.im_dp_6)
                text = "识别失败"
            }

            ConvertStatus.CONVERT_SUCCESS -> {
                txtColor = R.color.im_color_1a1a1a
                text = converTxt ?: ""
            }

            else -> {
                // Any other status, including the default UNCONVERTED, hides the view, but the
                // color, drawable and padding below are still reset.
                visibility = View.GONE
            }

        }
        // Applied after the branch so each state replaces the icon and color left by the previous
        // state.
        setTextColor(ContextCompat.getColor(context, txtColor))
        setCompoundDrawables(drawable, null, null, null)
        setPadding(
            context.dimen(R.dimen.im_dp_12),
            context.dimen(R.dimen.im_dp_9),
            context.dimen(paddingRightId),
            context.dimen(R.dimen.im_dp_9)
        )
    }

    /**
     * Draws dotCount dots, then advances the counter: with 3 it draws three dots and wraps to 1,
     * with 1 it draws one dot and moves to 2.
     */
    private fun updateConvertingText() {
        val sb = StringBuilder("识别中")
        for (i in 0 until maxCount) {
            if (i < dotCount) {
                sb.append("·")
            }
        }
        text = sb.toString()

        if (dotCount >= maxCount) {
            dotCount = 1
        } else {
            dotCount += 1
        }
    }


    /**
     * Posts itself again after each tick only while isConverting is true, so clearing the flag in
     * setConvertState ends the chain after at most one more frame.
     */
    private val runAnim: Runnable = object : Runnable {
        override fun run() {
            updateConvertingText()
            if (isConverting) {
                postDelayed(this, animTime)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removes the callback, so reattaching mid-conversion must repost it; removing
        // it first keeps two chains from running.
        if (isConverting) {
            removeCallbacks(runAnim)
            postDelayed(runAnim, animTime)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(runAnim)
        super.onDetachedFromWindow()
    }

}
