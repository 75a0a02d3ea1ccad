/*
 * A horizontal guide overlay that inflates its layout into itself, uses the mask colour as
 * background and gets a generated view id.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.melberix.lunar.R
import com.melberix.lunar.util.drawable

class GuideClickLeft @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.coursemodule_guide_click_left, this)
        orientation = HORIZONTAL
        background = drawable(R.color.course_guide_mask_background)
        // This replaces any id that came from XML attributes with a newly generated one.
        id = generateViewId()
    }
}
