/*
 * Asks utilcode's PermissionUtils whether the given runtime permissions are granted, passing the
 * varargs on spread.
 */
package com.melberix.utils.util

import com.blankj.utilcode.util.PermissionUtils

object CuPermissionUtils {
    @JvmStatic
    fun isGranted(vararg permissions: String): Boolean = PermissionUtils.isGranted(*permissions)
}
