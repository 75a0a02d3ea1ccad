/*
 * Shows a question-answer top panel that slides down from above the view while a backdrop fades
 * in, and slides back up while the backdrop fades out. The layout is inflated into this
 * ConstraintLayout. On the first global layout the panel's height is measured, the panel is moved
 * fully above its resting place, and the view is set GONE. show() and dismiss() then animate
 * between those two states over the measured height. Every button click first starts dismiss() and
 * hides the soft keyboard, then forwards to the registered listener. dismissAnim tracks the latest
 * exit animation, so that only that animation may hide the view when it ends.
 */
package com.melberix.lunar.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewQuestionanswerBinding
import com.melberix.utils.util.CuKeyboardUtils

/**
 * Description :问答模式顶部弹出框
 */
class QuestionAnswerTopPopupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val mDataBinding = DataBindingUtil.inflate<ViewQuestionanswerBinding>(
        LayoutInflater.from(context), R.layout.view_questionanswer, this, true
    )

    private var clickListener: QuestionAnswerClickListener? = null

    private var originalTopBgHeight: Int = 0

    private var dismissAnim: AnimatorSet? = null

    init {
        // The listener removes itself on its first call, so the measurement and the reset to the
        // hidden state happen once, and later relayouts do not undo a visible panel.
        mDataBinding?.clTopPopupView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mDataBinding.clTopPopupView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                // This height is the distance both animations move the panel, enough to place it
                // fully above its top edge.
                originalTopBgHeight = mDataBinding.clTopPopupView.measuredHeight
                mDataBinding.clTopPopupView.translationY = - originalTopBgHeight.toFloat()
                mDataBinding.vQuitBg.alpha = 0f
                // The popup starts hidden; show() makes it visible only when its animation starts.
                visibility = View.GONE
            }
        })
        // 退出
        mDataBinding.tvQuit.dismissClick {
            clickListener?.clickQuit()
        }
        // 背景
        mDataBinding.vQuitBg.dismissClick { }
        // 上页
        mDataBinding.tvPrestep.dismissClick {
            clickListener?.clickPreStep()
        }
        // 下页
        mDataBinding.tvNextstep.dismissClick {
            clickListener?.clickNextStep()
        }
    }

    /**
     * 点击时先收起弹框和软键盘，再执行 action
     */
    fun View.dismissClick(action: (View) -> Unit): View {
        // Calling dismiss() first means the listener runs while the exit animation is already
        // under way.
        click {
            dismiss()
            CuKeyboardUtils.hideSoftInput(this)
            action(this)
        }
        // Returns the receiver so the call can be chained on the view.
        return this
    }

    fun setViewClickListener(listener: QuestionAnswerClickListener) {
        clickListener = listener
    }

    fun setPrestepVisibility(value: Boolean) {
        mDataBinding?.tvPrestep?.isVisible = value
    }

    fun setNextstepVisibility(value: Boolean) {
        mDataBinding?.tvNextstep?.isVisible = value
    }

    /**
     * 显示
     */
    fun show() {
        mDataBinding ?: return
        // dismissAnim is cleared before cancel(), because cancel() ends the set at once. Its end
        // listener then fails the identity check and does not set the view GONE under the new show
        // animation.
        val runningDismiss = dismissAnim
        dismissAnim = null
        runningDismiss?.cancel()
        // Always starts from the fully hidden offset, so a show during a half-finished dismiss
        // first jumps back to the top.
        val vTranY = PropertyValuesHolder.ofFloat(
            "translationY", -originalTopBgHeight.toFloat(), 0f
        )
        // 根据属性和对应的动画值生成动画对象
        val vTranAni = ObjectAnimator.ofPropertyValuesHolder(
            mDataBinding.clTopPopupView, vTranY
        )
        val vAlpha = PropertyValuesHolder.ofFloat(
            "alpha", 0f, 1f
        )
        val vAlphaAni = ObjectAnimator.ofPropertyValuesHolder(
            mDataBinding.vQuitBg, vAlpha
        )
        val set = AnimatorSet()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Visibility changes here, at the animation's start, rather than when show() is
                // called.
                visibility = View.VISIBLE
            }
        })
        set.duration = 300 // 播放时长
        // 一起播放
        set.playTogether(vTranAni, vAlphaAni)
        set.start()
    }

    /**
     * 取消
     */
    fun dismiss() {
        mDataBinding ?: return
        val vTranY = PropertyValuesHolder.ofFloat(
            "translationY", 0f, -originalTopBgHeight.toFloat()
        )
        // 根据属性和对应的动画值生成动画对象
        val vTranAni = ObjectAnimator.ofPropertyValuesHolder(
            mDataBinding.clTopPopupView, vTranY
        )
        val vAlpha = PropertyValuesHolder.ofFloat(
            "alpha", 1f, 0f
        )
        val vAlphaAni = ObjectAnimator.ofPropertyValuesHolder(
            mDataBinding.vQuitBg, vAlpha
        )
        val set = AnimatorSet()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Only the most recent dismiss set may hide the view. A set replaced by a later
                // dismiss(), or cancelled by show(), leaves visibility alone.
                if (animation === dismissAnim) {
                    dismissAnim = null
                    visibility = View.GONE
                }
            }
        })
        set.duration = 300 // 播放时长
        // 一起播放
        set.playTogether(vTranAni, vAlphaAni)
        // Stored before start() so the end listener can recognise this set as the current one.
        dismissAnim = set
        set.start()
    }

    /**
     * Callbacks arrive after the popup has begun dismissing and the keyboard hide has been
     * requested.
     */
    interface QuestionAnswerClickListener {
        fun clickPreStep()
        fun clickNextStep()
        fun clickQuit()
    }
}
