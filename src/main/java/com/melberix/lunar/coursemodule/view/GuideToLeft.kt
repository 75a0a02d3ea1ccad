/*
 * A guide overlay that inflates its layout and reports taps on its iv_greet view through
 * IGuideToLeftClickListener.close. The listener is public and set after construction.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.FontTextView

class GuideToLeft @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var mGuideKnown: FontTextView? = null

    init {
        View.inflate(context, R.layout.coursemodule_guide_to_left, this)
        background = drawable(R.color.course_guide_mask_background)
        mGuideKnown = findViewById(R.id.iv_greet)
        mGuideKnown?.click {
            // The listener is read at tap time, so one set after init still receives the call;
            // while it is null the tap does nothing.
            listener?.close()
        }
    }

    var listener: IGuideToLeftClickListener? = null

    interface IGuideToLeftClickListener {
        fun close()
    }
}
