// Stand-in for Sensors Analytics' JS bridge hook (not served). Its plugin replaces
// webView.loadUrl(url) with JSHookAop.loadUrl(webView, url), so this loads the url.
package com.sensorsdata.analytics.android.sdk.jsbridge;

import android.view.View;
import android.webkit.WebView;

import java.util.Map;

public class JSHookAop {
    public static void loadUrl(WebView webView, String url) {
        if (webView != null) webView.loadUrl(url);
    }

    /** For web views that aren't android.webkit.WebView (e.g. X5): calls their loadUrl(String). */
    public static void loadUrl(View webView, String url) {
        if (webView == null) return;
        if (webView instanceof WebView) {
            ((WebView) webView).loadUrl(url);
            return;
        }
        try {
            webView.getClass().getMethod("loadUrl", String.class).invoke(webView, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no loadUrl(String) on " + webView.getClass().getName(), e);
        }
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        if (webView != null) webView.loadUrl(url, headers);
    }
}
