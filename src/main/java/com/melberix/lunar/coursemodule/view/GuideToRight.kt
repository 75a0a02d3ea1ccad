/*
 * A guide overlay whose layout has two tappable views: the close icon reports jumpOver and
 * iv_greet reports close, both through IGuideToRightClickListener. The overlay does not hide
 * itself, so the listener decides what each tap does.
 */
package com.melberix.lunar.coursemodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.FontTextView

class GuideToRight @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var mGuideToRightClose: ImageView? = null
    private var mGuideKnown: FontTextView? = null

    init {
        View.inflate(context, R.layout.coursemodule_guide_to_right, this)
        background = drawable(R.color.course_guide_mask_background)
        mGuideToRightClose = findViewById(R.id.guide_to_right_close)
        mGuideKnown = findViewById(R.id.iv_greet)
        // Tapping the close icon calls jumpOver, not close, so the two buttons can lead to
        // different outcomes.
        mGuideToRightClose?.click {
            listener?.jumpOver()
        }
        mGuideKnown?.click {
            listener?.close()
        }
    }

    /**
     * It is null until a caller assigns it, and taps before that are ignored.
     */
    var listener: IGuideToRightClickListener? = null

    interface IGuideToRightClickListener {
        fun jumpOver()
        fun close()
    }
}
