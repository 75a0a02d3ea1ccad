/*
 * Shows a full-screen transition overlay with a loading logo and text, and runs it as two timed
 * phases. Calling enter() resets the children, fades and scales this view in, and arms a 1800 ms
 * timeout that calls exit(). exit() slides the left and right images off opposite edges while
 * shrinking the logo and fading the text, then hides the view. Children, screen-based offsets and
 * all animator sets are built in onAttachedToWindow, so enter() and exit() must not be called
 * before the view is attached. The isAnimating and waitEnterAnimEnd flags serialise the two phases
 * so an exit requested mid-enter runs once enter finishes.
 */
package com.melberix.lunar.livemodule.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.coursemodule.data.isAnimShowVersion
import com.melberix.lunar.coursemodule.utils.getMaxScreenSize
import com.melberix.lunar.coursemodule.view.EaseCubicInterpolator
import com.melberix.lunar.view.FontTextView

class LiveTransitionView : ConstraintLayout {
    private lateinit var ivLeft: ImageView
    private lateinit var ivRight: ImageView
    private lateinit var ivRightCircleElement: ImageView
    private lateinit var lavLogo: LottieAnimationView
    private lateinit var tvLoading: FontTextView

    private lateinit var mEnterAnimSet: AnimatorSet
    private lateinit var mExitAnimSet: AnimatorSet
    private lateinit var mExitLogoAnimSet: AnimatorSet

    private val interpolatorEnter by lazy { // 过场进入动画插值器
        EaseCubicInterpolator(0.0f, 0.0f, 0.2f, 1.0f)
    }
    private val interpolatorExit by lazy { // 过场退出动画插值器
        EaseCubicInterpolator(0.52f, 0.0f, 0.74f, 0.0f)
    }
    private val interpolatorLottieEnter by lazy { // 进入动画Lottie插值器
        EaseCubicInterpolator(0.32f, 1.41f, 0.64f, 1.0f)
    }
    private val interpolatorLottieExit by lazy { // 退出动画Lottie插值器
        EaseCubicInterpolator(0.54f, 0.0f, 1.0f, 0.63f)
    }
    private val linearInterpolator by lazy { // 线性插值器
        LinearInterpolator()
    }

    /**
     * True from the start of either phase until its end listener runs; enter() returns early while
     * it is set, and exit() defers instead of starting.
     */
    private var isAnimating: Boolean = false
    /**
     * Set when exit() is called while an animation runs; the enter end listener consumes it and
     * calls exit(), while the exit end listener just clears it, so a second exit during exit is
     * dropped.
     */
    private var waitEnterAnimEnd: Boolean = false

    /**
     * Auto-dismisses the overlay if nobody calls exit() within the delay posted by enter().
     */
    private val mTimeoutRunnable = Runnable {
        exit()
    }

    /**
     * Filled in onAttachedToWindow before initAnim(), because initExitAnim() bakes these values
     * into its translation end points.
     */
    private var mScreenWidth = 0f
    private var mLeftOffset = 0f
    private var mRightOffset = 0f

    private var leftBitmap: Bitmap? = null
    private var rightBitmap: Bitmap? = null

    constructor(context: Context) : super(context)

    fun initAnim() {
        initEnterAnim()
        initExitAnim()

        if (isAnimShowVersion()) {
            lavLogo.setAnimation("lottie/loading.json")
        }
    }

    fun initEnterAnim() {
        val alphaAnim = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        ).apply {
            interpolator = interpolatorEnter
        }
        val scaleAnim = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1f)
        ).apply {
            interpolator = linearInterpolator
        }

        // Alpha and scale share one 350 ms duration set here, overriding any per-animator
        // duration.
        mEnterAnimSet = AnimatorSet().apply {
            duration = 350L
            playTogether(alphaAnim, scaleAnim)
            addListener(object : AnimatorListenerAdapter() {
                // Clearing isAnimating here is what lets the deferred exit() below start instead
                // of deferring again.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    lavLogo.resumeAnimation()
                    isAnimating = false

                    if (waitEnterAnimEnd) {
                        waitEnterAnimEnd = false

                        exit()
                    }
                }
            })
        }
    }

    fun initExitAnim() {
        val leftAnim = ObjectAnimator.ofPropertyValuesHolder(
            ivLeft,
            PropertyValuesHolder.ofFloat("translationX", 0f, -mLeftOffset)
        ).apply {
            interpolator = interpolatorExit
            duration = 700L
        }
        val rightAnim = ObjectAnimator.ofPropertyValuesHolder(
            ivRight,
            PropertyValuesHolder.ofFloat("translationX", 0f, mScreenWidth + mRightOffset)
        ).apply {
            interpolator = interpolatorExit
            duration = 700L

            // Keeps the circle element moving in lockstep with ivRight by copying the animated
            // translation value each frame.
            addUpdateListener {
                ivRightCircleElement.translationX = it.animatedValue.toString().toFloat()
            }
        }

        mExitAnimSet = AnimatorSet().apply {
            play(leftAnim).with(rightAnim)
            addListener(object : AnimatorListenerAdapter() {
                // Hides the whole overlay once the slide-out finishes and pauses the logo so it
                // stops rendering while gone.
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = View.GONE
                    isAnimating = false
                    waitEnterAnimEnd = false
                    lavLogo.pauseAnimation()
                }
            })
        }

        val logoScaleXAnim = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val logoScaleYAnim = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val exitLogoAnim = ObjectAnimator.ofPropertyValuesHolder(
            lavLogo,
            logoScaleXAnim,
            logoScaleYAnim
        ).apply {
            interpolator = interpolatorLottieExit
            duration = 200L
        }
        val exitTvAnim = ObjectAnimator.ofPropertyValuesHolder(
            tvLoading,
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        )
        mExitLogoAnimSet = AnimatorSet().apply {
            play(exitLogoAnim).with(exitTvAnim)
        }
    }

    fun enter() {
        // A second enter() during either phase is ignored rather than restarting the animation.
        if (isAnimating) {
            return
        }
        isAnimating = true

        reset()

        mEnterAnimSet.start()

        // Removing first keeps only one pending timeout even if enter() is called repeatedly.
        removeCallbacks(mTimeoutRunnable)
        postDelayed(mTimeoutRunnable, 1800L)
    }

    fun exit() {
        // Exit requested during the enter phase is queued through waitEnterAnimEnd rather than
        // interrupting the fade-in.
        if (isAnimating) {
            waitEnterAnimEnd = true
            return
        }

        removeCallbacks(mTimeoutRunnable)

        isAnimating = true

        // The logo shrink takes 200 ms and the side slides 700 ms, both started together.
        mExitLogoAnimSet.start()
        mExitAnimSet.start()
    }

    fun reset() {
        ivLeft.translationX = 0f
        ivRight.translationX = 0f
        ivRightCircleElement.translationX = 0f

        // Starting from alpha 0 matches the enter animation's first frame so the view does not
        // flash fully opaque before it starts.
        alpha = 0f
        lavLogo.scaleX = 1f
        lavLogo.scaleY = 1f

        tvLoading.alpha = 1f

        visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The childCount check keeps a detach and re-attach from inflating the layout a second
        // time.
        if (childCount == 0) View.inflate(context, R.layout.live_transition_layout, this)
        setBackgroundColor(context.resources.getColor(android.R.color.transparent))

        ivLeft = findViewById(R.id.iv_left)
        ivRight = findViewById(R.id.iv_right)
        ivRightCircleElement = findViewById(R.id.iv_right_circle_element)
        lavLogo = findViewById(R.id.lav_logo)
        tvLoading = findViewById(R.id.tv_loading)

        tvLoading.text = context.getString(R.string.common_wait_class_start)

        // Each side image is sized to a fraction of the screen plus 10 percent; for a 1334 px
        // screen the left width is 1334 × 0.7076462 ≈ 944.0, then 944.0 + 94.4 ≈ 1038.4.
        mScreenWidth = context.getMaxScreenSize().toFloat()
        mLeftOffset = mScreenWidth * 0.7076462f
        mLeftOffset += mLeftOffset * 0.1f
        ivLeft.layoutParams.width = mLeftOffset.toInt()
        mRightOffset = mScreenWidth * 0.64767617f
        mRightOffset += 0.1f * mRightOffset
        ivRight.layoutParams.width = mRightOffset.toInt()

        // Must run after the offsets above, since the exit slide distances are captured when the
        // animators are created.
        initAnim()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(mTimeoutRunnable)
        if (::lavLogo.isInitialized) {
            lavLogo.cancelAnimation()
            lavLogo.clearAnimation()
        }
        mEnterAnimSet.cancel()
        mExitAnimSet.cancel()
        mExitLogoAnimSet.cancel()
        recycleBitmap(leftBitmap)
        leftBitmap = null
        recycleBitmap(rightBitmap)
        rightBitmap = null
    }

    /**
     * Ignores null or already recycled bitmaps, so calling it twice on the same bitmap is
     * harmless.
     */
    fun recycleBitmap(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
