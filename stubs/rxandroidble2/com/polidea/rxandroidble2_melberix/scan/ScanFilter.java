// Stand-in for the maker's fork of RxAndroidBle 2 (not served): a scan filter (the callers build it empty).
package com.polidea.rxandroidble2_melberix.scan;

public class ScanFilter {
    private final String deviceName;

    ScanFilter(String deviceName) { this.deviceName = deviceName; }

    public boolean matches(ScanResult result) {
        return deviceName == null || deviceName.equals(result.getBleDevice().getName());
    }

    public static class Builder {
        private String deviceName;

        public Builder setDeviceName(String deviceName) { this.deviceName = deviceName; return this; }
        public ScanFilter build() { return new ScanFilter(deviceName); }
    }
}
