// Stand-in for the maker's fork of RxAndroidBle 2 (not served): one scan result.
package com.polidea.rxandroidble2_melberix.scan;

import com.polidea.rxandroidble2_melberix.RxBleDevice;

/**
 * Only the device, RSSI and timestamp are kept; RxAndroidBle's result also carries the scan record
 * and callback type.
 */
public class ScanResult {
    private final RxBleDevice bleDevice;
    private final int rssi;
    private final long timestampNanos;

    public ScanResult(RxBleDevice bleDevice, int rssi, long timestampNanos) {
        this.bleDevice = bleDevice;
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
    }

    public RxBleDevice getBleDevice() { return bleDevice; }
    public int getRssi() { return rssi; }
    public long getTimestampNanos() { return timestampNanos; }
}
