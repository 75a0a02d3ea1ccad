/*
 * Applies one fixed WebView setup for in-app web pages, and does nothing when the activity is null
 * or finishing.
 */
package com.melberix.creativecenter.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebUtil {
    @SuppressLint("SetJavaScriptEnabled")
    public static void initBcmWeb(Activity context, WebView webView) {
        if (context == null || context.isFinishing()) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        // Appends a marker to the stock user agent so served pages can tell they run inside this
        // app.
        webSettings.setUserAgentString(ua + " app/melberix MELBERIX_WEBVIEW");

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        // A zoom of 100 keeps page text at its own size whatever the system font scale.
        webSettings.setTextZoom(100);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // getDir creates the private directory if absent, giving web database storage a path
        // inside app data.
        String dir = context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // File access stays on for the WebView, but scripts on file URLs may not read other files
        // or cross-origin content.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The default WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
