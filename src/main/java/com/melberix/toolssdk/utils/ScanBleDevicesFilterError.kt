package com.melberix.toolssdk.utils

/**
 * Holds no state, so one shared instance serves every scan.
 */
internal object ScanBleDevicesFilterError : (Throwable) -> Unit {
    // Errors of the filter timer are ignored
    override fun invoke(e: Throwable) {}
}
