// Stand-in for Sensors Analytics (not served): the SDK's start options.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    public String serverUrl;
    public int autoTrackEventType;
    public boolean logEnabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        this.autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    /**
     * This setter and the four below it keep nothing, whereas the real options record each flag.
     */
    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        return this;
    }

    public SAConfigOptions enableVisualizedAutoTrack(boolean enable) {
        return this;
    }

    public SAConfigOptions enableTrackScreenOrientation(boolean enable) {
        return this;
    }

    public SAConfigOptions enableTrackPush(boolean enable) {
        return this;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        return this;
    }
}
