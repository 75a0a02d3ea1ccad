/*
 * Draws one row of a chapter/course selector list as a single centered, one-line text inside a
 * frame. The constructor builds the text child once and keeps it in a field. updateChapter and
 * updateCourse each reset size, color and background, so a reused row keeps no styling from its
 * previous use.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import com.melberix.live.R
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.view.FontTextView

class SsSelectorItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    // 课程文字
    private var text: FontTextView? = null

    init {
        addView(FontTextView(context).apply {
            this@SsSelectorItemView.text = this
            // 文字属性
            maxLines = 1
            // Because maxLines is 1, long names end in an ellipsis instead of wrapping.
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            // 位置属性
            setPadding(dimen(R.dimen.dp_16), dimen(R.dimen.dp_6), dimen(R.dimen.dp_16), dimen(R.dimen.dp_6))
            // The text wraps its content and sits centered, with the top and bottom margins giving
            // each row its vertical spacing.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, dimen(R.dimen.dp_10), 0, dimen(R.dimen.dp_10))
                gravity = (Gravity.CENTER)
            }
        })
    }

    /**
     * Chapter rows are styled as plain headings: smaller text, black, and no background.
     */
    fun updateChapter(chapterName: String) {
        text?.apply {
            text = chapterName
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_12).toFloat())
            setTextColor(color(R.color.black))
            background = null
        }
    }

    fun updateCourse(courseName: String, selected: Boolean, grayed_out: Boolean) {
        text?.apply {
            text = courseName
            setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.dp_14).toFloat())
            if (grayed_out) {
                setTextColor(color(R.color.color_7E96BF))
            } else {
                setTextColor(color(R.color.color_2462E7))
            }
            // This check runs after the gray/normal color, so selection overrides it. For example,
            // selected=true with grayed_out=true ends orange with the item background.
            if (selected) {
                setTextColor(color(R.color.color_FF8426))
                background = drawable(R.drawable.switch_course_list_item_bg)
            } else {
                background = null
            }
        }
    }
}
