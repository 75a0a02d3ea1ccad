/*
 * A white header strip holding one single-line, end-ellipsized TextView built in code. updateTitle
 * sets its text, size and color. updataViewStstus hides or shows the title.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen

class SsVideoWorkListTitleView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var text :  TextView  ? =  null
    init {

         TextView(context).apply {
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Start and top margins only. The right and bottom margins are zero.
            margin(dimen(R.dimen.dp_16), dimen(R.dimen.dp_12), 0, 0)
        }.also {
             text = it
            addView(text)
        }
        setBackgroundColor(color(R.color.white))
    }

     fun updateTitle(chapterName : String){
         // No-op if the TextView is null. init always assigns it, so this does not happen after
         // construction.
         text?.let {
             it.text = chapterName
             // The dimen value is in pixels, so the pixel unit keeps the size as the resource
             // defines it.
             it.setTextSize(TypedValue.COMPLEX_UNIT_PX,dimen(R.dimen.dp_18).toFloat())
             it.setTextColor(color(R.color.black))
         }
    }

    fun updataViewStstus(isHasData: Boolean) {
        if (isHasData) {
            text?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the header's height when there is no data.
            text?.visibility = View.INVISIBLE
        }
    }
}
