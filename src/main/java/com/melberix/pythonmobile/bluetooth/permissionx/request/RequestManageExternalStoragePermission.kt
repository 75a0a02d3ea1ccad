/*
 * Checks all-files storage access on API 30 or higher, and hands this task to the builder's
 * request only when Environment says the app is not an external storage manager; in every other
 * case the task ends at once.
 */
package com.melberix.pythonmobile.bluetooth.permissionx.request

import android.os.Build
import android.os.Environment

class RequestManageExternalStoragePermission(permissionBuilder: PermissionBuilder) : BaseTask(permissionBuilder) {
    override fun request() {
        if (pb.shouldRequestManageExternalStoragePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                finish()
            } else {
                pb.requestManageExternalStoragePermissionNow(this)
            }
        } else {
            finish()
        }
    }

    override fun requestAgain(permissions: List<String>) {
        pb.requestManageExternalStoragePermissionNow(this)
    }

    companion object
}
