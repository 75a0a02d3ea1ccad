// Stand-in for the maker's fork of RxAndroidBle 2 (not served): scan settings.
package com.polidea.rxandroidble2_melberix.scan;

public class ScanSettings {
    public static final int SCAN_MODE_LOW_POWER = 0;
    public static final int SCAN_MODE_BALANCED = 1;
    public static final int SCAN_MODE_LOW_LATENCY = 2;
    public static final int CALLBACK_TYPE_ALL_MATCHES = 1;
    public static final int CALLBACK_TYPE_FIRST_MATCH = 2;

    private final int scanMode;
    private final int callbackType;

    ScanSettings(int scanMode, int callbackType) {
        this.scanMode = scanMode;
        this.callbackType = callbackType;
    }

    public int getScanMode() { return scanMode; }
    public int getCallbackType() { return callbackType; }

    public static class Builder {
        private int scanMode = SCAN_MODE_LOW_POWER;
        private int callbackType = CALLBACK_TYPE_ALL_MATCHES;

        public Builder setScanMode(int scanMode) { this.scanMode = scanMode; return this; }
        public Builder setCallbackType(int callbackType) { this.callbackType = callbackType; return this; }
        public ScanSettings build() { return new ScanSettings(scanMode, callbackType); }
    }
}
