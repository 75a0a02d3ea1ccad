/*
 * Stores each scan result in the utils and raises the first flag of the shared resultAndMatch
 * array, which the timer-driven check reads.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.scan.ScanResult
import kotlin.jvm.internal.Ref

internal class ScanBleDevicesResultHandler(private val utils: RxBlueClientUtils, private val resultAndMatch: Ref.ObjectRef<Array<Boolean>>) :
    (ScanResult) -> Unit {
    override fun invoke(bleScanResult: ScanResult) {
        // Only named devices are logged; unnamed results are still stored and still set the flag.
        if (!bleScanResult.bleDevice.name.isNullOrEmpty()) {
            val message = "扫描结果：" + bleScanResult.bleDevice.name
            ExtLog.dBle( message)
        }
        utils.addScanResult(bleScanResult)
        // Index 0 must exist, or this throws; the array is shared by reference with the filter
        // timer.
        resultAndMatch.element[0] = true
    }
}
