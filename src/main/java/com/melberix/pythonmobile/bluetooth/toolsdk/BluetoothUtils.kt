/*
 * Reports whether the Bluetooth scan and connect permissions allow Bluetooth use, and logs the
 * values it checked.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.melberix.pythonmobile.utils.LogUtils

object BluetoothUtils {
    fun checkScanConnectPermission(context: Context): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        val isAndroid12 = sdkInt >= Build.VERSION_CODES.S
        val deniedScan = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH_SCAN
        ) != PackageManager.PERMISSION_GRANTED
        val deniedConnect = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.BLUETOOTH_CONNECT
        ) != PackageManager.PERMISSION_GRANTED
        LogUtils.dBle ("getPermission扫描权限检查:$isAndroid12,$deniedScan,$deniedConnect")
        // Below API 31 the result is true whatever the two checks say. From API 31 both must be
        // granted, so on API 33 with scan granted but connect denied it returns false.
        return (!isAndroid12 || (!deniedScan && !deniedConnect)) || sdkInt < Build.VERSION_CODES.M
    }
}
