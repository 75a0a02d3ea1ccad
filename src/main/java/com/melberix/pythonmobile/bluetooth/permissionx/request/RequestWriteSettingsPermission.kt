/*
 * Handles the modify-system-settings permission. Below API 23, or with a target SDK below 23, it
 * is recorded as granted and dropped from specialPermissions with no request. Otherwise
 * Settings.System.canWrite decides whether the task ends or goes to the builder's write-settings
 * request.
 */
package com.melberix.pythonmobile.bluetooth.permissionx.request

import android.Manifest.permission
import android.os.Build
import android.provider.Settings

class RequestWriteSettingsPermission(permissionBuilder: PermissionBuilder) :
    BaseTask(permissionBuilder) {
    override fun request() {
        if (pb.shouldRequestWriteSettingsPermission()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pb.targetSdkVersion < Build.VERSION_CODES.M) {
                // pre Android 6.0 grant WRITE_SETTINGS permission at install time.
                pb.grantedPermissions.add(permission.WRITE_SETTINGS)
                pb.specialPermissions.remove(permission.WRITE_SETTINGS)
                finish()
                return
            }
            if (Settings.System.canWrite(pb.activity)) {
                finish()
            } else {
                pb.requestWriteSettingsPermissionNow(this)
            }
        } else {
            finish()
        }
    }

    /**
     * A retry goes straight to the request and skips the version and canWrite checks.
     */
    override fun requestAgain(permissions: List<String>) {
        pb.requestWriteSettingsPermissionNow(this)
    }
}
