// Stand-in for Umeng APM's network monitor (com.efs.sdk.net, not served): an event listener that records nothing.
package com.efs.sdk.net;

import okhttp3.EventListener;

public class OkHttpListener extends EventListener {
    public static EventListener.Factory get() {
        return call -> EventListener.NONE;
    }
}
