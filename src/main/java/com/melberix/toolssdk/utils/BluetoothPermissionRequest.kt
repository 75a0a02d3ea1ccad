/*
 * Builds the runtime permission list a Bluetooth screen requests and checks a requested list
 * against it. androidSPermission always starts with fine and coarse location and, when an
 * RxBleClient is supplied, adds at most the first recommended scan permission and the first
 * recommended connect permission. getBluetoothPermission returns that list as an array; the two
 * checks report whether a requested list shares any entry with it, or with the client's
 * recommended scan permissions.
 */
package com.melberix.toolssdk.utils

import android.Manifest
import android.os.Build

import com.polidea.rxandroidble2_melberix.RxBleClient

object BluetoothPermissionRequest {
    /**
     * 获取蓝牙连接权限列表
     * @param bleClient BLE扫描搜索蓝牙设备权限
     * @return 返回蓝牙连接权限列表
     */
    @JvmStatic
    fun getBluetoothPermission(bleClient: RxBleClient?): Array<String> {
        // 获取Android S蓝牙权限组
        val permissions = androidSPermission(bleClient)
        return permissions.toTypedArray()
    }

    /**
     * The result holds 2 to 4 entries: with a null client only the two location permissions; a
     * client recommending two scan permissions contributes just the first of them.
     */
    fun androidSPermission(bleClient: RxBleClient?): MutableList<String> {
        // 申请地理位置权限
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        bleClient?.let {
            // 获取搜索蓝牙设备权限
            val scanRuntimePermissions = bleClient.recommendedScanRuntimePermissions
            val recommendedScanPermissions =
                if (scanRuntimePermissions.isNotEmpty()) {
                    listOf(scanRuntimePermissions[0])
                } else {
                    mutableListOf()
                }
            // 添加搜索蓝牙设备权限
            permissions.addAll(recommendedScanPermissions)
            // 获取蓝牙连接权限
            val connectRuntimePermissions = bleClient.recommendedConnectRuntimePermissions
            val recommendedConnectPermissions =
                if (connectRuntimePermissions.isNotEmpty()) {
                    listOf(connectRuntimePermissions[0])
                } else {
                    mutableListOf()
                }
            // 添加蓝牙连接权限
            permissions.addAll(recommendedConnectPermissions)
        }
        return permissions
    }

    /**
     * 判断是否请求的权限有包含Android S蓝牙连接权限权限
     * @param permissions 权限列表
     * @param bleClient BLE扫描搜索蓝牙设备权限
     * @return true: 包含，false: 不包含
     */
    fun isRequestAndroidSBlueEnablePermissionGranted(
        permissions: List<String>,
        bleClient: RxBleClient?
    ): Boolean {
        // Below Android S this always returns false. Because the compared list always holds the
        // location permissions, a request containing only ACCESS_FINE_LOCATION also returns true
        // on S and later. An empty request returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 获取Android S蓝牙权限组
            val permissionsList = androidSPermission(bleClient)
            val permissionsSize = permissions.size
            for (j in 0 until permissionsSize) {
                for (i in permissionsList) {
                    // 是否为此权限
                    if (permissions[j] == i) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 判断是否请求的权限有包含地理位置权限
     * @param permissions 权限列表
     * @param bleClient BLE扫描搜索蓝牙设备权限
     * @return true: 包含，false: 不包含
     */
    fun isRequestLocationPermissionGranted(
        permissions: List<String>,
        bleClient: RxBleClient?
    ): Boolean {
        // A null client or an empty request gives false; unlike androidSPermission, every
        // recommended scan permission is compared here, not just the first.
        val permissionsList = bleClient?.recommendedScanRuntimePermissions
        val permissionsSize = permissions.size;
        for (j in 0 until permissionsSize) {
            permissionsList?.let {
                for (i in permissionsList) {
                    // 是否为此权限
                    if (permissions[j] == i) {
                        return true
                    }
                }
            }
        }
        return false
    }
}
