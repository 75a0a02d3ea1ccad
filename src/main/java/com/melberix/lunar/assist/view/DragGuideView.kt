/*
 * Overlay that, on every layout pass, repositions four corner images so they sit clear of a side
 * bar of width leftSideBarWidth. The images are offset vertically by dp_10 from the top or bottom
 * edge.
 */
package com.melberix.lunar.assist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.databinding.AssistDragGuideViewBinding
import com.melberix.lunar.util.dimen

class DragGuideView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private val binding: AssistDragGuideViewBinding =
		AssistDragGuideViewBinding.inflate(LayoutInflater.from(context), this)

	/**
	 * Measured in pixels and read only in onLayout, so a new value takes effect at the next layout
	 * pass.
	 */
	var leftSideBarWidth = 0

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		// Example: with leftSideBarWidth 200 and dp_8 at 16 px, the two left images get 216 as
		// their first margin value. The two right images get exactly 200, with no extra offset.
		val ivOffset = R.dimen.dp_8.dimen()
		val marginTopToWorkspaceTopreadjust = R.dimen.dp_10.dimen()
		binding.catTopLeft.margin(
			leftSideBarWidth + ivOffset, marginTopToWorkspaceTopreadjust, 0, 0
		)
		binding.catTopRight.margin(
			0, marginTopToWorkspaceTopreadjust, leftSideBarWidth, 0
		)
		binding.catBottomLeft.margin(
			leftSideBarWidth + ivOffset, 0, 0, marginTopToWorkspaceTopreadjust
		)
		binding.catBottomRight.margin(
			0, 0, leftSideBarWidth, marginTopToWorkspaceTopreadjust
		)
	}

}
