package com.melberix.utils.util

import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils

object CuSpanUtils {
    /** A span builder whose create() sets the built text on the view. */
    @JvmStatic
    fun with(textView: TextView): SpanUtils = SpanUtils.with(textView)
}
