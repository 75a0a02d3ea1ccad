/*
 * Hides the soft keyboard for either a whole activity or one given view, forwarding to utilcode's
 * KeyboardUtils.
 */
package com.melberix.utils.util

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

object CuKeyboardUtils {
    @JvmStatic
    fun hideSoftInput(activity: Activity) = KeyboardUtils.hideSoftInput(activity)

    @JvmStatic
    fun hideSoftInput(view: View) = KeyboardUtils.hideSoftInput(view)
}
