/*
 * Maps the user's choice on a Bluetooth permission tips prompt to an outcome. It delegates to
 * PermissionManager.requestBluetoothPermissionExecute20 on true and reports an all-denied result
 * on false. The constructor values are stored unchanged and used only inside invoke.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.PermissionBuilder

// BluetoothPermissionTipsCallback 类继承自 Function1 接口，用于处理蓝牙权限请求的结果
class BluetoothPermissionTipsCallback(

    // 上下文对象，用于获取系统服务和资源
    private val context: Context,

    // 需要请求的蓝牙权限数组
    private val bluetoothPermission: Array<String>,

    // 回调函数，用于处理权限请求结果
    // 参数包括：是否成功授权、已授权的权限列表、被拒绝的权限列表、以及之前的 PermissionX 实例
    private val callback: (
        success: Boolean,
        grantedList: List<String>,
        deniedList: List<String>,
        previousPermissionX: PermissionBuilder
    ) -> Unit
) : Function1<Boolean, Unit> {

    // 重写 invoke 方法，参数表示是否继续请求权限
    override fun invoke(p1: Boolean) {
        // On false nothing is asked of the system: the array is copied into the denied list, so
        // three permissions yield three denied entries and none granted, and context must be a
        // FragmentActivity for the cast.
        if (p1) {
            // 为 true 时继续执行蓝牙权限的请求逻辑
            PermissionManager.requestBluetoothPermissionExecute20(bluetoothPermission, context, callback)
        } else {
            // 否则初始化 PermissionX 实例，并设置请求的权限列表
            val permissionX = PermissionX.init(context as FragmentActivity).permissions(
                bluetoothPermission.toList()
            )


            // 调用回调函数，传递权限请求结果
            callback.invoke(
                false, // 权限被拒绝
                listOf(), // 已授权的权限列表为空
                bluetoothPermission.toList(), // 被拒绝的权限列表
                permissionX // 之前的 PermissionX 实例
            )

        }
    }
}
