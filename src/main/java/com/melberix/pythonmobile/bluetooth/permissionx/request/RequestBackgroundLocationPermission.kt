package com.melberix.pythonmobile.bluetooth.permissionx.request

import android.Manifest.permission
import android.os.Build
import com.melberix.pythonmobile.bluetooth.permissionx.PermissionX

/**
 * Request background location permission.
 */
class RequestBackgroundLocationPermission(permissionBuilder: PermissionBuilder) :
    BaseTask(permissionBuilder) {
    /**
     * Runs only when background location is wanted and not yet granted. The request goes ahead
     * only if fine or coarse location is already held; every other path ends the task.
     */
    override fun request() {
        if (pb.shouldRequestBackgroundLocationPermission()) {
            if (Build.VERSION.SDK_INT < 29) {
                // should not request background location permission before Android 10
                pb.specialPermissions.remove(permission.ACCESS_BACKGROUND_LOCATION)
                // Below API 29 the permission is moved out of the special set into the
                // won't-request set, and the task ends here.
                pb.permissionsWontRequest.add(permission.ACCESS_BACKGROUND_LOCATION)
                finish()
                return
            }
            // check if background location permission has been granted
            if (PermissionX.isGranted(pb.activity, permission.ACCESS_BACKGROUND_LOCATION)) {
                finish()
                return
            }
            // ACCESS_BACKGROUND_LOCATION permission can't be granted if ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION has not been granted.
            val hasForegroundLocationPermission =
                PermissionX.isGranted(pb.activity, permission.ACCESS_FINE_LOCATION)
                        || PermissionX.isGranted(pb.activity, permission.ACCESS_COARSE_LOCATION)
            if (hasForegroundLocationPermission) {
                // requestAgain ignores its list here, so an empty one is passed.
                requestAgain(emptyList())
                return
            }
        }
        finish()
    }

    override fun requestAgain(permissions: List<String>) {
        pb.requestAccessBackgroundLocationNow(this)
    }

    companion object
}
