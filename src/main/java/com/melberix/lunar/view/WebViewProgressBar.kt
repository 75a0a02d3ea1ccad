/*
 * A horizontal ProgressBar out of 100 that is visible while progress is 0 through 99 and hidden at
 * 100 or at any value outside that range.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 网页加载进度条：水平进度条，进度到 100 后隐藏
 */
class WebViewProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 100
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        visibility = if (progress in 0 until 100) VISIBLE else GONE
    }
}
