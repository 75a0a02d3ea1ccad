/*
 * A ConstraintLayout that inflates its guide layout into itself and shows the touch-point image in
 * greyscale by setting the saturation to zero in a color filter. Callers then move the touch-point
 * container horizontally through setAnchorPosition.
 */
package com.melberix.lunar.studypartner.knstudypartner.view

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

class StudyPartnerGuideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        inflate(context, R.layout.view_study_partner_guide_layout, this)
        // create a matrix for the manipulation
        val matrix = ColorMatrix()
        // set to greyscale
        matrix.setSaturation(0f)
        // create a filter with our matrix
        val filter = ColorMatrixColorFilter(matrix)
        findViewById<ImageView>(R.id.iv_touch_point)?.colorFilter = filter
    }

    fun setAnchorPosition(marginStart: Int, y: Int) {
        // The method returns without doing anything if the container is not in the inflated
        // layout.
        val wrap = findViewById<ImageView>(R.id.container_touch_point) ?: return
        // The cast assumes that the container's params are ConstraintLayout.LayoutParams.
        // Assigning the params again makes the view take the new margin on its next layout.
        wrap.layoutParams = (wrap.layoutParams as LayoutParams).apply {
            this.marginStart = marginStart
        }
    }
}
