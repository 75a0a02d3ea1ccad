/*
 * On every timer tick, whose value is ignored, runs scanBleDevicesCheckScanResult with the utils,
 * names, callback and the same resultAndMatch reference that ScanBleDevicesResultHandler sets.
 */
package com.melberix.toolssdk.utils

import com.polidea.rxandroidble2_melberix.scan.ScanResult
import kotlin.jvm.internal.Ref

internal class ScanBleDevicesFilterTimer(private val utils: RxBlueClientUtils, private val localNames: Array<String>, private val resultAndMatch: Ref.ObjectRef<Array<Boolean>>,private val callback: (ScanResult) -> Unit)
    : (Long?) -> Unit {
    override fun invoke(aLong: Long?) {
        scanBleDevicesCheckScanResult(utils, localNames, resultAndMatch, callback)
    }
}
