/*
 * Routes a Bluetooth permission tips answer. True continues through
 * PermissionManager.requestBluetoothPermissionExecute25, and false returns failure straight away
 * with every requested permission listed as denied.
 */
package com.melberix.toolssdk.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.PermissionBuilder

/**
 * 继承自Function1，用于处理蓝牙权限请求的结果回调。
 *
 * @param context 应用的上下文，用于请求权限。
 * @param bluetoothPermission 希望请求的蓝牙权限数组。
 * @param callback 权限请求结果的回调函数，处理权限请求的成功与失败情况。
 */
class BluetoothPermissionTipsCallbackWithContext(
    private val context: Context,
    private val bluetoothPermission: Array<String>,
    private val callback: (
        success: Boolean,
        grantedList: List<String>,
        deniedList: List<String>,
        previousPermissionX: PermissionBuilder
    ) -> Unit
) : Function1<Boolean, Unit> {

    /**
     * 根据参数决定是否继续请求权限。
     *
     * @param p1 true表示继续请求权限，false表示直接回调失败。
     */
    override fun invoke(p1: Boolean) {
        if (p1) {
            // The argument order differs from requestBluetoothPermissionExecute20: context comes
            // first and the permission array last.
            PermissionManager.requestBluetoothPermissionExecute25(context, callback, bluetoothPermission)
            // 继续执行权限请求
        } else{
            // The PermissionBuilder is created for the same list, so the callback receives a
            // builder matching what was reported as denied; context has to be a FragmentActivity.
            val permissionX = PermissionX.init(
                context as FragmentActivity
            ).permissions(
                bluetoothPermission.toList()
            )
            // 回调权限请求失败的结果
            callback.invoke(
                false, listOf(), bluetoothPermission.toList(), permissionX
            )
        }

    }

}
