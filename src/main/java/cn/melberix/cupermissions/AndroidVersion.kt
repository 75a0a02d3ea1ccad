/*
 * Gives device and target SDK checks that are used to choose which permission delegate applies.
 */
package cn.melberix.cupermissions

import android.content.Context
import android.os.Build

/**
 * Android 版本判断
 *
 */
internal object AndroidVersion {

    fun getAndroidVersionCode(): Int {
        return Build.VERSION.SDK_INT
    }

    fun getTargetSdkVersionCode(context: Context): Int {
        // Reads the app's declared target SDK, which can differ from the device level returned
        // above.
        return context.applicationInfo.targetSdkVersion
    }

    fun isAndroid13(): Boolean {
        // Uses >=, so this is also true on every release after 13; the other checks follow the
        // same rule.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    fun isAndroid12(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    fun isAndroid11(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun isAndroid10(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun isAndroid9(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    fun isAndroid8(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * This check and those below it return true on every device without reading the SDK level.
     */
    fun isAndroid7(): Boolean {
        return true
    }

    fun isAndroid6(): Boolean {
        return true
    }

    fun isAndroid5(): Boolean {
        return true
    }

    fun isAndroid4_4(): Boolean {
        return true
    }

    fun isAndroid4_3(): Boolean {
        return true
    }
}
