/*
 * Follows the same guarded flow as requestRecordAudioPermissionExecute1. It proceeds only when
 * lastPermission equals currentPermission and requested is false, then marks requested and clears
 * lastPermission. All keys of PermissionManager.permissionsCall are requested. Unless
 * withoutSettingDialog is set, each permission forwarded to settings gets
 * showDeniedSettingsDialog, and handlePermissionResult receives true.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX

fun Context.requestRecordAudioPermissionExecute2(currentPermission: String, withoutSettingDialog: Boolean) {
    if (PermissionManager.lastPermission == currentPermission && !PermissionManager.requested) {
        PermissionManager.requested = true
        PermissionManager.lastPermission = ""
        if (withoutSettingDialog) {
            // The cast throws if the receiver is not a FragmentActivity.
            PermissionX.init(this as FragmentActivity)
                .permissions(PermissionManager.permissionsCall.keys.toList())
                .request { _, grantedList, deniedList ->
                    PermissionManager.handlePermissionResult(this, grantedList, deniedList, false)
                }
        } else {
            PermissionX.init(this as FragmentActivity)
                .permissions(PermissionManager.permissionsCall.keys.toList())
                .onForwardToSettings { scope, deniedList -> deniedList.forEach { permission -> PermissionManager.showDeniedSettingsDialog(this, permission, scope) } }
                .request { _, grantedList, deniedList ->
                    PermissionManager.handlePermissionResult(this, grantedList, deniedList, true)
                }
        }
    }
}
