/*
 * Full-screen loading cover in which two side panels slide in from beyond the screen edges, then a
 * Lottie logo scales up while the loading text fades in. The constructor calls onInit, which finds
 * the views, sizes the panels from the maximum screen size and builds the enter animator sets
 * through initAnim; this class never starts them itself. exit() hides the cover at once or through
 * an exit set whose end listener sets GONE, and isAnimating stops overlapping exits.
 */
package com.melberix.lunar.dialog.pop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.melberix.lunar.R
import com.melberix.lunar.coursemodule.data.isAnimShowVersion
import com.melberix.lunar.coursemodule.utils.getMaxScreenSize
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.coursemodule.view.EaseCubicInterpolator
import com.melberix.lunar.view.FontTextView

class CreationLoadingView : ConstraintLayout {
    /**
     * exit() treats a null mExitAnimSet as having no exit animation and hides the view at once.
     */
    private var mEnterAnimSet: AnimatorSet? = null
    private var mExitAnimSet: AnimatorSet? = null
    private var mEnterLogoAnimSet: AnimatorSet? = null
    private var mExitLogoAnimSet: AnimatorSet? = null

    private var ivLeft: ImageView? = null
    private var ivRight: ImageView? = null
    private var ivRightCircleElement: ImageView? = null
    private var lavLogo: LottieAnimationView? = null
    private var tvLoading: FontTextView? = null

    /**
     * Panel widths and maximum screen size in pixels, set in onInit before initAnim reads them as
     * off-screen start positions.
     */
    private var mLeftOffset = 0f
    private var mRightOffset = 0f
    private var mScreenWidth = 0f
    /**
     * True only from exit() starting the exit set until mExitAnimListener fires; waitEnterAnimEnd
     * records an exit() call made in that window.
     */
    private var isAnimating: Boolean = false
    private var waitEnterAnimEnd = false

    private val interpolatorEnter by lazy {
        EaseCubicInterpolator(0.14f, 1.0f, 0.34f, 1.0f)
    }

    private val interpolatorExit by lazy {
        EaseCubicInterpolator(0.52f, 0.0f, 0.74f, 0.0f)
    }

    private val interpolatorLottieEnter by lazy {
        EaseCubicInterpolator(0.32f, 1.41f, 0.64f, 1.0f)
    }

    private val interpolatorLottieExit by lazy {
        EaseCubicInterpolator(0.54f, 0f, 1f, 0.63f)
    }

    /**
     * exit() removes any pending post of this runnable, so a queued timeout cannot call exit()
     * again after the cover was already closed.
     */
    private val mTimeoutRunnable = Runnable {
        exit()
    }
    var mShowEndSeq = -1

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.loading_creation, this, true)
        // onInit runs in the constructor body after every property initializer, so the listeners
        // and lazy interpolators it reaches through initAnim already exist.
        onInit(view)
    }

    /**
     * Fixed to true, so every animation uses translationX and onInit takes the unrotated image
     * branch.
     */
    fun isLandscape(): Boolean = true

    fun initAnim() {
        initEnterAnim()
        preloadLottie()
    }

    fun preloadLottie() {
        // The Lottie asset is set only when isAnimShowVersion() returns true.
        if (isAnimShowVersion()) {
            lavLogo?.setAnimation("lottie/loading.json")
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun initEnterAnim() {
        // The left panel starts shifted left by mLeftOffset, the same value onInit uses as its
        // width, and slides back to translation 0.
        val enterLeftAnim = ObjectAnimator.ofPropertyValuesHolder(
            ivLeft,
            if (isLandscape()) PropertyValuesHolder.ofFloat(
                "translationX",
                -1f * mLeftOffset,
                0f
            )
            else PropertyValuesHolder.ofFloat("translationY", -1f * mLeftOffset, 0f)
        )
        enterLeftAnim.setInterpolator(interpolatorEnter)

        // The right panel starts at least a screen width to the right, e.g. 2000 + 1424 = 3424 px
        // on a 2000 px screen.
        val enterRightAnim = ObjectAnimator.ofPropertyValuesHolder(
            ivRight,
            if (isLandscape()) PropertyValuesHolder.ofFloat(
                "translationX",
                mScreenWidth + mRightOffset,
                0f
            )
            else PropertyValuesHolder.ofFloat("translationY", mScreenWidth + mRightOffset, 0f)
        )
        enterRightAnim.setInterpolator(interpolatorEnter)
        // Copies each value onto the circle element so it moves in step with the right panel;
        // animatedValue is typed Any, hence toString().toFloat().
        enterRightAnim.addUpdateListener {
            if (isLandscape()) ivRightCircleElement?.translationX =
                it.animatedValue.toString().toFloat()
            else ivRightCircleElement?.translationY = it.animatedValue.toString().toFloat()
        }

        mEnterAnimSet = AnimatorSet()
        // The set's 700 ms duration overrides both children, so the two panels finish together.
        mEnterAnimSet?.duration = 700
        mEnterAnimSet?.play(enterLeftAnim)?.with(enterRightAnim)

        //控制Logo
        val logoEnterAnim = ObjectAnimator.ofPropertyValuesHolder(
            lavLogo,
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        )
        logoEnterAnim.interpolator = interpolatorLottieEnter
        val tventer = ObjectAnimator.ofPropertyValuesHolder(
            tvLoading,
            PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        )

        mEnterLogoAnimSet = AnimatorSet()
        // The logo and text run from 200 to 500 ms after the set starts, inside the 700 ms slide
        // if both sets start together.
        mEnterLogoAnimSet?.duration = 300
        mEnterLogoAnimSet?.startDelay = 200
        mEnterLogoAnimSet?.play(logoEnterAnim)?.with(tventer)
        mEnterLogoAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Logo playback resumes only after it has fully scaled in.
                lavLogo?.resumeAnimation()
            }
        })
    }

    /**
     * 结束
     */
    fun exit() {
        // A second exit() during the exit animation only records the request instead of restarting
        // the sets.
        if (isAnimating) {
            waitEnterAnimEnd = true
            return
        }
        removeCallbacks(mTimeoutRunnable)
        // With no exit set, the cover is hidden immediately and isAnimating stays false;
        // setVisibility(GONE) then pauses the logo.
        if (mExitAnimSet == null) {
            visibility = GONE
            return
        }
        isAnimating = true
        mExitLogoAnimSet?.start()
        mExitAnimSet?.addListener(mExitAnimListener)
        mExitAnimSet?.start()
    }

    private val mExitAnimListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            log("exit animation end")
            visibility = GONE
            // Clearing the flag here lets later exit() calls go through.
            isAnimating = false
            lavLogo?.pauseAnimation()
        }
    }

    fun onInit(view: View) {
        setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        ivLeft = view.findViewById(R.id.iv_left)
        ivRight = view.findViewById(R.id.iv_right)
        ivRightCircleElement = view.findViewById(R.id.iv_right_circle_element)
        lavLogo = view.findViewById(R.id.lav_logo)
        tvLoading = view.findViewById(R.id.tv_loading_text)
        // This branch writes 90° rotated copies of both panel bitmaps; the casts require
        // BitmapDrawable resources, and recycled bitmaps are skipped.
        if (!isLandscape()) {
            //竖向时先将左右图片旋转90度。
            val matrix = Matrix()
            matrix.setRotate(90F)
            //创建新的图片
            var drawable = ContextCompat.getDrawable(
                context,
                R.drawable.icon_creation_load_error_panel_right
            ) as BitmapDrawable
            drawable.bitmap?.let {
                if (!it.isRecycled) {
                    val resizeBmp = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                    ivRight?.setImageBitmap(resizeBmp)
                }
            }
            drawable = ContextCompat.getDrawable(
                context,
                R.drawable.icon_creation_load_error_panel_left
            ) as BitmapDrawable
            drawable.bitmap?.let {
                if (!it.isRecycled) {
                    val resizeBmp = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                    ivLeft?.setImageBitmap(resizeBmp)
                }
            }
        } else {
            ivLeft?.setImageResource(R.drawable.icon_creation_load_error_panel_left)
            ivRight?.setImageResource(R.drawable.icon_creation_load_error_panel_right)
        }
        // Each panel gets a fixed share of the screen plus 10%: on 2000 px the left is 2000 ×
        // 0.7076462 × 1.1 ≈ 1556.8 → 1556 px and the right 2000 × 0.64767617 × 1.1 ≈ 1424.9 → 1424
        // px. These must be set before initAnim reads them.
        mScreenWidth = context.getMaxScreenSize().toFloat()
        mLeftOffset = mScreenWidth * 0.7076462f + 0.1f * (mScreenWidth * 0.7076462f)
        ivLeft?.layoutParams?.width = mLeftOffset.toInt()
        mRightOffset = mScreenWidth * 0.64767617f + 0.1f * (mScreenWidth * 0.64767617f)
        ivRight?.layoutParams?.width = mRightOffset.toInt()
        initAnim()
        // An empty listener makes the cover consume taps so they do not reach views beneath it.
        setOnClickListener {
            //consume
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Any state other than GONE, INVISIBLE included, resumes the logo.
        if (visibility == GONE) {
            lavLogo?.pauseAnimation()
        } else {
            lavLogo?.resumeAnimation()
        }
    }
}
