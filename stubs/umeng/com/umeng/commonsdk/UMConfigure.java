// Stand-in for Umeng's common SDK setup (not served). No statistics server: init only records the
// app key and channel that the app starts with.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static volatile String appKey;
    private static volatile String channel;

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
    }

    public static boolean isInit() {
        return appKey != null;
    }
}
