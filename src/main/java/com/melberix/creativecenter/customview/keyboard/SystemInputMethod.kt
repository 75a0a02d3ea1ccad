package com.melberix.creativecenter.customview.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the system keyboard from view's window, so it does not sit over the in-app keyboard.
 */
fun hideSystemInputMethod(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
