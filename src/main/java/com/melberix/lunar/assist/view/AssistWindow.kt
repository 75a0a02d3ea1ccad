/*
 * Hosts a draggable assistant icon (the AssistView with id assist) and a bubble container
 * (popView) that is laid out beside it, and snaps the icon toward a screen corner after each drag.
 * Touches pass from onInterceptTouchEvent and onTouchEvent into a ViewDragHelper, whose callback
 * clamps the icon, fades out a visible bubble when a drag starts, and on release starts a
 * translation animation with a corner-specific action. finalLeft/finalTop hold the icon's
 * position, which every layout after the first reapplies through setViewLocation. Taps on the icon
 * are routed by popStatus and assistStatus to the manager given to setManager.
 */
package com.melberix.lunar.assist.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.melberix.lunar.R
import com.melberix.lunar.assist.CreateAssistManager
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.prinetia.xzz.utils.SPUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * AssitWindow 主控制层
 */
class AssistWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * 助教气泡的展示状态
     * 0:不展示
     * 1:只展示帮助的 Pop
     * 2:展示连接助教
     */
    private var popStatus: Int = 0


    /**
     * 是否初始化
     */
    private var isInit: Boolean = true

    /**
     * Passing true makes the next onLayout put the icon back at the bottom-right corner; false
     * makes it reuse finalLeft/finalTop.
     */
    fun setInit(isInit: Boolean) {
        this.isInit = isInit
    }

    /**
     * 助教窗口的管理者
     */
    private var manager: CreateAssistManager? = null


    /**
     * Last recorded left/top of the icon in this view's coordinates; setViewLocation defaults to
     * them, so each relayout puts the icon back here.
     */
    var finalLeft = -1
    var finalTop = -1

    private val mLocation = IntArray(2)

    /**
     * 助教窗口状态
     * 0:基本状态
     * 1:有新的帮助信息
     * 2:等待连接助教
     * 3:教师连接助教
     * 4:大班助教链接助教
     * 5:小班助教链接助教
     * 6:连接助教中(大班助教)
     */
    var assistStatus = 0

        set(value) {
            // changeImg runs only on a real change, so writing the same status again does not
            // reload the icon image.
            if (value != field) {
                findViewById<AssistView>(R.id.assist).changeImg(value)
            }
            field = value
        }

    /**
     * Lazy because popView exists only after the init block inflates the layout, and property
     * initializers run before that block.
     */
    private val popDismissAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.popView), "alpha", 1f, 0f).apply {
            duration = 200
            addListener(PopDismissAnimatorListener(this@AssistWindow))
        }
    }

    /**
     * visiblePopView cancels the dismiss fade before starting this one, so the two alpha
     * animations do not run at once.
     */
    val popAppearAnim: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ConstraintLayout>(R.id.popView), "alpha", 0f, 1f).apply {
            duration = 200
            addListener(PopAppearAnimatorListener(this@AssistWindow))
        }
    }

    /**
     * Pop 的 PaddingVertical
     */
    private val popPaddingVertical: Int =
        dimen(com.melberix.live.R.dimen.dp_10)

    /**
     * Pop 距离助教图标的距离
     */
    private val popMarginToAssist: Int =
        -dimen(com.melberix.live.R.dimen.dp_6)

    /**
     * Built on first use by checkGuide and reused afterwards, so removing it here lets the same
     * instance be added again.
     */
    private val dragGuideView: DragGuideView by lazy {
        DragGuideView(context).apply {
            // A tap closes the guide.
            setOnClickListener {
                // Only removes the guide; checkGuide has already stored the flag that stops it
                // from showing again for this user.
                this@AssistWindow.removeView(this)
                showDragCallback?.invoke(false)
            }
        }
    }

    /** The cat icon; guide bubbles anchor to it. */
    val catView: View?
        get() = findViewById(R.id.assist)

    /** Whether the drag guide may show on the first drag. */
    var canShowDragGuide: Boolean = true

    private var catClickCallback: ((Boolean) -> Unit)? = null

    private var showDragCallback: ((Boolean) -> Unit)? = null

    private var unreadCountView: View? = null

    /** Called on a tap on the cat, with whether the unread count was showing. */
    fun setCatClickCallback(callback: (Boolean) -> Unit) {
        catClickCallback = callback
    }

    /** Called with true when the drag guide shows and with false when it is closed. */
    fun setShowDragCallback(callback: (Boolean) -> Unit) {
        showDragCallback = callback
    }

    /** Puts the IM unread count on the cat's top-right corner; a tap on it calls [onClick]. */
    fun addUnreadCountView(view: View?, onClick: () -> Unit) {
        // A null view is ignored and any earlier badge stays in place.
        view ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        // The badge was detached from any old parent just above, because addView throws for a view
        // that still has one.
        unreadCountView = view
        view.setOnClickListener { onClick() }
        // Added without constraints; onLayout overrides its placement on every pass.
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Hides the unread count (while a bubble covers the cat) or shows it again. */
    fun unreadCountViewAlphaChange(show: Boolean) {
        // Only alpha changes, so the badge stays VISIBLE for the check in the icon's click
        // handler, and a fully transparent view still receives taps.
        unreadCountView?.alpha = if (show) 1f else 0f
    }

    private var needDragGuide: Boolean = true

    /**
     * 助教 Pop 展示的位置
     * 0:右上角
     * 1:左下角
     * 2:右下角
     * 3:左上角
     */
    var assisLocationType: Int = 1

    /**
     * 侧边栏的宽度
     */
    var leftSideBarWidth: Int = 0

    /**
     * Only stores the width; it takes effect at the next clamp, release or layout, where it is
     * read.
     */
    fun updateLeftSideBarWidth(leftSideBarWidth: Int) {
        this.leftSideBarWidth = leftSideBarWidth
    }

    /**
     * Negative, so the icon may be dragged up to dp_10 above the top edge; top-corner snaps also
     * land on this value.
     */
    private var topBound = -dimen(com.melberix.live.R.dimen.dp_10)

    /**
     * bottomBound and rightBound are recomputed in each clamp call from the current sizes, so they
     * need no reset on resize.
     */
    private var bottomBound = 0

    private var leftBound = 0

    private var rightBound = 0


    /**
     * Centre of the icon at release, compared with the screen centre to pick a corner.
     */
    private var assistCenterX = 0

    private var assistCenterY = 0

    /**
     * 助教 Pop 是否曾被拖拽隐藏
     */
    var hasInvisiablePop = false


    companion object {

        /**
         * Computed once when the class loads and never updated, unlike screenWidth/screenHeight,
         * which onMeasure overwrites.
         */
        private val screenCenterPointX = ScreenUtils.getScreenWidth() / 2

        private val screenCenterPointY = ScreenUtils.getScreenHeight() / 2

        /**
         * Shared by every instance through the companion; each onMeasure of any AssistWindow
         * replaces them with its own measured size.
         */
        private var screenWidth = ScreenUtils.getScreenWidth()

        private var screenHeight = ScreenUtils.getScreenHeight()
    }

    /**
     * 是否在拖拽中
     */
    private var isViewDragging = false

    /**
     * Sensitivity 3.0f divides the helper's touch slop by three, so a drag starts after a shorter
     * movement.
     */
    private val mDragHelper: ViewDragHelper by lazy {
        ViewDragHelper.create(this, 3.0f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                if (child.id == R.id.assist) {
                    // When checkGuide shows the guide it returns true and capture is refused, so
                    // that first drag only brings up the guide.
                    return if (checkGuide()) {
                        false
                    } else {
                        isViewDragging = true
                        // A bubble visible when the drag starts fades out, and hasInvisiablePop
                        // records that a drag hid it.
                        if (findViewById<ConstraintLayout>(R.id.popView).visibility == View.VISIBLE) {
                            popDismissAnim.start()
                            hasInvisiablePop = true
                        }
                        true
                    }
                }
                return false
            }

            override fun onViewPositionChanged(
                changedView: View,
                left: Int,
                top: Int,
                dx: Int,
                dy: Int
            ) {
                super.onViewPositionChanged(changedView, left, top, dx, dy)
                // Relays out the icon and the bubble together from the new left/top, so the bubble
                // follows the finger.
                if (changedView == findViewById<AssistView>(R.id.assist)) {
                    setViewLocation(left, top)
                }
            }

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                super.onViewCaptured(capturedChild, activePointerId)
            }

            /**
             * 限制拖拽的位置
             */
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                // The side bar width is kept free on both sides. Example: width 1080, paddingStart
                // 0, icon 120, side bar 60 gives left in 60..900.
                leftBound = paddingStart + leftSideBarWidth
                return when (child) {
                    findViewById<AssistView>(R.id.assist) -> {
                        rightBound =
                            width - findViewById<AssistView>(R.id.assist).width - leftSideBarWidth

                        // coerceAtMost runs last, so if rightBound is below leftBound the result
                        // is rightBound.
                        left.coerceAtLeast(leftBound).coerceAtMost(rightBound)
                    }
                    else -> {
                        super.clampViewPositionHorizontal(child, left, dx)
                    }
                }
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return when (child) {
                    findViewById<AssistView>(R.id.assist) -> {
                        // paddingBottom is honoured at the bottom, while the top uses the fixed
                        // topBound.
                        bottomBound =
                            height - findViewById<AssistView>(R.id.assist).height - paddingBottom

                        top.coerceAtLeast(topBound).coerceAtMost(bottomBound)
                    }
                    else -> {
                        super.clampViewPositionVertical(child, top, dy)
                    }
                }
            }

            /**
             * 当鼠标抬起时, View 自动滑动
             */
            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)

                when {

                    // Only the icon gets a snap animation and a new final position; any other
                    // released child settles at the previous finalLeft/finalTop.
                    releasedChild == findViewById<AssistView>(R.id.assist) -> {

                        //获取中心点坐标
                        assistCenterX =
                            (findViewById<AssistView>(R.id.assist).left + findViewById<AssistView>(R.id.assist).right) / 2
                        // Example: screen 1080x1920 gives centre (540, 960); an icon at left 300,
                        // top 1400, size 120 has centre (360, 1460) and takes the lower-left
                        // branch.
                        assistCenterY =
                            (findViewById<AssistView>(R.id.assist).top + findViewById<AssistView>(R.id.assist).bottom) / 2


                        // The quadrant is chosen by comparing the view's centre with the screen
                        // centre. A centre exactly on the vertical midline counts as the left
                        // side, in both the upper and the lower half.
                        when {
                            //判断控件在屏幕那个象限
                            //左上角的象限
                            assistCenterX <= screenCenterPointX && assistCenterY <= screenCenterPointY -> {
                                // The deltas make left reach leftSideBarWidth and top reach
                                // topBound; with left 300 and side bar 0, deltaX is -300.
                                startTranslationAnimation(
                                    findViewById<AssistView>(R.id.assist),
                                    (0 - findViewById<AssistView>(R.id.assist).left + leftSideBarWidth).toFloat(),
                                    (0 - findViewById<AssistView>(R.id.assist).top + topBound).toFloat(),
                                    ReleasedTopLeftAction(this@AssistWindow)
                                )
                            }

                            //左下角的象限
                            assistCenterX <= screenCenterPointX && assistCenterY > screenCenterPointY -> {
                                // The bottom edge lands on screenHeight; with bottom 1520 and
                                // height 1920, deltaY is 400.
                                startTranslationAnimation(
                                    findViewById<AssistView>(R.id.assist),
                                    (0 - findViewById<AssistView>(R.id.assist).left + leftSideBarWidth).toFloat(),
                                    (screenHeight - findViewById<AssistView>(R.id.assist).bottom).toFloat(),
                                    ReleasedBottomLeftAction(this@AssistWindow)

                                )

                            }

                            //右下角的象限
                            assistCenterX > screenCenterPointX && assistCenterY > screenCenterPointY -> {
                                // The right edge lands on screenWidth - leftSideBarWidth and the
                                // bottom on screenHeight.
                                startTranslationAnimation(
                                    findViewById<AssistView>(R.id.assist),
                                    (screenWidth - findViewById<AssistView>(R.id.assist).right - leftSideBarWidth).toFloat(),
                                    (screenHeight - findViewById<AssistView>(R.id.assist).bottom).toFloat(),
                                    ReleasedBottomRightAction(this@AssistWindow)

                                )
                            }

                            //右上角的象限
                            else -> {
                                // Catches a centre right of the midline and on or above the
                                // horizontal midline.
                                startTranslationAnimation(
                                    findViewById<AssistView>(R.id.assist),
                                    (screenWidth - findViewById<AssistView>(R.id.assist).right - leftSideBarWidth).toFloat(),
                                    (0 - findViewById<AssistView>(R.id.assist).top + topBound).toFloat(),
                                    function = ReleasedTopRightAction(this@AssistWindow)
                                )
                            }
                        }

                        // The animators change only translation, so left/top still hold the
                        // released position, and these are what setViewLocation reapplies.
                        finalLeft = findViewById<AssistView>(R.id.assist).left
                        finalTop = findViewById<AssistView>(R.id.assist).top
                    }
                }

                // For the icon this is its current position, so the helper adds no motion of its
                // own and the corner move is left to the translation animation.
                mDragHelper.settleCapturedViewAt(finalLeft, finalTop)
                invalidate()
            }

            // Non-zero ranges let ViewDragHelper pass its touch-slop check and capture the icon
            // even though it has a click listener.
            override fun getViewHorizontalDragRange(child: View): Int {
                return 1
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return 1
            }
        })
    }

    /**
     * Attaches the layout's children, including assist and popView, directly to this view.
     */
    init {
        inflate(context, R.layout.layout_assist_windows, this)
    }

    /**
     * 开启一个移动的动画
     */
    fun startTranslationAnimation(
        view: View,
        deltaX: Float,
        deltaY: Float,
        function: () -> Unit
    ) {

        // Both animators start at 0, so translation left by an earlier snap is replaced rather
        // than added to.
        val animX = ObjectAnimator.ofFloat(view, "translationX", 0f, deltaX)


        val animY = ObjectAnimator.ofFloat(view, "translationY", 0f, deltaY)


        // The 200 ms duration applies to both animators; the listener gets the corner action and
        // this window.
        val set = AnimatorSet().apply {
            duration = 200
            playTogether(animX, animY)
        }.apply {
            addListener(TranslationAnimationListener(function, this@AssistWindow))
        }


        set.start()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val actionMasked = ev.actionMasked
        // The helper state is cleared and the event is not intercepted, so a tap without a drag
        // reaches the icon's click listener.
        if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
            mDragHelper.cancel()
            return false

        }

        // Returns true once the helper captures the icon past touch slop; later events then go to
        // onTouchEvent.
        return mDragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only feeds the helper while the icon is captured; other touches get the default
        // handling.
        if (mDragHelper.capturedView == findViewById<AssistView>(R.id.assist)) {
            mDragHelper.processTouchEvent(event)
            return true
        }

        return super.onTouchEvent(event)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        with(findViewById<AssistView>(R.id.assist)) {

            click {
                // Reports the badge's visibility, not its alpha.
                catClickCallback?.invoke(unreadCountView?.visibility == View.VISIBLE)
                // popStatus 0 means no bubble: the help bubble is requested only in the basic or
                // new-help states, but the animation and report happen on every such tap.
                when (popStatus) {
                    0 -> {
                        if (assistStatus == 0 || assistStatus == 1) {
                            manager?.showHelpPop()
                        }
                        findViewById<AssistView>(R.id.assist).startLottie()
                        SensorsCustomReport.sendMateClickEvent(manager?.mCourseInfo)
                    }

                    1 -> {
                        // Shows the bubble again and refreshes the image directly, because the
                        // setter would skip changeImg for an unchanged status.
                        if (assistStatus >= 2) {
                            visiblePopView()
                            findViewById<AssistView>(R.id.assist).changeImg(assistStatus)
                        }
                    }

                    2 -> {
                        // With the join bubble shown, a tap closes it; highlights are removed only
                        // for statuses 2 to 5.
                        if (assistStatus in 2..5) {
                            manager?.removeHighLight()
                        }
                        removePopView()
                        // Resetting through the setter calls changeImg(0) when the status was
                        // non-zero.
                        assistStatus = 0
                    }
                    else -> {}
                }


            }

            initView()
        }

        // Setting a listener makes popView clickable, so taps on the bubble are consumed here and
        // only recorded for analytics.
        findViewById<ConstraintLayout>(R.id.popView).setOnClickListener {
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

    }

    /**
     * 展示JoinPop
     */
    fun visiblePopView() {
        // popStatus 2 is what the icon's click handler reads to close the bubble on the next tap.
        popDismissAnim.cancel()
        popAppearAnim.start()
        popStatus = 2
    }

    /**
     * 隐藏JoinPop
     */
    fun removePopView() {
        // The fade and the emptying start together, and popStatus 0 sends the next tap down the
        // help path.
        popDismissAnim.start()
        findViewById<ConstraintLayout>(R.id.popView).removeAllViews()
        popStatus = 0
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // After the first layout, every pass puts the icon back at finalLeft/finalTop and rebuilds
        // the bubble's position, overriding ConstraintLayout placement.
        if (!isInit) {

            setViewLocation()
        } else {

            // Example: 1080x1920 with a 120x120 icon and side bar 0 gives (960, 1800, 1080, 1920).
            // This path does not lay out popView.
            findViewById<AssistView>(R.id.assist).layout(
                screenWidth - findViewById<AssistView>(R.id.assist).measuredWidth - leftSideBarWidth,
                screenHeight - findViewById<AssistView>(R.id.assist).measuredHeight,
                screenWidth - leftSideBarWidth,
                screenHeight
            )



            finalLeft = findViewById<AssistView>(R.id.assist).left
            finalTop = findViewById<AssistView>(R.id.assist).top
            // Later passes take the setViewLocation branch until setInit(true) is called again.
            isInit = false

        }
        // The unread count follows the cat's top-right corner.
        unreadCountView?.let { badge ->
            val cat = findViewById<AssistView>(R.id.assist)
            // Uses measured sizes: the badge's right edge meets the icon's right edge and its top
            // meets the icon's top.
            badge.layout(cat.right - badge.measuredWidth, cat.top, cat.right, cat.top + badge.measuredHeight)
        }

    }

    /**
     * 初始化助教的Manager
     */
    fun setManager(manager: CreateAssistManager) {
        // Until this is set, every manager call in the click handler is skipped by the safe call.
        this.manager = manager
    }

    /**
     * 设置Pop
     */
    fun setPopView(viewGroup: ViewGroup) {
        // popView holds one bubble at a time; an earlier one is removed first.
        if (findViewById<ConstraintLayout>(R.id.popView).childCount != 0) {
            findViewById<ConstraintLayout>(R.id.popView).removeAllViews()
        }

        findViewById<ConstraintLayout>(R.id.popView).addView(viewGroup)

        // Bubbles implementing IAssistPopInterface get assisLocationType and then onViewShow, in
        // that order, before the fade-in starts.
        if (viewGroup is IAssistPopInterface) {
            viewGroup.onViewLoactionChange(assisLocationType)
            viewGroup.onViewShow()
        }

        // Adding the child does not position popView; it is placed at the next setViewLocation,
        // from layout or drag.
        visiblePopView()

    }

    /**
     * 设置Pop；isGuide 时同时播放小猫的引导动画
     */
    fun setPopView(viewGroup: ViewGroup, isGuide: Boolean) {
        // The guide here is only the icon's animation, played after the bubble is shown.
        setPopView(viewGroup)
        if (isGuide) showGuide()
    }

    /**
     * 展示Guide
     */
    fun showGuide() {
        findViewById<AssistView>(R.id.assist).startLottie()
    }

    /**
     * 设置View位置
     */
    fun setViewLocation(left: Int = finalLeft, top: Int = finalTop) {
        // Uses measured sizes so the icon keeps its size wherever it is placed; the bubble is then
        // laid out from the icon's new edges.
        findViewById<AssistView>(R.id.assist).layout(
            left,
            top,
            left + findViewById<AssistView>(R.id.assist).measuredWidth,
            top + findViewById<AssistView>(R.id.assist).measuredHeight
        )

        // popMarginToAssist is negative, so the bubble overlaps the icon by dp_6, and
        // popPaddingVertical moves it dp_10 inward; any other type leaves popView where it was.
        when (assisLocationType) {

            // Bubble's left edge at icon.right - dp_6 and its top at icon.top + dp_10.
            0 -> {
                //右上角
                findViewById<ConstraintLayout>(R.id.popView).layout(
                    findViewById<AssistView>(R.id.assist).right + popMarginToAssist, findViewById<AssistView>(
                        R.id.assist
                    )
                        .top + popPaddingVertical,
                    findViewById<AssistView>(R.id.assist)
                        .right + findViewById<ConstraintLayout>(R.id.popView).measuredWidth + popMarginToAssist,
                    findViewById<AssistView>(R.id.assist)
                        .top + findViewById<ConstraintLayout>(R.id.popView).measuredHeight + popPaddingVertical
                )

            }

            // Bubble's right edge at icon.left + dp_6 and its bottom at icon.bottom - dp_10.
            1 -> {
                //左下角
                findViewById<ConstraintLayout>(R.id.popView).layout(
                    findViewById<AssistView>(R.id.assist)
                        .left - popMarginToAssist - findViewById<ConstraintLayout>(R.id.popView).measuredWidth,
                    findViewById<AssistView>(R.id.assist)
                        .bottom - findViewById<ConstraintLayout>(R.id.popView).measuredHeight - popPaddingVertical,
                    findViewById<AssistView>(R.id.assist).left - popMarginToAssist, findViewById<AssistView>(
                        R.id.assist
                    )
                        .bottom - popPaddingVertical
                )

            }

            // Bubble's left edge at icon.right - dp_6 and its bottom at icon.bottom - dp_10.
            2 -> {
                //右下角
                findViewById<ConstraintLayout>(R.id.popView).layout(
                    findViewById<AssistView>(R.id.assist)
                        .right + popMarginToAssist, findViewById<AssistView>(R.id.assist).bottom - findViewById<ConstraintLayout>(
                        R.id.popView
                    )
                        .measuredHeight - popPaddingVertical,
                    findViewById<AssistView>(R.id.assist)
                        .right + popMarginToAssist + findViewById<ConstraintLayout>(R.id.popView).measuredWidth, findViewById<AssistView>(
                        R.id.assist
                    ).bottom - popPaddingVertical
                )

            }

            // Bubble's right edge at icon.left + dp_6 and its top at icon.top + dp_10.
            3 -> {
                //左上角
                findViewById<ConstraintLayout>(R.id.popView).layout(
                    findViewById<AssistView>(R.id.assist)
                        .left - findViewById<ConstraintLayout>(R.id.popView).measuredWidth - popMarginToAssist,
                    findViewById<AssistView>(R.id.assist)
                        .top + popPaddingVertical,
                    findViewById<AssistView>(R.id.assist).left - popMarginToAssist, findViewById<AssistView>(R.id.assist).top + findViewById<ConstraintLayout>(
                        R.id.popView
                    ).measuredHeight + popPaddingVertical
                )

            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // From here on, corner snaps and the first layout use this view's measured size rather
        // than the physical screen size.
        screenHeight = measuredHeight
        screenWidth = measuredWidth

    }

    /**
     * 检查是否需要展示拖拽引导，如果需要，展示引导View
     */
    fun checkGuide(): Boolean {
        // The switch is checked first, then the cached user, then that user's stored flag.
        if (!canShowDragGuide) return false
        val cachedUserInfo = MelbeRixHelper.getCachedUserInfo()
        // Without a cached user no guide is shown; the key is the user id followed by assist_guide
        // and defaults to true.
        if (cachedUserInfo != null && SPUtil.getInstance()
                .getBoolean(cachedUserInfo.id.toString() + "assist_guide", true)
        ) {
            // Cancelling stops the current gesture from going on as a drag under the guide.
            mDragHelper.cancel()
            addView(
                dragGuideView,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )


            // The flag is written before the callback, so the guide shows once per user even if it
            // is never tapped.
            SPUtil.getInstance().put(cachedUserInfo.id.toString() + "assist_guide", false)
            showDragCallback?.invoke(true)
            return true
        }
        // Returning false lets tryCaptureView go on and capture the icon.
        return false
    }
}
