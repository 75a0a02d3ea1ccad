/*
 * A ConstraintLayout that inflates a row made of a stream container, a seat view and a hands-up
 * view, plus a hands-up button and a countdown label. The stream container can be dragged inside
 * the window through a ViewDragHelper. Taps toggle between two states: the seat and hands-up views
 * shown beside the stream, or those views faded out and replaced by the hands-up button. Row
 * positions are worked out once after the first global layout, and onLayout places the children
 * from them and from the last drag result. The flags isAnimating, isShowing and isViewDragging
 * keep dragging, layout and the toggle animations from overlapping, and a CountDownTimer writes
 * the remaining time into the label each second.
 */
package com.melberix.lunar.livemodule.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.customview.widget.ViewDragHelper

import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.lunar.coursemodule.view.EaseCubicInterpolator
import com.melberix.lunar.livemodule.config.log
import com.melberix.lunar.util.toastNormal

import kotlin.math.max
import kotlin.math.min

/**
 * 上台容器
 */
class LiveUserWindow : ConstraintLayout {

    /**
     * The view fields stay null until onFinishInflate finds them, so every later use goes through
     * safe calls or null checks.
     */
    private var tvCountDownTime: TextView? = null
    private var clStreamView: View? = null
    private var streamWallView: LiveStreamWallView? = null
    private var userSeatView: LiveSeatView? = null
    private var handsUpLottie: LottieAnimationView? = null
    private var handsUpView: LiveHandsUpView? = null
    private var flHandUpView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var mShowAnimSet: AnimatorSet? = null
    private var mHideAnimSet: AnimatorSet? = null
    /**
     * Set at the start of hideSeatViewAnim or showSeatViewAnim and cleared only in the last
     * animation's end listener; while true, new toggles and new drag captures are refused.
     */
    private var isAnimating = false
    /**
     * True from the start of showSeatViewAnim until its fade-in set ends, so onViewPositionChanged
     * does not pull the seat and hands-up views along during the slide back.
     */
    private var isShowing = false
    /**
     * Set when a child is captured and cleared on ACTION_UP or ACTION_CANCEL in onTouchEvent;
     * while true, onLayout returns early so a relayout cannot snap the dragged view back.
     */
    private var isViewDragging = false
    private var mCountDown: CountDown? = null
    private val mLocation = IntArray(2)
    /**
     * Starts true, meaning the seat and hands-up views are shown; the click listener reads it to
     * choose hide or show, and it flips only when an animation sequence ends.
     */
    var isUserWindowShow = true
    private val mInterpolatorHide by lazy {
        EaseCubicInterpolator(0.4f, 0.0f, 1.0f, 1.0f)
    }

    private val mInterpolatorShow by lazy {
        EaseCubicInterpolator(0.0f, 0.0f, 0.2f, 1.0f)
    }
    private val mLinearInterpolator: LinearInterpolator by lazy { LinearInterpolator() }
    private val dp8 by lazy { context.resources.getDimensionPixelSize(R.dimen.dp_8) }
    /**
     * All three stay -1 until onGlobalLayout fills them; onLayout skips its custom placement while
     * mStreamViewOriginalLeft is still negative.
     */
    private var mStreamViewOriginalLeft = -1
    private var mSeatViewOriginalLeft = -1
    private var mHandsUpViewOriginalLeft = -1

    //存储最终的left值
    private var finalLeft = -1
    /**
     * Both stay -1 until the first drag release; -1 makes onLayout fall back to the original left
     * and the top set by super.onLayout. showSeatViewAnim resets finalLeft only, so a dragged top
     * is kept.
     */
    private var finalTop = -1

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflating with this as the parent adds the layout's views as children, so root is this
        // view and findViewById searches its children.
        val root = View.inflate(context, R.layout.live_module_user_window_layout, this)
        tvCountDownTime = root.findViewById(R.id.tv_count_down_time)
        clStreamView = root.findViewById(R.id.cl_stream_view)
        streamWallView = root.findViewById(R.id.stream_wall)
        userSeatView = root.findViewById(R.id.seat_view)
        handsUpLottie = root.findViewById(R.id.handsUpLottie)
        handsUpView = root.findViewById(R.id.hand_up_view)
        flHandUpView = root.findViewById(R.id.fl_hand_up_view)
        // Widths are only known after measurement, so this listener waits for the first layout and
        // removes itself, which makes the offsets a one-time computation.
        clStreamView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                clStreamView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val streamViewWidth = streamWallView?.measuredWidth ?: 0
                val seatViewWidth = userSeatView?.measuredWidth ?: 0
                val handsUpViewWidth = handsUpView?.measuredWidth ?: 0
                val margin = dp8
                // Example: container 1000, stream 400, seat 200, hands-up 100, dp8 16 gives total
                // 732, stream left (1000-732)/2 = 134, seat left 134+400+16 = 550, hands-up left
                // 550+200+16 = 766.
                val totalWidth = streamViewWidth + seatViewWidth + handsUpViewWidth + margin * 2
                mStreamViewOriginalLeft = (this@LiveUserWindow.measuredWidth - totalWidth) / 2
                // When the row is wider than the container, it starts at the left edge instead of
                // a negative offset.
                if (mStreamViewOriginalLeft < 0) mStreamViewOriginalLeft = 0
                mSeatViewOriginalLeft = mStreamViewOriginalLeft + (streamWallView?.measuredWidth ?: 0) + margin
                mHandsUpViewOriginalLeft = mSeatViewOriginalLeft + (userSeatView?.measuredWidth ?: 0) + margin
                log("onGlobalLayout->streamWallView.measuredWidth:${streamWallView?.measuredWidth}-mStreamViewOriginalLeft:$mStreamViewOriginalLeft-mSeatViewOriginalLeft:$mSeatViewOriginalLeft")
                invalidate()
            }
        })

        // One toggle is shared by taps on the stream container and on the seat view.
        val clickListener = OnClickListener {
            if (isUserWindowShow) {
                hideSeatViewAnim()
            } else {
                showSeatViewAnim()
            }
        }
        clStreamView?.setOnClickListener(clickListener)
        userSeatView?.setOnClickListener(clickListener)
        // The seat view's own clickListener callback is also routed into the same toggle.
        userSeatView?.clickListener = {
            clickListener.onClick(userSeatView)
        }
        flHandUpView?.setOnClickListener {
            // The button only acts while fully opaque, which is the hidden state after its fade-in
            // ends; taps at alpha 0 or during a fade are ignored.
            if (flHandUpView?.alpha != 1f) {
                return@setOnClickListener
            }
            // The Lottie animation starts only if it is not already playing, while callHandsUp
            // runs on every accepted tap.
            if (handsUpLottie?.isAnimating == false) {
                handsUpLottie?.playAnimation()
            }
            handsUpView?.callHandsUp()
        }
        // Sets the initial corner and background for the current label and button state.
        updateCorner()
    }

    /**
     * Created on first use by touch handling or computeScroll; sensitivity 1.0f keeps the default
     * touch slop.
     */
    private val mDragHelper: ViewDragHelper by lazy {
        ViewDragHelper.create(this, 1.0f, object : ViewDragHelper.Callback() {

            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                log("tryCaptureView")
                // A drag is refused while a toggle animation runs, so the slide and fades are not
                // disturbed.
                if (isAnimating) {
                    log("tryCaptureView->isAnimating, return")
                    return false
                }
                // Only the three row views can be captured; capturing while the seat views are
                // shown starts the hide sequence, so the stream container is then dragged alone.
                if (child != clStreamView && child != userSeatView && child != handsUpView) return false
                isViewDragging = true
                if (isUserWindowShow) {
                    hideSeatViewAnim()
                }
                return true
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                // The seat and hands-up views are laid out in a row to the right of the moved
                // stream view. Example: left 100, stream width 400, dp8 16, seat width 200 gives
                // seat left 516 and hands-up left 516+200+16 = 732.
                if (changedView == clStreamView && !isShowing) {
                    val streamViewWidth = streamWallView?.measuredWidth ?: 0
                    var streamViewRightMargin = left + streamViewWidth + dp8
                    val streamViewLeftMargin = streamViewRightMargin
                    streamViewRightMargin += (userSeatView?.measuredWidth ?: 0) + dp8
                    if (userSeatView != null) {
                        userSeatView!!.layout(streamViewLeftMargin, top, streamViewLeftMargin + userSeatView!!.measuredWidth, top + userSeatView!!.measuredHeight)
                    }
                    if (handsUpView != null) {
                        handsUpView!!.layout(streamViewRightMargin, top, streamViewRightMargin + handsUpView!!.measuredWidth, top + handsUpView!!.measuredHeight)
                    }
                }
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
                log("onViewCaptured")
            }

            // Keeps the left edge between paddingStart and the container width minus the stream
            // container width; width 1000, stream container 420 and no padding limit left to
            // 0..580.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                val leftBound = paddingStart
                val rightBound = width - (clStreamView?.width ?: 0)
                return min(max(left, leftBound), rightBound)
            }

            // Same clamp vertically: between paddingTop and the height minus the stream container
            // height.
            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                val topBound = paddingTop
                val bottomBound = height - (clStreamView?.height ?: 0)
                return min(max(top, topBound), bottomBound)
            }

            // The release position is stored so later onLayout passes keep it, and settling at the
            // current position means the view stops where it was let go with no fling.
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                finalLeft = clStreamView?.left ?: 0
                finalTop = clStreamView?.top ?: 0
                mDragHelper.settleCapturedViewAt(finalLeft, finalTop)
                invalidate()
            }

            // A non-zero range lets ViewDragHelper pass its touch-slop check and intercept drags
            // that start on clickable children.
            override fun getViewHorizontalDragRange(child: View): Int {
                return 1
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return 1
            }
        })
    }

    @SuppressLint("WrongConstant")
    fun updateCorner() {
        val radius = dp8.toFloat()
        if (flHandUpView?.alpha == 1f && tvCountDownTime?.isVisible == true) {
            streamWallView?.setRoundRect(radius, 1)
            streamWallView?.setBackgroundResource(R.drawable.live_bg_stream_view_bottom)
        } else if (flHandUpView?.alpha == 1f) {
            streamWallView?.setRoundRect(radius, 5)
            streamWallView?.setBackgroundResource(R.drawable.live_bg_stream_view_left)
        } else if (tvCountDownTime?.isVisible == true) {
            streamWallView?.setRoundRect(radius, 3)
            streamWallView?.setBackgroundResource(R.drawable.live_bg_stream_view_full)
        } else {
            streamWallView?.setRoundRect(radius, 15)
            streamWallView?.setBackgroundResource(R.drawable.live_bg_stream_view_default)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // While a drag is in progress the whole layout pass is skipped, so child layout requests
        // cannot move the dragged view.
        if (isViewDragging) {
            return
        }
        super.onLayout(changed, l, t, r, b)

        // 因为下面layout涉及不少view所要使用到的原始宽度的数据，所以必须等到onGlobalLayout中来进行初始化
        if (mStreamViewOriginalLeft < 0) {
            return
        }
        var finalLeft = mStreamViewOriginalLeft
        if (this.finalLeft >= 0) {
            finalLeft = this.finalLeft
        }
        // Falls back to the top that super.onLayout just gave the stream container when no drag
        // has been released yet.
        val finalTop = when {
            this.finalTop < 0 -> clStreamView?.top
            else -> this.finalTop
        }
        if (clStreamView != null) {
            clStreamView!!.layout(finalLeft, finalTop ?: 0, finalLeft + clStreamView!!.measuredWidth, (finalTop
                    ?: 0) + clStreamView!!.measuredHeight)
        }
        // The seat and hands-up views always use their original offsets here, not offsets relative
        // to a dragged stream container.
        if (userSeatView != null) {
            userSeatView!!.layout(mSeatViewOriginalLeft, finalTop ?: 0, mSeatViewOriginalLeft + userSeatView!!.measuredWidth, (finalTop ?: 0) + userSeatView!!.measuredHeight)
        }
        if (handsUpView != null) {
            handsUpView!!.layout(mHandsUpViewOriginalLeft, finalTop ?: 0, mHandsUpViewOriginalLeft + handsUpView!!.measuredWidth, (finalTop ?: 0) + handsUpView!!.measuredHeight)
        }
    }

    /**
     * Both views are read in window coordinates and this view's origin is subtracted, giving the
     * target rectangle in the same local coordinates as MotionEvent x and y. mLocation is reused,
     * so the origin must be copied before the second call; a null view leaves a zero-size
     * rectangle at this view's origin.
     */
    fun isTouchPointInView(view: View?, x: Float, y: Float): Boolean {
        getLocationInWindow(mLocation)
        val originX = mLocation[0]
        val originY = mLocation[1]
        view?.getLocationInWindow(mLocation)
        val left = mLocation[0] - originX
        val top = mLocation[1] - originY
        val right = left + (view?.measuredWidth ?: 0)
        val bottom = top + (view?.measuredHeight ?: 0)
        return y in top.toFloat()..bottom.toFloat() && x >= left && x <= right
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Up and cancel reset the helper and pass the event on, so a finished gesture never leaves
        // it holding a capture.
        if (ev?.action == MotionEvent.ACTION_CANCEL || ev?.action == MotionEvent.ACTION_UP) {
            mDragHelper.cancel()
            return false
        }
        // Only touches inside the stream container are offered to the helper; all others go to the
        // children.
        return if (ev != null && isTouchPointInView(clStreamView, ev.x, ev.y)) {
            mDragHelper.shouldInterceptTouchEvent(ev)
        } else {
            false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
            log("MotionEvent.ACTION_UP")
            // Ending the gesture clears the drag flag so onLayout works again.
            isViewDragging = false
        }
        return if (event != null && isTouchPointInView(clStreamView, event.x, event.y)) {
            mDragHelper.processTouchEvent(event)
            true
        } else {
            false
        }
    }

    override fun computeScroll() {
        super.computeScroll()
        // Advances settle and smooth-slide motion one frame at a time; invalidate keeps
        // computeScroll being called until continueSettling reports it is done.
        if (mDragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun hideSeatViewAnim() {
        if (isAnimating) return
        isAnimating = true
        // One holder is shared by both fade-out animators since they animate the same values.
        val fadeOutValueHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        // 座位配置View 淡出
        val seatHideAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(userSeatView, fadeOutValueHolder)
        // 功能按钮 淡出
        val handUpHideAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(handsUpView, fadeOutValueHolder)
        seatHideAlphaAnim.interpolator = mLinearInterpolator
        handUpHideAlphaAnim.interpolator = mLinearInterpolator

        // A view animation only offsets drawing, so the views' layout positions are not changed by
        // the slide.
        val hideTranAnim = TranslateAnimation(0f, -24f, 0f, 0f)
        hideTranAnim.duration = 200
        hideTranAnim.interpolator = mInterpolatorHide

        val fadeInValueHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        // 上台按钮淡入
        val handUpShowAnim = ObjectAnimator.ofPropertyValuesHolder(flHandUpView, fadeInValueHolder)
        handUpShowAnim.interpolator = mLinearInterpolator
        handUpShowAnim.duration = 200

        handUpShowAnim.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                flHandUpView?.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isUserWindowShow = false
                isAnimating = false
                updateCorner()
            }
        })

        mHideAnimSet = AnimatorSet().also {
            it.duration = 200
            it.playTogether(seatHideAlphaAnim, handUpHideAlphaAnim)
            it.addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    userSeatView?.startAnimation(hideTranAnim)
                    handsUpView?.startAnimation(hideTranAnim)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    userSeatView?.visibility = View.GONE
                    handsUpView?.visibility = View.GONE
                    // The button fade starts only after the seat views are gone, making the two
                    // phases run one after another.
                    handUpShowAnim.start()
                }
            })
            it.start()
        }
    }

    fun showSeatViewAnim() {
        if (isAnimating) {
            return
        }
        isShowing = true
        isAnimating = true
        // Resetting finalLeft makes later onLayout passes use the original left, while the current
        // top is kept.
        finalLeft = mStreamViewOriginalLeft
        if (clStreamView != null) {
            mDragHelper.smoothSlideViewTo(clStreamView!!, finalLeft, clStreamView!!.top)
        }
        invalidate()
        // The fade sequence starts 100 ms later, while computeScroll drives the slide back.
        postDelayed({
            innerShowSeatViewAnim()
        }, 100)
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun innerShowSeatViewAnim() {

        val fadeOutValueHolder = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        // 上台按钮 淡出
        val handUpHideAnim = ObjectAnimator.ofPropertyValuesHolder(flHandUpView, fadeOutValueHolder)
        handUpHideAnim.interpolator = mLinearInterpolator
        handUpHideAnim.duration = 200

        val fadeInValueHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        // 座位配置View 淡入
        val seatShowAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(userSeatView, fadeInValueHolder)
        //功能按钮 淡入
        val handUpShowAlphaAnim = ObjectAnimator.ofPropertyValuesHolder(handsUpView, fadeInValueHolder)
        seatShowAlphaAnim.interpolator = mLinearInterpolator
        handUpShowAlphaAnim.interpolator = mLinearInterpolator

        val showTranAnim = TranslateAnimation(0f, 24f, 0f, 0f)
        showTranAnim.duration = 200
        showTranAnim.interpolator = mInterpolatorShow

        mShowAnimSet = AnimatorSet()
        mShowAnimSet?.duration = 200
        mShowAnimSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Both views start transparent, so they do not show at full opacity once made
                // visible.
                userSeatView?.alpha = 0f
                handsUpView?.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isUserWindowShow = true
                isAnimating = false
                isShowing = false
                updateCorner()
            }
        })
        handUpHideAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                userSeatView?.startAnimation(showTranAnim)
                handsUpView?.startAnimation(showTranAnim)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                userSeatView?.visibility = View.VISIBLE
                handsUpView?.visibility = View.VISIBLE
                // The fade-in animators are added to the set built in this same call, only after
                // the button fade ends.
                mShowAnimSet?.playTogether(seatShowAlphaAnim, handUpShowAlphaAnim)
                mShowAnimSet?.start()
            }
        })

        handUpHideAnim.start()
    }

    fun startCountDown(duration: Long) {
        toastNormal(R.string.live_module_la_mrdc_talk_time_count_down_start)
        tvCountDownTime?.isVisible = true
        updateCorner()
        // duration is in seconds and two extra seconds are added; 60 becomes a 62000 ms timer that
        // ticks every 1000 ms, and parseTime subtracts the two seconds again.
        val delta = (duration + 2) * 1000
        // Any running timer is cancelled first, so only one timer updates the label.
        if (mCountDown != null) {
            mCountDown!!.cancel()
            mCountDown = null
        }
        mCountDown = CountDown(delta, 1000).also {
            it.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks after detach, so no callback touches the views afterwards.
        mCountDown?.cancel()
        mCountDown = null
    }

    fun parseTime(val1: Long) {
        // 剩余秒数，扣除计时时多加的两秒
        val time1 = Math.round(val1.toDouble() / 1000) - 2
        var minuteValue = time1 / 60
        var hour: String? = null
        // Example: 3725 seconds gives 62 minutes, so hour 01 and minute 2, with seconds 3725 % 60
        // = 5, shown as 01:02:05.
        if (minuteValue > 60) {
            val hourValue = minuteValue / 60
            hour = if (hourValue <= 9) "0$hourValue" else hourValue.toString()
            minuteValue %= 60
        }
        var second = "00"
        val minute = if (minuteValue > 0) {
            if (minuteValue <= 9) "0$minuteValue" else minuteValue.toString()
        } else {
            "00"
        }
        val secondValue = time1 % 60
        if (secondValue > 0) {
            second = if (secondValue <= 9) "0$secondValue" else secondValue.toString()
        }
        tvCountDownTime?.text = run {
            StringBuilder().apply {
                if (hour != null) {
                    append(hour)
                    append(":")
                }
                append(minute)
                append(":")
                append(second)
            }.toString()
        }
    }

    /**
     * An inner class so the timer's callbacks can reach the label and parseTime; onTick reformats
     * the label each interval and onFinish hides it, restores the corner look and shows a toast.
     */
    inner class CountDown(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            parseTime(millisUntilFinished)
        }

        override fun onFinish() {
            tvCountDownTime?.isVisible = false
            updateCorner()
            toastNormal(context.getString(R.string.live_module_la_mrdc_talk_time_count_down_end))
        }
    }
}
