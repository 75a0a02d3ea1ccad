/*
 * A LinearLayout back bar that inflates a pad or phone layout, depending on the device.
 */
package com.melberix.lunar.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.utils.util.isPadDevice

class SourceSpiritBackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val layoutId = if (isPadDevice(context)) {
            R.layout.course_source_back_view_pad
        } else {
            R.layout.course_source_back_view
        }
        inflate(context, layoutId, this)
        // Both layouts must contain back_click, or the non-null assertion throws during
        // construction; tapping it finishes the host only when the context is an Activity.
        this.findViewById<View>(R.id.back_click)!!.click {
            if (context is Activity) {
                context.finish()
            }
        }
    }
}
