/*
 * Acts only when PermissionManager.lastPermission equals currentPermission and requested is false.
 * It marks the request as taken and clears lastPermission before asking for all keys of
 * permissionsCall, then hands the granted and denied lists to handlePermissionResult.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.ForwardScope

/**
 * 请求相机权限并执行相关操作。
 *
 * @param currentPermission 当前请求的权限
 * @param withoutSettingDialog 是否不显示设置对话框
 * @param context 应用的上下文
 */
fun PermissionManagerRequestCameraPermissionExecute2_1(
    currentPermission: String,
    withoutSettingDialog: Boolean,
    context: Context
) {
    // 检查是否为上次请求的权限且当前未处理
    if (PermissionManager.lastPermission == currentPermission && !PermissionManager.requested) {
        // 标记当前权限已处理
        PermissionManager.requested = true
        // 清除上次请求的权限记录
        PermissionManager.lastPermission = ""
        // If permissionsCall holds two keys, both are requested together, even though only
        // currentPermission is checked in the guard; context must be a FragmentActivity in either
        // branch.
        if (withoutSettingDialog) {
            // 请求相机权限，不显示设置对话框
            PermissionX.init(
                context as FragmentActivity
            ).permissions(
                PermissionManager.permissionsCall.keys.toList()
            ).request { allGranted, grantedList, deniedList ->
                // 处理权限请求结果，不显示设置对话框的情况
                PermissionManager.handlePermissionResult(context, grantedList, deniedList, false)
            }
        } else {
            // 请求相机权限，显示设置对话框
            PermissionX.init(
                context as FragmentActivity
            ).permissions(
                PermissionManager.permissionsCall.keys.toList()
            ).onForwardToSettings { scope: ForwardScope, permissions: List<String> ->
                // 遍历拒绝访问的权限列表，显示设置对话框
                for (permission in permissions) {
                    // One dialog call is made per forwarded permission, all sharing the same
                    // ForwardScope, so two permissions sent to settings produce two calls.
                    PermissionManager.showDeniedSettingsDialog(context, permission, scope)
                }
            }.request { allGranted, grantedList, deniedList ->
                // 处理权限请求结果，显示设置对话框的情况
                PermissionManager.handlePermissionResult(context, grantedList, deniedList, true)
            }
        }
    }
}
