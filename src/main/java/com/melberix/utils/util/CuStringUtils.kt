/*
 * Looks up a string resource by id through utilcode's StringUtils, so callers need no Context.
 */
package com.melberix.utils.util

import androidx.annotation.StringRes
import com.blankj.utilcode.util.StringUtils

object CuStringUtils {
    @JvmStatic
    fun getString(@StringRes id: Int): String = StringUtils.getString(id)
}
