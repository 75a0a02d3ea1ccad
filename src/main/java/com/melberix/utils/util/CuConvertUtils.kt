/*
 * Converts dp to whole pixels by forwarding to utilcode's ConvertUtils, static for Java callers.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.ConvertUtils

object CuConvertUtils {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = ConvertUtils.dp2px(dpValue)
}
