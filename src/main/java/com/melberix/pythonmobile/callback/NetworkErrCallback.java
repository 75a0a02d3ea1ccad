package com.melberix.pythonmobile.callback;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

/**
 * Receives both the failing request and the WebView error it produced.
 */
public interface NetworkErrCallback {
    void errorCallback(WebResourceRequest request, WebResourceError error);
}
