/*
 * A ConstraintLayout whose outline is a 12dp rounded rectangle at its current size, so the system
 * elevation shadow has round corners. If no elevation came from XML attributes, it gets 2dp.
 */
package com.melberix.lunar.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 带圆角阴影的 ConstraintLayout（用系统 elevation 画阴影）
 */
open class ShadowConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val cornerRadius = 12 * resources.displayMetrics.density

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
            }
        }
        if (elevation == 0f) elevation = 2 * resources.displayMetrics.density
    }
}
