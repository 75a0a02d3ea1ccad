/*
 * Pop for the assist window built entirely in code: one white, rounded text bubble pinned to the
 * parent's top and start. As an IAssistPopInterface, it fades the bubble in when shown. When the
 * window reports a new side, it re-anchors the bubble and its text gravity to the start or end
 * edge.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.assist.mInterface.IAssistPopInterface

/**
 * 助教小猫的引导气泡：提示学生遇到问题时点击小猫求助。气泡跟随小猫所在的一侧对齐。
 */
class GuideView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IAssistPopInterface {

    private val tipView = TextView(context).apply {
        id = generateViewId()
        text = context.getString(R.string.assist_guide_tip)
        setTextColor(Color.parseColor("#1C1E20"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Converts 10 dp to pixels for all four sides, for example 30 px at density 3.
        val padding = (10 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // A 12 dp corner radius, which is 36 px at density 3.
            cornerRadius = 12 * resources.displayMetrics.density
        }
    }

    init {
        addView(tipView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topToTop = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
        })
    }

    override fun onViewShow() {
        // Resetting alpha first makes every show replay the 200 ms fade from invisible.
        tipView.alpha = 0f
        tipView.animate().alpha(1f).setDuration(200).start()
    }

    /**
     * Position 0 keeps the bubble on the start side; any other side puts it at the end, so it
     * stays next to the cat.
     */
    override fun onViewLoactionChange(position: Int) {
        val params = tipView.layoutParams as LayoutParams
        if (position == 0) {
            params.startToStart = LayoutParams.PARENT_ID
            // The opposite constraint is cleared because a view tied to both parent edges is
            // centered between them.
            params.endToEnd = LayoutParams.UNSET
            tipView.gravity = Gravity.START
        } else {
            params.endToEnd = LayoutParams.PARENT_ID
            params.startToStart = LayoutParams.UNSET
            tipView.gravity = Gravity.END
        }
        // Reassigning the params requests a layout, so the changed constraints take effect.
        tipView.layoutParams = params
    }
}
