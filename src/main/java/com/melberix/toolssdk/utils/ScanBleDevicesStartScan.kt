/*
 * Runs when the scan is subscribed: empties the cached scan results, then sends a start report,
 * logs and records the discovery start.
 */
package com.melberix.toolssdk.utils

import com.melberix.toolssdk.func.logevent.BleLogEventUtils
import com.melberix.toolssdk.manager.ReportManager
import io.reactivex.disposables.Disposable

internal class ScanBleDevicesStartScan(private val utils: RxBlueClientUtils) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // Clearing first keeps results of an earlier scan out of this one.
        utils.scanResultCacheList.clear()
        ReportManager.sendCollectionReport("蓝牙,启动扫描")
        ExtLog.dBle( "启动蓝牙扫描")
        BleLogEventUtils.startDiscover()
    }
}
