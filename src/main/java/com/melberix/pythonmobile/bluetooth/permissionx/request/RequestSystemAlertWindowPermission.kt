/*
 * Handles the draw-over-other-apps permission. Below API 23, or with a target SDK below 23, it
 * counts as held from install time, so it is recorded as granted without asking. Otherwise
 * Settings.canDrawOverlays decides whether the task ends or goes to the builder's overlay request.
 */
package com.melberix.pythonmobile.bluetooth.permissionx.request

import android.Manifest.permission
import android.os.Build
import android.provider.Settings

class RequestSystemAlertWindowPermission(permissionBuilder: PermissionBuilder) : BaseTask(permissionBuilder) {
    override fun request() {
        if (pb.shouldRequestSystemAlertWindowPermission()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pb.targetSdkVersion < Build.VERSION_CODES.M) {
                // pre Android 6.0 grant SYSTEM_ALERT_WINDOW permission at install time.
                pb.grantedPermissions.add(permission.SYSTEM_ALERT_WINDOW)
                // It is taken out of specialPermissions because on this path no request is made
                // for it.
                pb.specialPermissions.remove(permission.SYSTEM_ALERT_WINDOW)
                finish()
                return
            }
            if (Settings.canDrawOverlays(pb.activity)) {
                finish()
            } else {
                pb.requestSystemAlertWindowPermissionNow(this)
            }
        } else {
            finish()
        }
    }

    override fun requestAgain(permissions: List<String>) {
        pb.requestSystemAlertWindowPermissionNow(this)
    }
}
