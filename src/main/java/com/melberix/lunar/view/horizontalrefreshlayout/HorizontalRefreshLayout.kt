/*
 * Lets a horizontal list be pulled past either end. Once a move passes the touch slop while the
 * content child can scroll no further that way, the layout takes over the gesture, shows that
 * side's header and shifts the content by half the finger travel. Progress goes to the
 * RefreshHeader as a fraction of the header width, and lifting at a full width or more calls the
 * RefreshCallBack. downX, lastX, dragSide and offset carry the gesture between the intercept and
 * touch handlers. A side works only after setRefreshHeader and its setCanScroll call.
 */
package com.melberix.lunar.view.horizontalrefreshlayout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 横向列表的左右拉出：列表滑到尽头后继续拉，露出一端的头视图，拉过头的宽度后松手触发回调
 * （右端常用于“查看更多”）
 */
class HorizontalRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface RefreshCallBack {
        fun onLeftRefreshing()
        fun onRightRefreshing()
    }

    private var leftHeader: RefreshHeader? = null
    private var rightHeader: RefreshHeader? = null
    private var leftHeaderView: View? = null
    private var rightHeaderView: View? = null
    private var callback: RefreshCallBack? = null
    private var canScrollLeft = false
    private var canScrollRight = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var lastX = 0f
    /**
     * NONE while no pull is under way; otherwise LEFT or RIGHT, which picks the header, the
     * callback and the sign of the content shift.
     */
    private var dragSide = NONE
    /**
     * Pulled distance in pixels, kept at zero or above while dragging and set back to zero by
     * reset.
     */
    private var offset = 0f

    fun setCanScrollLeft(can: Boolean) {
        canScrollLeft = can
    }

    fun setCanScrollRight(can: Boolean) {
        canScrollRight = can
    }

    fun hasLeftHead(): Boolean = leftHeader != null

    fun hasRightHead(): Boolean = rightHeader != null

    /**
     * side 为 0 时放在左端，1 时放在右端
     */
    fun setRefreshHeader(header: RefreshHeader, side: Int) {
        // The header's view is first taken out of any earlier parent, because addView refuses a
        // view that already has one.
        val view = header.getView(this)
        (view.parent as? ViewGroup)?.removeView(view)
        // A positive fixed width is kept, and MATCH_PARENT, WRAP_CONTENT or missing params all
        // become WRAP_CONTENT; the height always fills the layout.
        val width = view.layoutParams?.width?.takeIf { it > 0 } ?: LayoutParams.WRAP_CONTENT
        val lp = LayoutParams(width, LayoutParams.MATCH_PARENT)
        if (side == LEFT) {
            leftHeader = header
            leftHeaderView = view
            lp.gravity = android.view.Gravity.START
        } else {
            rightHeader = header
            rightHeaderView = view
            lp.gravity = android.view.Gravity.END
        }
        // Headers stay invisible until startDrag reveals one, and reset hides both again.
        view.visibility = View.INVISIBLE
        addView(view, lp)
    }

    fun setRefreshCallback(callback: RefreshCallBack?) {
        this.callback = callback
    }

    /**
     * Recomputed on every access as the first child that is neither header view. It is null when
     * there is no such child, and then no drag starts.
     */
    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }
            .firstOrNull { it !== leftHeaderView && it !== rightHeaderView }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // Every new gesture resets the start point and clears the side, so a pull is measured
            // from where the finger went down.
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                dragSide = NONE
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                // Moves shorter than the touch slop stay with the children, so taps and small
                // jitters never start a pull.
                if (abs(dx) < touchSlop) return false
                val c = content ?: return false
                // A negative dx means the finger moves left, which pulls from the right end, and
                // canScrollHorizontally(1) being false means the content already shows its end.
                // Returning true takes the rest of the gesture away from the child.
                if (dx < 0 && canScrollRight && rightHeader != null && !c.canScrollHorizontally(1)) {
                    startDrag(RIGHT, ev.x)
                    return true
                }
                if (dx > 0 && canScrollLeft && leftHeader != null && !c.canScrollHorizontally(-1)) {
                    startDrag(LEFT, ev.x)
                    return true
                }
            }
        }
        return false
    }

    private fun startDrag(side: Int, x: Float) {
        dragSide = side
        lastX = x
        // Stops ancestors, such as a vertical scroller, from intercepting the gesture while the
        // pull runs.
        parent?.requestDisallowInterceptTouchEvent(true)
        val header = if (side == RIGHT) rightHeader else leftHeader
        val view = if (side == RIGHT) rightHeaderView else leftHeaderView
        view?.visibility = View.VISIBLE
        header?.onStart(side, view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (dragSide == NONE) return super.onTouchEvent(event)
        val view = if (dragSide == RIGHT) rightHeaderView else leftHeaderView
        val header = if (dragSide == RIGHT) rightHeader else leftHeader
        // Clamped to at least 1 so an unmeasured header of width 0 cannot cause a division by
        // zero; p then equals the offset in pixels.
        val headerWidth = (view?.width ?: 0).coerceAtLeast(1).toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Half the finger movement since the last event: a 40 px swipe moves the content
                // 20 px, so a 150 px header needs about 300 px of pull.
                val dx = (event.x - lastX) / 2
                lastX = event.x
                // On the right side a leftward move gives a negative dx, so subtracting it grows
                // the offset. Both sides clamp at 0, so pulling back past the start never shifts
                // the content the other way.
                offset = if (dragSide == RIGHT) (offset - dx).coerceAtLeast(0f) else (offset + dx).coerceAtLeast(0f)
                applyOffset()
                val p = offset / headerWidth
                header?.onDragging(p, offset, view)
                // Fires on every move while the header is fully out, not just once, so the header
                // gets repeated calls.
                if (p >= 1f) header?.onReadyToRelease(view)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Only a lift at full width or more triggers. A cancel, or a lift short of the
                // width, just springs back.
                if (offset >= headerWidth && event.actionMasked == MotionEvent.ACTION_UP) {
                    header?.onRefreshing(view)
                    if (dragSide == RIGHT) callback?.onRightRefreshing() else callback?.onLeftRefreshing()
                }
                reset()
            }
        }
        return true
    }

    private fun applyOffset() {
        // Right pulls translate the content left, uncovering the header at the END edge; left
        // pulls translate it right.
        val shift = if (dragSide == RIGHT) -offset else offset
        content?.translationX = shift
    }

    private fun reset() {
        offset = 0f
        // The content slides back over 200 ms while both headers are hidden at once. dragSide
        // returns to NONE, so later touches go to super again.
        content?.animate()?.translationX(0f)?.setDuration(200)?.start()
        leftHeaderView?.visibility = View.INVISIBLE
        rightHeaderView?.visibility = View.INVISIBLE
        dragSide = NONE
    }

    companion object {
        const val LEFT = 0
        const val RIGHT = 1
        private const val NONE = -1
    }
}
