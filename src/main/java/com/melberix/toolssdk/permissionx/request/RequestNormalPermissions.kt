package com.melberix.toolssdk.permissionx.request

import com.melberix.toolssdk.permissionx.PermissionX

/**
 * Asks the system for the runtime permissions that are not granted yet.
 */
internal class RequestNormalPermissions(permissionBuilder: PermissionBuilder) : BaseTask(permissionBuilder) {

    override fun request() {
        val requestList = pb.normalPermissions.filter { permission ->
            PermissionX.isGranted(pb.activity, permission).also { if (it) pb.grantedPermissions.add(permission) }.not()
        }
        if (requestList.isEmpty()) finish() else pb.requestNow(requestList, this)
    }

    override fun requestAgain(permissions: List<String>) {
        if (permissions.isEmpty()) finish() else pb.requestNow(permissions, this)
    }
}
