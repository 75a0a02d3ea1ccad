// Stand-in for Sensors Analytics' JS bridge hook (not served). Its plugin puts
// JSHookAop.loadUrl(webView, url) beside each webView.loadUrl(url) so the SDK can set up its JS
// bridge; the load itself stays with the caller. No bridge is rebuilt, so this does nothing.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;

import java.util.Map;

public class JSHookAop {
    public static void loadUrl(View webView, String url) {
    }

    public static void loadUrl(View webView, String url, Map<String, String> headers) {
    }
}
