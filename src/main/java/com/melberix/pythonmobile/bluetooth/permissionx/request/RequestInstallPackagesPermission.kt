/*
 * Checks whether the app may install packages, and asks the builder to request that right only
 * when it is missing. The check runs only on API 26 or higher with a target SDK of 26 or higher;
 * otherwise the task just ends.
 */
package com.melberix.pythonmobile.bluetooth.permissionx.request

import android.os.Build

class RequestInstallPackagesPermission(permissionBuilder: PermissionBuilder) : BaseTask(permissionBuilder) {
    override fun request() {
        if (pb.shouldRequestInstallPackagesPermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pb.targetSdkVersion >= Build.VERSION_CODES.O) {
            val canRequestPackageInstalls = pb.activity.packageManager.canRequestPackageInstalls()
            if (canRequestPackageInstalls) {
                finish()
            } else {
                pb.requestInstallPackagePermissionNow(this)
            }
        } else {
            finish()
        }
    }

    /**
     * A retry skips every check and goes straight to the builder's install-packages request.
     */
    override fun requestAgain(permissions: List<String>) {
        pb.requestInstallPackagePermissionNow(this)
    }

    companion object
}
