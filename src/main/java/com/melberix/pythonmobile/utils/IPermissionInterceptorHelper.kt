/*
 * Declares a single callback-based hook that takes permission names and reports a Boolean result.
 */
package com.melberix.pythonmobile.utils

interface IPermissionInterceptorHelper {
    fun exportPermissionInterceptor(permission: Array<String>, block: (Boolean) -> Unit)
}
