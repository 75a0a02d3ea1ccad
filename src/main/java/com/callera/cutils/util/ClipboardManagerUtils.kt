/*
 * One helper that puts plain text on the clipboard; when the context gives no ClipboardManager,
 * the call returns without doing anything.
 */
package com.callera.cutils.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardManagerUtils {
    /** Puts text on the system clipboard under label. */
    @JvmStatic
    fun clipText(context: Context, text: String?, label: String?) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
