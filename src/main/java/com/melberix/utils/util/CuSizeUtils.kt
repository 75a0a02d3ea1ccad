/*
 * Converts dp to pixels via utilcode's SizeUtils, the same call that CuScreenUtils.dp2px makes.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.SizeUtils

object CuSizeUtils {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = SizeUtils.dp2px(dpValue)
}
