/*
 * Footer for a refreshable list: it inflates its layout into itself as a full-width vertical strip
 * with a background, and sets the bottom label to the more-text string.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.melberix.lunar.R
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.string

open class HomeFooter : LinearLayout {
    /**
     * Bound to tvErrorTip in the constructor; nothing in this class changes its text.
     */
    var footerTop: TextView? = null 
    var footerBottom: TextView? = null 

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.refresh_footer_layout, this)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        background = drawable(R.drawable.shape_refreshfooter_bg)
        orientation = VERTICAL
        footerTop = findViewById(R.id.tvErrorTip)
        footerBottom = findViewById(R.id.tvRefreshTip)
        footerBottom?.text = string(R.string.mindstatus_more)
    }

    /**
     * Ignores state and always resets the bottom label to the more-text string; subclasses can
     * override it to react to the state.
     */
    open fun changeState(state: Int) {
        footerBottom?.text = string(R.string.mindstatus_more)
    }
}
