/*
 * Turns an optional no-argument callback into a View handler that ignores the view and does
 * nothing when the callback is null.
 */
package com.melberix.lunar.fragment

import android.view.View

/**
 * description:  显示保存错误提示框回调
 *
 */
class PythonFragmentShowSaveErrorDialogCallback(
    private val callback: (() -> Unit)?
) : Function1<View, Unit> {
    override fun invoke(v: View) {
        callback?.invoke()
    }
}
