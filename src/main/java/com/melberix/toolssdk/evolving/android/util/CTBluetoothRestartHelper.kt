/*
 * restartBluetooth registers a receiver for adapter state changes, then asks the adapter to
 * disable. When STATE_OFF arrives, the receiver unregisters itself and enables the adapter.
 * Nothing happens when there is no adapter or it is already off.
 */
package com.melberix.toolssdk.evolving.android.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.melberix.toolssdk.evolving.android.util.log.CTLog

/**
 * Turns Bluetooth off and on again after a connection hung, which clears a stuck GATT stack.
 */
object CTBluetoothRestartHelper {

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    @JvmStatic
    fun restartBluetooth(context: Context) {
        // The receiver is registered and unregistered on this same context, so it is tied to the
        // application rather than the caller.
        val appContext = context.applicationContext ?: context
        val adapter = (appContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter ?: return
        if (!adapter.isEnabled) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    appContext.unregisterReceiver(this)
                    try {
                        // enable can throw SecurityException without the Bluetooth permission; the
                        // failure is logged and the adapter stays off.
                        adapter.enable()
                    } catch (e: SecurityException) {
                        CTLog.ctWF("bluetooth", "重启蓝牙失败", e)
                    }
                }
            }
        }
        // Registering before disabling ensures the STATE_OFF broadcast cannot be missed.
        appContext.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        try {
            // When disable returns false or throws, no STATE_OFF will come, so the receiver is
            // removed here.
            if (!adapter.disable()) appContext.unregisterReceiver(receiver)
        } catch (e: SecurityException) {
            appContext.unregisterReceiver(receiver)
            CTLog.ctWF("bluetooth", "关闭蓝牙失败", e)
        }
    }
}
