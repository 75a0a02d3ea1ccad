/*
 * A full-screen overlay that covers the course during step changes. On SHOW_TRANSITION it slides
 * two image panels in from opposite edges, sideways in landscape and vertically otherwise, then
 * scales in a Lottie logo and fades in a loading label. On HIDE_TRANSITION, or after a 10000 ms
 * timeout, it plays the reverse and then hides itself. onInit sizes the panels before initAnim
 * builds the four animator sets, because the sets bake in those offsets. isAnimating,
 * waitEnterAnimEnd and mShowEndSeq let enter and exit requests that overlap each other either wait
 * or be ignored, and the overlay reports ON_TRANSITION_SHOW_END and ON_TRANSITION_HIDE_END to the
 * course.
 */
package com.melberix.lunar.coursemodule.component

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
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.data.isAnimShowVersion
import com.melberix.lunar.coursemodule.utils.getMaxScreenSize
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.coursemodule.view.EaseCubicInterpolator
import com.melberix.lunar.util.dimen
import com.melberix.lunar.view.FontTextView
import com.melberix.utils.util.isPadDevice

class CSShowTransitionView(context: Context) : ConstraintLayout(context), ICourseComponent {

    /**
     * The panels use this enter and exit pair, and the logo scale uses the separate pair below.
     */
    private val interpolatorEnter: EaseCubicInterpolator by lazy { EaseCubicInterpolator(0.14f, 1.0f, 0.34f, 1.0f) }
    private val interpolatorExit: EaseCubicInterpolator by lazy { EaseCubicInterpolator(0.52f, 0f, 0.74f, 0f) }

    private val interpolatorLottieEnter by lazy { EaseCubicInterpolator(0.32f, 1.41f, 0.64f, 1f) }
    private val interpolatorLottieExit by lazy { EaseCubicInterpolator(0.54f, 0f, 1f, 0.63f) }

    /**
     * initAnim builds these sets once, and every show reuses them. AnimatorSet keeps its listeners
     * across starts, so enter, the listeners and onUninstall remove them explicitly.
     */
    private var mEnterAnimSet: AnimatorSet? = null
    private var mExitAnimSet: AnimatorSet? = null

    private var mEnterLogoAnimSet: AnimatorSet? = null
    private var mExitLogoAnimSet: AnimatorSet? = null

    /**
     * These stay 0 until onInit computes them, so any set built earlier would animate over zero
     * distance.
     */
    private var mLeftOffset = 0f
    private var mRightOffset = 0f
    private var mScreenWidth = 0f

    private var ivLeft: ImageView? = null
    private var ivRight: ImageView? = null
    private var ivRightCircleElement: ImageView? = null
    private var tvLoading: FontTextView? = null
    private var lavLogo: LottieAnimationView? = null

    /**
     * This runs only at the end of onInit, once mLeftOffset, mRightOffset and mScreenWidth are
     * set.
     */
    fun initAnim() {
        initEnterAnim()
        initExitAnim()
        preloadLottie()
    }

    fun preloadLottie() {
        if (isAnimShowVersion()) {
            lavLogo?.setAnimation("lottie/loading.json")//提前设置数据源，加速第一次动画的播放
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun initEnterAnim() {

        // 进入 ivLeft ivRight

        val leftTrans = if (isLandscape()) PropertyValuesHolder.ofFloat("translationX", -mLeftOffset, 0f)
        else PropertyValuesHolder.ofFloat("translationY", -mLeftOffset, 0f)
        // The left panel starts a full panel length before the leading edge (negative) and ends at
        // rest.
        val leftAnimator = ObjectAnimator.ofPropertyValuesHolder(ivLeft, leftTrans).apply {
            interpolator = interpolatorEnter
        }

        // The right panel starts past the far edge, at screen length plus its own length, so none
        // of it shows before it moves.
        val rightTrans = if (isLandscape()) PropertyValuesHolder.ofFloat("translationX", mScreenWidth + mRightOffset, 0f)
        else PropertyValuesHolder.ofFloat("translationY", mScreenWidth + mRightOffset, 0f)
        val rightAnimator = ObjectAnimator.ofPropertyValuesHolder(ivRight, rightTrans).apply {
            interpolator = interpolatorEnter
            // The circle element copies ivRight's offset on every frame, so it moves with the
            // panel without its own animator. animatedValue is a Float, read here through its
            // string form.
            addUpdateListener {
                if (isLandscape()) {
                    ivRightCircleElement?.translationX = it.animatedValue.toString().toFloat()
                } else {
                    ivRightCircleElement?.translationY = it.animatedValue.toString().toFloat()
                }

            }
        }

        mEnterAnimSet = AnimatorSet().apply {
            // A duration set on the AnimatorSet overrides the durations of its children, so both
            // panels run 700 ms.
            duration = 700
        }
        mEnterAnimSet?.play(leftAnimator)?.with(rightAnimator)

        // 进入 lavLogo tvLoading

        val lottieScaleX = PropertyValuesHolder.ofFloat("scaleX", 0F, 1F)
        val lottieScaleY = PropertyValuesHolder.ofFloat("scaleY", 0F, 1F)
        val lottieAnimator = ObjectAnimator.ofPropertyValuesHolder(lavLogo, lottieScaleX, lottieScaleY).apply {
            interpolator = interpolatorLottieEnter
        }

        val tvLoadingAlpha = PropertyValuesHolder.ofFloat("alpha", 0F, 1F)
        val tvLoadingAnimator = ObjectAnimator.ofPropertyValuesHolder(tvLoading, tvLoadingAlpha)

        mEnterLogoAnimSet = AnimatorSet().apply {
            duration = 300
        }
        // The logo starts 200 ms after start() and runs 300 ms, finishing at 500 ms, before the
        // panels settle at 700 ms.
        mEnterLogoAnimSet?.startDelay = 200
        mEnterLogoAnimSet?.play(lottieAnimator)?.with(tvLoadingAnimator)
        // This listener is added once, so it fires at the end of every logo scale-in. It resumes
        // the Lottie playback that mExitAnimListener pauses.
        mEnterLogoAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                lavLogo?.resumeAnimation()
            }
        })

    }

    @SuppressLint("ObjectAnimatorBinding")
    fun initExitAnim() {
        // 退出 ivLeft ivRight
        val leftTrans = if (isLandscape()) PropertyValuesHolder.ofFloat("translationX", 0f, -mLeftOffset)
        else PropertyValuesHolder.ofFloat("translationY", 0f, -mLeftOffset)
        // mExitAnimSet has no set-level duration, so each child keeps the 700 ms given here.
        val leftAnimator = ObjectAnimator.ofPropertyValuesHolder(ivLeft, leftTrans).apply {
            interpolator = interpolatorExit
            duration = 700
        }

        val rightTrans = if (isLandscape()) PropertyValuesHolder.ofFloat("translationX", 0f, mScreenWidth + mRightOffset)
        else PropertyValuesHolder.ofFloat("translationY", 0f, mScreenWidth + mRightOffset)
        val rightAnimator = ObjectAnimator.ofPropertyValuesHolder(ivRight, rightTrans).apply {
            interpolator = interpolatorExit
            duration = 700
            addUpdateListener {
                if (isLandscape()) {
                    ivRightCircleElement?.translationX = it.animatedValue.toString().toFloat()
                } else {
                    ivRightCircleElement?.translationY = it.animatedValue.toString().toFloat()
                }

            }
        }

        mExitAnimSet = AnimatorSet()
        mExitAnimSet?.play(leftAnimator)?.with(rightAnimator)

        // 退出 lavLogo tvLoading
        val lottieScaleX = PropertyValuesHolder.ofFloat("scaleX", 1F, 0F)
        val lottieScaleY = PropertyValuesHolder.ofFloat("scaleY", 1F, 0F)
        val lottieAnimator = ObjectAnimator.ofPropertyValuesHolder(lavLogo, lottieScaleX, lottieScaleY).apply {
            interpolator = interpolatorLottieExit
            // The label fade has no duration of its own, so it uses the animator default of 300 ms
            // and outlasts this 200 ms scale.
            duration = 200
        }

        val tvLoadingAlpha = PropertyValuesHolder.ofFloat("alpha", 1F, 0F)
        val tvLoadingAnimator = ObjectAnimator.ofPropertyValuesHolder(tvLoading, tvLoadingAlpha)

        mExitLogoAnimSet = AnimatorSet()
        mExitLogoAnimSet?.play(lottieAnimator)?.with(tvLoadingAnimator)

    }

    //waitEnterAnimEnd 防止enter动画正在播放时，exit动画被打断，导致看不到进度动画
    var waitEnterAnimEnd = false
    /**
     * This is true from the start of an enter or exit until the matching listener ends it, and it
     * makes exit() defer.
     */
    var isAnimating = false


    /**
     * The first step shows the overlay at once with no slide. A show that follows an only-show
     * action just reports the end. Any other show plays the enter animation.
     */
    fun enter(isFirst: Boolean, isOnlyShowAction: Boolean) {
        if (isFirst) {
            visibility = View.VISIBLE
            lavLogo?.playAnimation()

            // An only-show action skips the SHOW_END report.
            if (!isOnlyShowAction) {
                notifyTransShowEnd()
            }
        } else if (isLastOnlyShowAction) {
            isLastOnlyShowAction = false
            notifyTransShowEnd()
        } else {
            // If an exit is still playing, its end will no longer hide the view or send HIDE_END,
            // because this enter takes over.
            mExitAnimSet?.removeAllListeners()

            // Bumping the sequence makes an older EnterAnimListener stop matching. For example,
            // the first listener holds -1; a second enter during it sets the counter to 0, so the
            // first listener's end is ignored. A pending exit request is also dropped.
            if (isAnimating) {
                waitEnterAnimEnd = false
                synchronized(this@CSShowTransitionView) {
                    mShowEndSeq++
                }
            } else {
                mEnterAnimSet?.removeAllListeners()
            }

            isAnimating = true
            // reset places everything at the from-values before start, so the first frame does not
            // jump.
            reset()
            mEnterAnimSet?.addListener(EnterAnimListener(mShowEndSeq))
            mEnterAnimSet?.start()

            mEnterLogoAnimSet?.start()
        }
    }

    fun notifyTransShowEnd() {
        dispatchAction(CourseAction.ON_TRANSITION_SHOW_END)
    }

    fun exit() {
        // A running enter or exit defers the request. EnterAnimListener picks it up when the enter
        // finishes.
        if (isAnimating) {
            waitEnterAnimEnd = true
            return
        }

        // An exit is now under way, so the pending auto-exit is no longer needed.
        removeCallbacks(mTimeoutRunnable)
        isAnimating = true

        mExitLogoAnimSet?.start()

        mExitAnimSet?.addListener(mExitAnimListener)
        mExitAnimSet?.start()
    }

    /**
     * This puts the panels and circle offscreen, hides the label and shrinks the logo to zero, all
     * matching the enter animations' start values.
     */
    override fun reset() {
        super.reset()
        if (isLandscape()) {
            ivLeft?.translationX = -mLeftOffset
            ivRight?.translationX = mScreenWidth + mRightOffset
            ivRightCircleElement?.translationX = mScreenWidth + mRightOffset
        } else {
            ivLeft?.translationY = -mLeftOffset
            ivRight?.translationY = mScreenWidth + mRightOffset
            ivRightCircleElement?.translationY = mScreenWidth + mRightOffset
        }

        tvLoading?.alpha = 0F
        lavLogo?.scaleX = 0f
        lavLogo?.scaleY = 0f

        visibility = View.VISIBLE
    }

    /**
     * This is posted for 10000 ms after each animated show, so the overlay leaves even if no
     * HIDE_TRANSITION arrives.
     */
    val mTimeoutRunnable = Runnable {
        exit()
    }

    /**
     * -1 means no overlapping enter has bumped the sequence yet. The matching listener resets it
     * to -1.
     */
    var mShowEndSeq = -1
    private var isLastOnlyShowAction = false
    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.SHOW_TRANSITION -> {
                // Data that is not a map, a missing key or a non-Boolean value all fall back to
                // false.
                val isFirst = (data as? Map<*, *>)?.get("isFirstStep") as Boolean? ?: false
                val isOnlyShowAction = (data as? Map<*, *>)?.get("isOnlyShowAction") as Boolean? ?: false
                enter(isFirst, isOnlyShowAction)

                // The flag is set after enter() so that the next non-first show takes the
                // shortcut branch.
                if (isOnlyShowAction) {
                    isLastOnlyShowAction = true
                }

                if (!isOnlyShowAction) { // 超时后自动退出转场
                    // Removing the timer first keeps at most one pending, and the 10000 ms window
                    // restarts from this show.
                    removeCallbacks(mTimeoutRunnable)
                    postDelayed(mTimeoutRunnable, 10000)
                }

            }
            CourseAction.HIDE_TRANSITION -> {
                exit()
            }
            else -> {
            }
        }
    }


    /**
     * This object is shared by every exit and fires only when the exit panels finish, so the logo
     * set's timing does not matter.
     */
    private val mExitAnimListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            log("exit animation end")

            // GONE takes the overlay out of layout and touch handling until the next reset makes
            // it visible.
            visibility = View.GONE
            isAnimating = false

            lavLogo?.pauseAnimation()

            dispatchAction(CourseAction.ON_TRANSITION_HIDE_END)
        }
    }


    /**
     * seq is captured at enter time and compared at the end to tell whether a newer enter has
     * superseded this one.
     */
    inner class EnterAnimListener(val seq: Int) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            log("enter animation end")
            // This uses the same lock as the increment in enter, so the compare and the reset do
            // not interleave with it.
            synchronized(this@CSShowTransitionView) {
                if (mShowEndSeq == seq) {
                    log("enter animation end->seq true")
                    mShowEndSeq = -1
                    notifyTransShowEnd()
                    isAnimating = false
                    // A HIDE_TRANSITION that arrived mid-enter is replayed now that isAnimating is
                    // false.
                    if (waitEnterAnimEnd) {
                        waitEnterAnimEnd = false
                        exit()
                    }
                    // Detaching the listener keeps it from firing on the set's next start, where
                    // it would compare a stale seq.
                    mEnterAnimSet?.removeAllListeners()
                }
            }
        }
    }

    /**
     * The overlay sits in the state layer.
     */
    override val mLayer: CourseLayers
        get() = CourseLayers.STATE_LAYER

    /**
     * These are the two actions handled in onReceiver. A new list is built on each read.
     */
    override val actions: List<CourseAction>
        get() = arrayListOf(CourseAction.SHOW_TRANSITION, CourseAction.HIDE_TRANSITION)

    override fun onInstall() {
        super.onInstall()
    }

    override var courseLinkAnchor: ICourseLink? = null

    override fun onRun() {
        super.onRun()

    }

    override val view: View
        get() = this

    /**
     * The layout variant is chosen by orientation, so isLandscape must already see the course
     * link's parser here.
     */
    override fun onInit() {
        super.onInit()
        val view: View
        if (isLandscape()) {
            view = View.inflate(context, R.layout.course_layout_transition_view, this)
        } else {
            view = View.inflate(context, R.layout.course_layout_transition_view_vertical, this)
        }
        // Only the panels and logo draw, and the rest of the overlay stays see-through.
        setBackgroundColor(context.resources.getColor(android.R.color.transparent))
        ivLeft = view.findViewById(R.id.iv_left)
        ivRight = view.findViewById(R.id.iv_right)
        ivRightCircleElement = view.findViewById(R.id.iv_right_circle_element_)
        lavLogo = view.findViewById(R.id.lav_logo)
        tvLoading = view.findViewById<FontTextView>(R.id.tv_loading)?.apply {
            // The label size is set in pixels from a dimension resource, with a separate value on
            // pad devices.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(if (context.isPadDevice()) R.dimen.pad_dp_18 else R.dimen.dp_18).toFloat())
        }


        // In portrait the panel art is rotated 90 degrees into new bitmaps to match the vertical
        // slide. The casts require both drawables to be bitmap drawables.
        if (!isLandscape()) {
            var matrix = Matrix()
            matrix.setRotate(90f)

            val bitmap1 = ContextCompat.getDrawable(context, R.drawable.course_shape_background_right) as BitmapDrawable
            val bitmapRight = bitmap1.bitmap

            if (bitmapRight != null && !bitmapRight.isRecycled) {
                val bitmapRight1 = Bitmap.createBitmap(bitmapRight, 0, 0, bitmapRight.width, bitmapRight.height, matrix, true)
                ivRight?.setImageBitmap(bitmapRight1)
            }

            val bitmap2 = ContextCompat.getDrawable(context, R.drawable.course_shape_background_left) as BitmapDrawable
            val bitmapLeft = bitmap2.bitmap
            if (bitmapLeft != null && !bitmapLeft.isRecycled) {
                val bitmapLeft1 = Bitmap.createBitmap(bitmapLeft, 0, 0, bitmapLeft.width, bitmapLeft.height, matrix, true)
                ivLeft?.setImageBitmap(bitmapLeft1)
            }
        } else {
            ivLeft?.setImageResource(R.drawable.course_shape_background_left)
            ivRight?.setImageResource(R.drawable.course_shape_background_right)
        }

        // mScreenWidth is used as the travel distance in both orientations.
        mScreenWidth = context.getMaxScreenSize().toFloat()

        // For example, with mScreenWidth 2000 the offset is 1415.29, plus 10% gives 1556.82, so
        // the width is 1556.
        mLeftOffset = mScreenWidth * 0.7076462f
        mLeftOffset += mLeftOffset * 0.1f
        ivLeft?.layoutParams?.width = mLeftOffset.toInt()

        // With the same 2000, this gives 1295.35, plus 10% gives 1424.89, so the width is 1424.
        mRightOffset = mScreenWidth * 0.64767617f
        mRightOffset += 0.1F * mRightOffset
        ivRight?.layoutParams?.width = mRightOffset.toInt()

        initAnim()

        // 拦截点击，避免穿透到下层视图
        setOnClickListener { }
    }

    /**
     * This returns false when there is no courseLinkAnchor or parser.
     */
    fun isLandscape(): Boolean {
        return courseLinkAnchor?.parser?.isLandscape() == true
    }

    override fun onUninstall() {
        super.onUninstall()
        removeCallbacks(mTimeoutRunnable)
        lavLogo?.cancelAnimation()
        lavLogo?.clearAnimation()

        // Listeners are removed before cancelling, because cancel also ends the sets, and ending
        // would otherwise hide the view or dispatch actions during teardown.
        mEnterAnimSet?.removeAllListeners()
        mExitAnimSet?.removeAllListeners()
        mEnterAnimSet?.cancel()
        mEnterLogoAnimSet?.cancel()
        mExitAnimSet?.cancel()
        mExitLogoAnimSet?.cancel()

    }

}
