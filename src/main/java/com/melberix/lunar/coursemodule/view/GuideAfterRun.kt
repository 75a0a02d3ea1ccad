/*
 * A guide overlay that inflates its layout into itself and uses the course guide mask colour as
 * its background. It has no behaviour of its own.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.melberix.lunar.R
import com.melberix.lunar.util.drawable

class GuideAfterRun @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.coursemodule_guide_after_run, this)
        background = drawable(R.color.course_guide_mask_background)
    }
}
