// Stand-in for the maker's fork of RxAndroidBle 2 (not served): log settings, kept but not used.
package com.polidea.rxandroidble2_melberix;

public class LogOptions {
    public final Integer logLevel;
    public final Integer macAddressLogSetting;
    public final Integer uuidsLogSetting;
    public final Boolean shouldLogAttributeValues;

    LogOptions(Integer logLevel, Integer macAddressLogSetting, Integer uuidsLogSetting, Boolean shouldLogAttributeValues) {
        this.logLevel = logLevel;
        this.macAddressLogSetting = macAddressLogSetting;
        this.uuidsLogSetting = uuidsLogSetting;
        this.shouldLogAttributeValues = shouldLogAttributeValues;
    }

    public static class Builder {
        private Integer logLevel;
        private Integer macAddressLogSetting;
        private Integer uuidsLogSetting;
        private Boolean shouldLogAttributeValues;

        public Builder setLogLevel(Integer logLevel) { this.logLevel = logLevel; return this; }
        public Builder setMacAddressLogSetting(Integer setting) { this.macAddressLogSetting = setting; return this; }
        public Builder setUuidsLogSetting(Integer setting) { this.uuidsLogSetting = setting; return this; }
        public Builder setShouldLogAttributeValues(Boolean value) { this.shouldLogAttributeValues = value; return this; }
        public LogOptions build() { return new LogOptions(logLevel, macAddressLogSetting, uuidsLogSetting, shouldLogAttributeValues); }
    }
}
