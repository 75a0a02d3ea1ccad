package com.melberix.pythonmobile.callback;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface WebViewInterceptCallback {

    /**
     * May return null, so an implementation does not have to supply a response.
     */
    WebResourceResponse call(WebView view, WebResourceRequest request);
}
