/*
 * A header panel that slides down from the top over a background that fades in and out, hiding
 * itself after its first layout and forwarding its button taps to a KnQuitCallback. On the first
 * global layout it records the header's measured height, moves the header that far above its own
 * top, makes the background transparent and sets the whole view GONE. show() and dismiss() then
 * animate between these hidden values and the resting values (translation 0, alpha 1) over 300 ms.
 * The constructor flags decide once, in init, which buttons are visible and which label the submit
 * button carries.
 */
package com.melberix.lunar.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ViewKnNewClassQuitCourseBinding

class KnNewClassQuitCourseTopPopupView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    var isSupportEngineCourse: Boolean = false,
    val needShowPreviousStep: Boolean = false,
    val needShowSubmitWorkBtn: Boolean = true,
    var showShare: Boolean = true,
    val showFeedback: Boolean = false
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the inflated layout; it is attached to this view as parent and is the only way the
     * code reaches the child views.
     */
    private val binding: ViewKnNewClassQuitCourseBinding
    // 顶部区域的原始高度
    private var originalTopBgHeight = 0
    /**
     * Receives every button tap; it is set to null again in onDetachedFromWindow.
     */
    var knClickCallback: KnQuitCallback? = null
    /**
     * Each method receives the view that was tapped.
     */
    interface KnQuitCallback {
        fun knQuit(view: View)
        fun knQuitSubmit(view: View)
        fun knQuitRedo(view: View)
        fun knQuitShare(view: View)
        fun knFeedback(view: View)
        fun knNext(view: View)
        fun knPrevious(view: View)
    }

    init {
        binding = ViewKnNewClassQuitCourseBinding.inflate(LayoutInflater.from(context), this)
        binding.vQuitBg.setOnClickListener { dismiss() }
        // The listener removes itself on its first call, so measuring and hiding run once; a later
        // layout would otherwise hide the panel again.
        binding.clTopPopupView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.clTopPopupView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // For example, a measured height of 200 gives translationY -200, which puts the
                // whole header just above its own top edge.
                originalTopBgHeight = binding.clTopPopupView.measuredHeight
                // 头部区域向上移动到屏幕外面(实现隐藏头部区域)
                binding.clTopPopupView.translationY = -originalTopBgHeight.toFloat()
                // 背景区域设置为不可见
                binding.vQuitBg.alpha = 0f
                // 设置为不可见
                this@KnNewClassQuitCourseTopPopupView.visibility = GONE
            }
        })

        // Only quit starts the dismiss animation before notifying; the other buttons just forward
        // the tap and leave the panel open.
        binding.stvQuit.click(action = {
            dismiss()
            knClickCallback?.knQuit(it)
        })

        binding.stvPrevious.click(action = {
          knClickCallback?.knPrevious(it)
        })
        binding.stvPrevious.visibility = if (needShowPreviousStep) VISIBLE else GONE

        binding.stvNext.click(action = {
            knClickCallback?.knNext(it)
        })

        // The label is chosen only here, so changing isSupportEngineCourse later does not change
        // the text.
        binding.stvQuitSubmit.text = if(isSupportEngineCourse){"提交程序"}else{"提交作品"}
        binding.stvQuitSubmit.click(action = {
            knClickCallback?.knQuitSubmit(it)
        })

        // Read only here; setting showShare later does not change the share button.
        binding.stvQuitShare.visibility = if (showShare) VISIBLE else GONE
        binding.stvQuitShare.click(action = {
            knClickCallback?.knQuitShare(it)
        })

        binding.stvQuitRedo.click(action = {
            knClickCallback?.knQuitRedo(it)
        })

        binding.stvFeedback.visibility = if (showFeedback) VISIBLE else GONE
        binding.stvFeedback.click(action = {
            knClickCallback?.knFeedback(it)
        })

        // Assigned at the end of init, after the submit button's text and click action have been
        // set.
        binding.stvQuitSubmit.visibility = if (needShowSubmitWorkBtn){ VISIBLE}else{ GONE}
    }

    /**
     * Both animations start from fixed values (0 and alpha 1), not from the current ones, and run
     * together for 300 ms; the view becomes GONE only in onAnimationEnd, so it stays visible and
     * tappable while it slides.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun dismiss() {
        // 头部区域向上移动到屏幕外面(实现隐藏头部区域)
        val topViewHolder = PropertyValuesHolder.ofFloat("translationY", 0f, -originalTopBgHeight.toFloat())
        val topAnim = ObjectAnimator.ofPropertyValuesHolder(binding.clTopPopupView, topViewHolder)
        // 背景区域更改透明度
        val bgViewHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val bgAnim = ObjectAnimator.ofPropertyValuesHolder(binding.vQuitBg, bgViewHolder)

        val set = AnimatorSet()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                this@KnNewClassQuitCourseTopPopupView.visibility = GONE
            }
        })
        set.duration = 300
        set.playTogether(topAnim, bgAnim)
        set.start()
    }



    /**
     * Visibility is set in onAnimationStart, so the view turns visible as the set starts running
     * with the header at -originalTopBgHeight and the background at alpha 0.
     */
    @SuppressLint("ObjectAnimatorBinding")
    fun show() {
        // 头部区域向下移动到屏幕内(实现展示头部区域)
        val topViewHolder = PropertyValuesHolder.ofFloat("translationY", -originalTopBgHeight.toFloat(), 0f)
        val topAnim = ObjectAnimator.ofPropertyValuesHolder(binding.clTopPopupView, topViewHolder)
        // 背景区域更改透明度
        val bgViewHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val bgAnim = ObjectAnimator.ofPropertyValuesHolder(binding.vQuitBg, bgViewHolder)

        val set = AnimatorSet()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                this@KnNewClassQuitCourseTopPopupView.visibility = VISIBLE
            }
        })
        set.duration = 300
        set.playTogether(topAnim, bgAnim)
        set.start()
    }
    /**
     * Dropping the callback means a detached panel no longer holds a reference to its listener.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        knClickCallback = null
    }
}
