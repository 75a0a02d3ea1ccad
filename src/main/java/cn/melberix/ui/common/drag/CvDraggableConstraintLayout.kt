/*
 * A ConstraintLayout that, when draggable, follows finger drags by changing its own translation,
 * clamped so it stays inside its parent. The clamp bounds are recomputed on every layout and once
 * on the first global layout. A touch that never passes the touch slop counts as a tap. The tap
 * goes to the deepest visible child under the finger that carries a drag-child listener tag, or to
 * performClick when no such child is found. Draggability comes from the cv_draggable attribute,
 * false by default, and setDraggable can change it.
 */
package cn.melberix.ui.common.drag

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout

import cn.melberix.ui.common.R

import kotlin.math.max
import kotlin.math.min

open class CvDraggableConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Movement threshold in pixels; init replaces it with the platform value.
     */
    private var scaledTouchSlop = 10
    private var lastX = 0f
    private var lastY = 0f
    private var isDragging = false

    /**
     * These stay 0 until the parent has a nonzero size, which keeps the view pinned at its
     * laid-out position.
     */
    private var minTransX = 0f
    private var maxTransX = 0f
    private var minTransY = 0f
    private var maxTransY = 0f

    private var draggable: Boolean = false

    interface DragChildClickListener {
        fun onDragChildClick(child: View)
    }

    init {
        scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        // Removes itself on the first call, so it computes the bounds once after the first layout
        // pass.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateMaxMinTranslation(left, top, right, bottom)
            }
        })

        context.obtainStyledAttributes(attrs, R.styleable.cv_DraggableLayout, 0, 0).run {
            draggable = getBoolean(R.styleable.cv_DraggableLayout_cv_draggable, false)
            recycle()
        }
    }

    fun setDraggable(draggable: Boolean) {
        this.draggable = draggable
    }

    /**
     * Stores the listener as a view tag; passing null clears it, and the child then no longer
     * counts as a tap target.
     */
    fun setChildCanDragAndClick(child: View, listener: DragChildClickListener?) {
        child.setTag(R.id.cv_tag_drag_child_click_listener, listener)
    }

    fun resetInitPosition() {
        translationX = 0f
        translationY = 0f
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        updateMaxMinTranslation(left, top, right, bottom)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When dragging is off, touches get the normal View handling.
        if (!draggable) {
            return super.onTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                isDragging = false
                // Returning true on DOWN makes this layout receive the rest of the gesture.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Raw screen coordinates are not affected by this view's own translation. lastX
                // and lastY only advance once dragging starts, so the slop is measured from the
                // DOWN point.
                val deltaX = event.rawX - lastX
                val deltaY = event.rawY - lastY
                if (!isDragging && (Math.abs(deltaX) >= scaledTouchSlop || Math.abs(deltaY) >= scaledTouchSlop)) {
                    isDragging = true
                }
                if (isDragging) {
                    updateTranslation(deltaX, deltaY)
                    lastX = event.rawX
                    lastY = event.rawY
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                if (!isDragging) {
                    // event.x and event.y are local to this view, the same space as the children's
                    // left and top used in the search.
                    val touchedView = findDeepestClickableChildUnder(event.x, event.y)
                    if (touchedView != null) {
                        val listener = touchedView.getTag(R.id.cv_tag_drag_child_click_listener) as? DragChildClickListener
                        listener?.onDragChildClick(touchedView)
                    } else {
                        performClick()
                    }
                }
                return true
            }

            else -> return super.onTouchEvent(event)
        }
    }

    private fun updateMaxMinTranslation(left: Int, top: Int, right: Int, bottom: Int) {
        // Get the parent's dimensions
        val parentWidth = (parent as? ViewGroup)?.width ?: 0
        val parentHeight = (parent as? ViewGroup)?.height ?: 0

        if (parentWidth > 0 && parentHeight > 0) {
            // Example: a view laid out from left 20 to right 120 inside a 300-wide parent can
            // translate from -20 to 180.
            minTransX = -left.toFloat()
            maxTransX = parentWidth.toFloat() - right
            minTransY = -top.toFloat()
            maxTransY = parentHeight.toFloat() - bottom
        }
    }

    private fun updateTranslation(deltaX: Float, deltaY: Float) {
        val newTransX = translationX + deltaX
        val newTransY = translationY + deltaY
        translationX = max(min(newTransX, maxTransX), minTransX)
        translationY = max(min(newTransY, maxTransY), minTransY)
    }

    private fun findDeepestClickableChildUnder(x: Float, y: Float): View? {
        return findDeepestClickableChildUnderInternal(this, x, y)
    }

    private fun findDeepestClickableChildUnderInternal(group: ViewGroup, x: Float, y: Float): View? {
        // Children are scanned from last to first, so a view drawn on top wins. A nested group is
        // searched before its own tag is checked, so a tagged descendant takes precedence over a
        // tagged ancestor.
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)
            if (child == null || child.visibility != VISIBLE) {
                continue
            }
            val childLeft = child.left + child.translationX
            val childTop = child.top + child.translationY
            val childRight = child.right + child.translationX
            val childBottom = child.bottom + child.translationY
            if (x < childLeft || x > childRight || y < childTop || y > childBottom) {
                continue
            }
            // Converts the point into the child's coordinates before recursing into it.
            val childX = x - childLeft
            val childY = y - childTop
            if (child is ViewGroup) {
                val deepChild = findDeepestClickableChildUnderInternal(child, childX, childY)
                if (deepChild != null) {
                    return deepChild
                }
            }
            val listener = child.getTag(R.id.cv_tag_drag_child_click_listener) as? DragChildClickListener
            if (listener != null) {
                return child
            }
        }
        return null
    }

}
