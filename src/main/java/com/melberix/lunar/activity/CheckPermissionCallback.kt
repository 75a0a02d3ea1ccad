/*
 * Runs the given action once permission is granted; on denial it shows an error toast instead.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.util.toastError

class CheckPermissionCallback(
    private val result: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(hasPermission: Boolean) {
        if (hasPermission) {
            result()
        } else {
            toastError("获取权限失败")
        }
    }
}
