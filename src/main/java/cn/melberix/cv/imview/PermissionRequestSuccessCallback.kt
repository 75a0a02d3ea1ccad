/*
 * Forwards a permission event's type to the current IM view when invoked, if a view is still
 * referenced.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.CvIMManager.imViewRef
import cn.melberix.cv.imview.entity.event.PermissionRequestEvent

internal class PermissionRequestSuccessCallback(private val event: PermissionRequestEvent) : () -> Unit {
    override fun invoke() {
        imViewRef?.get()?.permissionRequestSuccess(event.type)
    }
}
