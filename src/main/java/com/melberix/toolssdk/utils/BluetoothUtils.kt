/*
 * Opens the system Bluetooth settings screen from the given activity, doing nothing when the
 * activity is null.
 */
package com.melberix.toolssdk.utils

import android.app.Activity
import android.content.Intent
import android.provider.Settings

object BluetoothUtils {
    /**
     * 跳转蓝牙设置界面
     * @param activity 上下文
     */
    fun skipBleSettingsPage(activity: Activity?) {
        if (activity != null) {
            activity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }
}
