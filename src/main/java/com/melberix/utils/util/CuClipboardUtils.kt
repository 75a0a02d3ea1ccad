/*
 * Copies text to the system clipboard by forwarding to utilcode's ClipboardUtils.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.ClipboardUtils

object CuClipboardUtils {
    @JvmStatic
    fun copyText(text: CharSequence?) = ClipboardUtils.copyText(text)
}
