/*
 * Lets a host intercept a permission request by type, receiving a nullable no-argument callback.
 */
package cn.melberix.cv.imview.listener

import cn.melberix.cv.imview.entity.PermissionType

interface OnPermissionInterceptorListener {
    fun onPermissionInterceptor(type: PermissionType?, callback: (() -> Unit)?)
}
