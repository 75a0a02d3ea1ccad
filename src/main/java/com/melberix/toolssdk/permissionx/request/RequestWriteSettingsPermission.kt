/*
 * Handles the WRITE_SETTINGS step of a permission request chain; every branch of request() ends
 * with finish(), so the chain always moves on, and requestAgain() hands this task to
 * requestWriteSettingsPermissionNow.
 */
package com.melberix.toolssdk.permissionx.request

import android.Manifest
import android.os.Build
import android.provider.Settings

internal class RequestWriteSettingsPermission(permissionBuilder: PermissionBuilder) :
    BaseTask(permissionBuilder) {
    override fun request() {
        if (pb.shouldRequestWriteSettingsPermission()) {
            if (pb.targetSdkVersion >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(pb.activity)) {
                    finish()
                } else {
                    // 未授予时直接结束框架内部流程
                    finish()
                }
            } else {
                // Below API 23 targets WRITE_SETTINGS needs no runtime grant, so it is recorded as
                // granted and dropped from the special set.
                pb.grantedPermissions.add(Manifest.permission.WRITE_SETTINGS)
                pb.specialPermissions.remove(Manifest.permission.WRITE_SETTINGS)
                finish()
            }
        } else {
            finish()
        }
    }

    override fun requestAgain(permissions: List<String>) {
        pb.requestWriteSettingsPermissionNow(this)
    }
}
