/*
 * A thin list divider: a full-width view one dp_1 tall with a flat background color, set up
 * entirely in the constructor.
 */
package com.melberix.lunar.sourcespace.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.melberix.live.R
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen

class SsSelectorLineView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        // 背景色
        setBackgroundColor(color(R.color.color_EBEBEB))

        // 宽高
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen(R.dimen.dp_1))
    }
}
