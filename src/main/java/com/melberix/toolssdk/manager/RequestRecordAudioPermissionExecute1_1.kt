/*
 * Requests every permission keyed in PermissionManager.permissionsCall through PermissionX, once
 * per matching pending request, and the receiver must be a FragmentActivity. withoutSettingDialog
 * chooses between a plain request and one that shows a settings dialog for each permission
 * forwarded to settings. The result goes to handlePermissionResult, whose last flag is true only
 * on the settings dialog path.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX

fun Context.requestRecordAudioPermissionExecute1(
    currentPermission: String,
    withoutSettingDialog: Boolean
) {
    if (PermissionManager.lastPermission == currentPermission && !PermissionManager.requested) {
        // Both flags are changed before the request starts, so a repeat call with the same
        // permission does nothing.
        PermissionManager.requested = true
        PermissionManager.lastPermission = ""

        if (withoutSettingDialog) {
            PermissionX.init(this as FragmentActivity)
                .permissions(PermissionManager.permissionsCall.keys.toList())
                .request { _, grantedList, deniedList ->

                    PermissionManager.handlePermissionResult(this, grantedList, deniedList, false)
                }
        } else {
            PermissionX.init(this as FragmentActivity)
                .permissions(PermissionManager.permissionsCall.keys.toList())
                .onForwardToSettings { scope, deniedList ->
                    deniedList.forEach { permission -> PermissionManager.showDeniedSettingsDialog(this, permission, scope) }
                }.request { _, grantedList, deniedList ->
                    PermissionManager.handlePermissionResult(this, grantedList, deniedList, true)
                }
        }
    }
}
