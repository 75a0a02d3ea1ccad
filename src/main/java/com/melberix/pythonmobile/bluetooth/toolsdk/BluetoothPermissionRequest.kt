/*
 * Builds the list of runtime permissions that Bluetooth scanning needs, and compares a list
 * against the permissions an RxBleClient recommends. Fine and coarse location are always in the
 * list, and the Bluetooth connect and scan permissions are added from API 31.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

import android.Manifest
import android.os.Build
import com.melberix.pythonmobile.utils.LogUtils
import com.polidea.rxandroidble2_melberix.RxBleClient

object BluetoothPermissionRequest {
    /**判断一些必要权限 */
    @JvmStatic
    fun getBluetoothPermission(client: RxBleClient?): Array<String> {
        val permissionList = androidSPermission(client)
        return permissionList.toTypedArray()
    }

    /**
     *  androidS 权限申请
     * */
    fun androidSPermission(client: RxBleClient?): MutableList<String> {
        val list = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // API 31 is Android 12, where scanning and connecting need their own runtime permissions.
        if (Build.VERSION.SDK_INT >= 31) {
            list.add(Manifest.permission.BLUETOOTH_CONNECT)
            list.add(Manifest.permission.BLUETOOTH_SCAN)
        }
        LogUtils.dBle("需要判断的权限列表:${list.toTypedArray().contentToString()}")
        return list
    }

    /**
     * 判断定位权限
     * [permissions] 需要判断的权限
     * [client] 蓝牙总client
     * */
    fun isRequestLocationPermissionGranted(
        permissions: List<String>,
        client: RxBleClient?
    ): Boolean {
        val recommendedScanRuntimePermissions: Array<out String>? =
            client?.recommendedScanRuntimePermissions
        LogUtils.dBle("需要判断的权限:${permissions.toTypedArray().contentToString()}")
        LogUtils.dBle("总的权限:${recommendedScanRuntimePermissions.contentToString()}")
        // The return inside both forEach lambdas leaves the whole function at the first match, so
        // one shared entry is enough. For example, [FINE, COARSE] against a recommended [FINE]
        // gives true, while a null client or no shared entry gives false.
        permissions.indices.forEach { permissionsIndex ->
            recommendedScanRuntimePermissions?.indices?.forEach { clientIndex ->
                val recommendedScanRuntimePermission =
                    recommendedScanRuntimePermissions[clientIndex]
                if (permissions[permissionsIndex] == recommendedScanRuntimePermission) {
                    return true
                }
            }
        }
        return false
    }
}
