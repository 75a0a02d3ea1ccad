/*
 * Hosts a draggable assist view (the cat image plus an optional unread badge), a single-child pop
 * panel, a zoomable image overlay and a one-off drag guide. Both the assist view and the pop panel
 * are placed by hand with layout() in setViewLocation: the assist sits at x = anchorPanelRight, at
 * the top or bottom edge depending on assistAnchorType, and the pop is placed inside stageRect at
 * the matching edge. Callers supply these positions through onReceiveStageRect, onReceivePanelRect
 * or changeAssistCat; the first anchor position makes the cat visible. A ViewDragHelper lets the
 * user drag the cat vertically only and fades out any visible pop while dragging. On release the
 * cat animates to the nearer edge, the anchor type is updated, the layout is redone and the pop is
 * shown again. A cat-view callback can be queued until the cat is both shown and anchored.
 */
package com.melberix.lunar.studypartner.knstudypartner.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.customview.widget.ViewDragHelper
import com.melberix.live.R
import com.melberix.lunar.assist.mInterface.IAssistPopInterface
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.invisible
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.databinding.ViewStudyPartnerContainerBinding
import com.melberix.lunar.studypartner.knstudypartner.StudyPartnerManager
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen

class StudyPartnerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Shared by every instance and first seeded from ScreenUtils; onMeasure then overwrites both
     * with this container's measured size, and bottom anchoring in setViewLocation reads
     * screenHeight.
     */
    companion object {
        var screenHeight: Int = ScreenUtils.getScreenHeight()
        var screenWidth: Int = ScreenUtils.getScreenWidth()
    }

    private lateinit var manager: StudyPartnerManager
    private val binding = ViewStudyPartnerContainerBinding.inflate(LayoutInflater.from(context),this)
    private var isViewDragging = false
    /**
     * Set when a drag starts while the pop is visible, and consumed at the end of the snap
     * animation to bring the pop back.
     */
    private var hasInvisiblePop = false
    /**
     * Recorded on release; only assistCenterY is used to choose which edge to snap to.
     */
    private var assistCenterX = 0
    private var assistCenterY = 0
    /**
     * Recomputed on every vertical clamp during a drag, so it always reflects the current
     * container height.
     */
    var bottomBound = 0
    var shouldShowGuide = false
    /**
     * 2 after visiblePopView, 1 after gonePopView, 0 after removePopView.
     */
    var popStatus = 0
    var verticalMargin = 0
    // 1: cat anchored at the bottom, 2: cat anchored at the top
    var assistAnchorType = 1
    /**
     * Holds an empty Rect from init until onReceiveStageRect replaces it; the pop is laid out
     * against this rect.
     */
    private lateinit var stageRect: Rect
    /**
     * Left x of the assist view. Until an anchor arrives it stays non-positive, and both
     * checkShowCatViewGuideBubble and getCatView refuse to deliver the cat view in that state.
     */
    var anchorPanelRight = 0
        private set
    var isDraggable = true
        set(value) {
            field = value
            if(!value){
                mDragHelper.cancel()
                isViewDragging = false
            }
        }

    init {
        binding.closeIv.setOnClickListener {
            // Closing the zoom overlay also drops the bitmap reference held by the ImageView.
            binding.zoomContainer.gone()
            binding.zoomIv.setImageBitmap(null)
        }
        // The cat stays gone until the first anchor position arrives through onReceivePanelRect or
        // changeAssistCat.
        hideAssistCat()
        assistAnchorType = 1
        verticalMargin = dimen(R.dimen.dp_10)
        isDraggable = true
        stageRect = Rect()
    }

    fun setManager(manager: StudyPartnerManager) {
        this.manager = manager
    }

    /**
     * 设置popView内容，需要继承IAssistPopInterface
     *
     * @param viewGroup
     */
    fun setPopView(viewGroup: ViewGroup) {
        // Keeps popView at no more than one child; the snap-animation end relies on this when it
        // reads getChildAt(0).
        if (binding.popView.childCount != 0) {
            binding.popView.removeAllViews()
        }
        binding.popView.addView(viewGroup)
        if (viewGroup is IAssistPopInterface) {
            // The pop is told the current anchor type before it is shown, so it can lay itself out
            // for the top or bottom edge.
            viewGroup.onViewLoactionChange(assistAnchorType)
            viewGroup.onViewShow()
        }
        visiblePopView()
    }

    fun addUnReadMsgView(view:View) {
        // Pins the badge to the right of ivAssist and aligns it with the top of ivAssist.
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftToRight = binding.ivAssist.id
        layoutParams.topToTop = binding.ivAssist.id
        // addView throws if the view still has a parent, so the badge is first detached from any
        // earlier container.
        if (view.parent!=null){
            (view.parent as ViewGroup).removeView(view)
        }
        binding.assist.addView(view,layoutParams)
        view.click{
            unReadMsgClickListener?.invoke()
        }
    }

    fun startTranslationAnimation(
        view: View,
        newX: Float,
        newY: Float,
        animEndCallback: (() -> Unit)?
    ) {
        // Moves the view to (newX, newY) over 200 ms. On each frame the view is laid out again at
        // its current x/y, using the assist view's size.
        view
            .animate().x(newX).y(newY).setDuration(200)
            .setUpdateListener {
                view.apply {
                    var x = this.x
                    var y = this.y
                    layout(
                        x.toInt(),
                        y.toInt(),
                        x.toInt() + binding.assist.width,
                        y.toInt() + binding.assist.height
                    )
                }
            }
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The callback runs first so that assistAnchorType is already updated when
                    // setViewLocation reads it.
                    animEndCallback?.invoke()
                    //动画结束后重新更新界面布局，防止手指未抬起情况下popView不跟随cat移动到正确位置
                    setViewLocation()
                    // Brings back a pop that was faded out when the drag started, after telling it
                    // the new anchor type.
                    if (hasInvisiblePop) {
                        if (binding.popView.childCount != 0 && binding.popView.getChildAt(0) is IAssistPopInterface) {
                            (binding.popView.getChildAt(0) as IAssistPopInterface).onViewLoactionChange(
                                assistAnchorType
                            )
                        }
                        hasInvisiblePop = false
                        visiblePopView()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            }).start()
    }

    fun isCatShowing() = binding.assist.visibility == View.VISIBLE

    fun isPopShowing() = binding.popView.visibility == View.VISIBLE

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isDraggable) {
            return false
        }
        // Up or cancel ends any helper gesture and is never intercepted; for other events the
        // helper decides, via tryCaptureView.
        when (ev.actionMasked) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                mDragHelper.cancel()
                return false
            }
        }
        return mDragHelper.shouldInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isDraggable) {
            return super.onTouchEvent(event)
        }
        // Events are consumed only while the assist view is captured; all other touches go to the
        // normal ConstraintLayout handling.
        if(mDragHelper.capturedView == binding.assist){
            mDragHelper.processTouchEvent(event)
            return true
        }else{
            return super.onTouchEvent(event)
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // consume clicks on the pop area
        binding.popView.setOnClickListener {}
    }

    /**
     * Built once and reused, so each start() restarts the same fade from alpha 1 to 0; when it
     * ends, the pop is made invisible.
     */
    private val popDismissAnim by lazy {
        val animator = ObjectAnimator.ofFloat(binding.popView, "alpha", 1f, 0f).setDuration(200)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                binding.popView.invisible()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator
    }

    /**
     * Makes the pop visible as the fade begins, because a dismiss leaves it invisible.
     */
    private val popAppearAnim by lazy {
        val animator = ObjectAnimator.ofFloat(binding.popView, "alpha", 0f, 1f).setDuration(200)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                binding.popView.visible()
            }

            override fun onAnimationEnd(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }

        })
        animator
    }

    fun visiblePopView() {
        // Cancelling an Animator also fires onAnimationEnd, which hides the pop. The cancel must
        // therefore come before start, so that the visible() in onAnimationStart runs last.
        popDismissAnim.cancel()
        popAppearAnim.start()
        popStatus = 2
    }

    fun gonePopView() {
        popDismissAnim.start()
        popStatus = 1
    }

    fun removePopView() {
        // The children are removed at once, so the fade plays on an already empty container.
        popDismissAnim.start()
        binding.popView.removeAllViews()
        popStatus = 0
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val measuredWidth = binding.assist.measuredWidth
        val measuredHeight = binding.assist.measuredHeight
        // Skips manual placement until the assist view has been measured; otherwise it would be
        // laid out with zero size.
        if (measuredWidth == 0 || measuredHeight == 0) {
            return
        }
        setViewLocation()
    }

    /**
     * Example for bottom anchoring: with screenHeight 2000, an assist measured at 120 high and
     * verticalMargin 30, the cat spans 1850 to 1970 and the pop's bottom sits on stageRect.bottom.
     */
    fun setViewLocation() {
        if (assistAnchorType == 2) {
            binding.assist.apply {
                var anchorTop = verticalMargin
                layout(
                    anchorPanelRight,
                    anchorTop,
                    anchorPanelRight + width,
                    anchorTop + binding.assist.height
                )
            }
            binding.popView.apply {
                layout(stageRect.left,stageRect.top,stageRect.right,stageRect.top + this.height)
            }
        } else {
            binding.assist.also {
                it.layout(anchorPanelRight, screenHeight - it.measuredHeight - verticalMargin, anchorPanelRight + it.width, screenHeight - verticalMargin)
            }
            binding.popView.apply {
                layout(stageRect.left,stageRect.bottom -this.measuredHeight,stageRect.right,stageRect.bottom)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These overwrite the shared companion values, so the latest measured instance sets them
        // for every instance.
        screenHeight = this.measuredHeight
        screenWidth = this.measuredWidth
    }

    private val dragGuideView by lazy {
        // Tapping the guide hides it and detaches it from this container.
        StudyPartnerGuideLayout(context).apply {
            setOnClickListener {
                this.gone()
                this@StudyPartnerContainer.removeView(this)
            }
        }
    }

    fun showDragGuide() {
        // Posted so that the assist's x/y come from a finished layout. shouldShowGuide is cleared,
        // so a guide is shown once each time the flag is set.
        post {
            this.addView(dragGuideView, ConstraintLayout.LayoutParams(-1, -1))
            dragGuideView.setAnchorPosition(binding.assist.x.toInt(), binding.assist.y.toInt())
            shouldShowGuide = false
        }
    }

    private var unReadMsgClickListener:(()->Unit)? = null

    fun setOnAssistClickListener(click: () -> Unit) {
        binding.ivAssist.click{click()}
    }

    fun setOnUnReadMsgClickListener(click: () -> Unit) {
        unReadMsgClickListener = click
    }

    private val mDragHelper: ViewDragHelper by lazy {
        // Sensitivity 1f keeps the helper's default touch slop.
        ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                if (!this@StudyPartnerContainer.isDraggable) {
                    return false
                }
                return if (child == binding.assist) {
                    // While a guide is pending, touching the cat shows the guide instead of
                    // starting a drag.
                    if(shouldShowGuide){
                        mDragHelper.cancel()
                        showDragGuide()
                        false
                    } else {
                        isViewDragging = true
                        // Starting a drag fades out a visible pop and marks it to be restored once
                        // the snap finishes.
                        if (binding.popView.visibility == View.VISIBLE) {
                            popDismissAnim.start()
                            hasInvisiblePop = true
                        }
                        true
                    }
                } else {
                    false
                }

            }

            // A non-zero range lets the helper check touch slop on this axis, so it can start
            // intercepting.
            override fun getViewHorizontalDragRange(child: View): Int {
                return 1
            }

            override fun getViewVerticalDragRange(child: View): Int {
                return 1
            }


            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                if (child == binding.assist) {
                    // Clamping to exactly anchorPanelRight pins the x position, which makes the
                    // drag vertical only.
                    return left.coerceAtLeast(anchorPanelRight).coerceAtMost(anchorPanelRight)
                } else {
                    return super.clampViewPositionHorizontal(child, left, dx)
                }
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                if (child == binding.assist) {
                    bottomBound =
                        this@StudyPartnerContainer.height - binding.assist.height - verticalMargin
                    // Example: with a container height of 2000, an assist height of 120 and a
                    // margin of 30, top is kept within [30, 1850].
                    return top.coerceAtLeast(verticalMargin).coerceAtMost(bottomBound)

                } else {
                    return super.clampViewPositionVertical(child, top, dy)
                }
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                if (releasedChild == binding.assist) {
                    assistCenterX = (binding.assist.left + binding.assist.right) / 2
                    assistCenterY = (binding.assist.top + binding.assist.bottom) / 2

                    // Example: a cat spanning 900 to 1020 has its center at 960, which is below
                    // half of 2000, so it snaps to the top and the anchor type becomes 2.
                    if (assistCenterY > measuredHeight / 2) {
                        val newX = binding.assist.left.toFloat()
                        val newY = (measuredHeight - verticalMargin - binding.assist.height).toFloat()
                        startTranslationAnimation(binding.assist, newX, newY) {
                            assistAnchorType = 1
                        }
                    } else {
                        val newX = binding.assist.left.toFloat()
                        val newY = verticalMargin.toFloat()
                        startTranslationAnimation(binding.assist, newX, newY) {
                            assistAnchorType = 2
                        }
                    }
                }
            }
        })
    }

    fun onReceiveStageRect(rect:Rect) {
        stageRect = rect
        // The pop takes the stage width, and its height is capped at the stage height both through
        // the constraint and through setMaxHeight.
        val layoutParam = binding.popView.layoutParams as ConstraintLayout.LayoutParams
        layoutParam.width = rect.width()
        layoutParam.matchConstraintMaxHeight = rect.height()
        layoutParam.constrainedHeight = true
        binding.popView.setMaxHeight(rect.height())
        binding.popView.layoutParams = layoutParam
    }

    fun onReceivePanelRect(rect:Rect) {
        // The panel's right edge becomes the cat's left x. The first call reveals the cat; later
        // calls retry a pending cat-view callback.
        anchorPanelRight = rect.right
        requestLayout()
        if (!isAnchorPositionEverReceived) {
            showAssistCat()
            isAnchorPositionEverReceived = true
        } else {
            checkShowCatViewGuideBubble()
        }
    }

    fun changeAssistCat(x: Int?) {
        // A null x is ignored; otherwise this behaves like onReceivePanelRect, using x directly as
        // the anchor.
        if (x == null) return
        anchorPanelRight = x.toInt()
        requestLayout()
        if (!isAnchorPositionEverReceived) {
            showAssistCat()
            isAnchorPositionEverReceived = true
        } else {
            checkShowCatViewGuideBubble()
        }
    }

     fun hideAssistCat() {
        binding.assist.gone()
    }

    /**
     * Ensures showAssistCat runs only on the first anchor update.
     */
    var isAnchorPositionEverReceived = false

     fun showAssistCat() {
        binding.assist.visible()
        checkShowCatViewGuideBubble()
    }

    /**
     * 显示catView上方的气泡引导，如果命令下达的时候cat已显示，直接执行，如果没显示则等待cat显示
     */
    fun checkShowCatViewGuideBubble() {
        // Delivers only when a callback is pending, an anchor exists and ivAssist is shown. The
        // callback is posted so it runs after layout and is then cleared, so it fires once.
        if (catViewShowCallback != null && anchorPanelRight > 0 && binding.ivAssist.isShown) {
            binding.ivAssist.post {
                catViewShowCallback?.invoke(binding.ivAssist)
                catViewShowCallback = null
            }
        }
    }

     fun resetCatLocation() {
         // Returns the cat to bottom anchoring on the next layout pass.
         assistAnchorType = 1
        requestLayout()
    }

    fun showZoomableImage(bitmap: Bitmap?) {
        binding.zoomContainer.visible()
        // CENTER_INSIDE scales the bitmap down only when it is larger than the view.
        binding.zoomIv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        binding.zoomIv.setImageBitmap(bitmap)

    }

    private var catViewShowCallback: ((View) -> Unit)? = null
     fun getCatView(resultCallback: (View) -> Unit) {
        // Posted so the check runs after pending layout. If the cat is not ready, the callback is
        // stored, replacing any earlier one, and is delivered later by
        // checkShowCatViewGuideBubble.
        binding.ivAssist.post {
            if (binding.ivAssist.isShown && anchorPanelRight > 0) {
                resultCallback(binding.ivAssist)
            } else {
                catViewShowCallback = resultCallback
            }
        }
    }
}
