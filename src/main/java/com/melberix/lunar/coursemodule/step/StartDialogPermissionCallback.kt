/*
 * Handles a permission result: if granted, the fragment's realStartDialog gets the callback; if
 * denied, the callback receives false at once.
 */
package com.melberix.lunar.coursemodule.step

class StartDialogPermissionCallback(private val fragment: AiFragment, private val callback: ((started: Boolean) -> Unit)) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            fragment.realStartDialog(callback)
        } else {
            // 权限被拒绝
            callback(false)
        }
    }
}
