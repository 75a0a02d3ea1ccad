/*
 * Full-size frame with a white background drawable that inflates the view_loading layout into
 * itself on construction and needs no further calls.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.melberix.lunar.R
import com.melberix.lunar.util.drawable

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.view_loading, this)
        background = drawable(R.drawable.background_color_ffffff)
    }

}
