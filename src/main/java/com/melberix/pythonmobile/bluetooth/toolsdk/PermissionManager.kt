/*
 * Checks the Bluetooth permissions chosen for a given RxBleClient and, when needed, requests them,
 * reporting the outcome through one callback with granted and denied lists. If every permission is
 * already held, the callback runs at once. If not, and the view's context is a FragmentActivity, a
 * PermissionX request is started on the UI thread. A missing view or any other kind of context is
 * reported as all denied.
 */
package com.melberix.pythonmobile.bluetooth.toolsdk

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.melberix.pythonmobile.PythonMobileView
import com.melberix.pythonmobile.bluetooth.permissionx.PermissionX
import com.melberix.pythonmobile.bluetooth.permissionx.request.PermissionBuilder
import com.melberix.pythonmobile.utils.LogUtils
import com.polidea.rxandroidble2_melberix.RxBleClient
import java.util.Arrays

object PermissionManager {
    /**
     * Insertion-ordered map from a string key to a Boolean result callback, exposed to Java as a
     * plain static field.
     */
    @JvmField
    val permissionsCall = linkedMapOf<String, ((Boolean) -> Unit)>()

    @JvmField
    var lastPermission = ""

    /**
     * The callback receives allGranted, the granted list, the denied list and the PermissionX
     * builder. The builder is non-null only when a runtime request was actually started.
     */
    fun requestBluetoothPermission(view: PythonMobileView?, client: RxBleClient?, callback: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit) {
        var activity: Context? = if (view == null) {
            null
        } else {
            view.context
        }

        val bluetoothPermissions = BluetoothPermissionRequest.getBluetoothPermission(client)

        val permissionsString = Arrays.toString(bluetoothPermissions)
        LogUtils.dBle("发起请求的权限:$permissionsString")
        if (activity == null) {
            callback(false, listOf(), bluetoothPermissions.toList(), null)
        } else {
            // Starts true and is cleared by any permission not yet granted, so an empty permission
            // array counts as fully granted.
            var isAllPremServer = true
            bluetoothPermissions.forEach { permisson ->
                if (!PermissionX.isGranted(activity!!, permisson)) {
                    LogUtils.dBle("未通过的权限:${permisson}")
                    isAllPremServer = false
                }
            }
            if (isAllPremServer) {
                LogUtils.dBle("权限全部通过")
                callback(true, bluetoothPermissions.toList(), listOf(), null)
            } else if (activity is FragmentActivity) {
                // Because the request is built inside runOnUiThread, the callback in this branch
                // may arrive after this method has returned.
                activity.runOnUiThread {
                    val permissionBuilder = PermissionX.init(activity).permissions(bluetoothPermissions.toList())
                    permissionBuilder.request { allGrante, grantedList, deniedList ->
                        callback(allGrante, grantedList, deniedList, permissionBuilder)
                    }
                }
            } else {
                // PermissionX.init is only reached with a FragmentActivity, so any other context
                // reports every permission as denied.
                callback(false, listOf(), bluetoothPermissions.toList(), null)
            }
        }
    }
}
