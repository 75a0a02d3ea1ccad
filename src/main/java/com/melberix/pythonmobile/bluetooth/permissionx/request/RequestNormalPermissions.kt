/*
 * Sorts the builder's normal permissions into ones already granted, which are recorded in
 * grantedPermissions, and ones still missing. A runtime request starts only if at least one is
 * missing.
 */
package com.melberix.pythonmobile.bluetooth.permissionx.request

import com.melberix.pythonmobile.bluetooth.permissionx.PermissionX

class RequestNormalPermissions(permissionBuilder: PermissionBuilder) : BaseTask(permissionBuilder) {
    override fun request() {
        val requestList: MutableList<String> = ArrayList()
        for (permission in pb.normalPermissions) {
            if (PermissionX.isGranted(pb.activity, permission)) {
                pb.grantedPermissions.add(permission)
            } else {
                requestList.add(permission)
            }
        }
        // An empty list means every normal permission is already granted, which also holds when
        // normalPermissions itself is empty, so the task ends without any request.
        if (requestList.isEmpty()) {
            finish()
        } else {
            pb.requestNow(pb.normalPermissions, this)
        }
    }

    override fun requestAgain(permissions: List<String>) {
        val permissionsToRequest = HashSet(pb.grantedPermissions)
        permissionsToRequest.addAll(permissions)
        if (permissionsToRequest.isNotEmpty()) {
            pb.requestNow(permissionsToRequest, this)
        } else {
            finish()
        }
    }
}
