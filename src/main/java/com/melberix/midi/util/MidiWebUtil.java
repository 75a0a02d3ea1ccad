/*
 * Sets up a WebView for the app's pages. It tags the user agent and enables JavaScript, DOM
 * storage, and a database and app cache in private app directories. It also fixes text zoom and
 * layout and installs default chrome and view clients. A null or finishing activity leaves the
 * view untouched.
 */
package com.melberix.midi.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MidiWebUtil {

    @SuppressLint("SetJavaScriptEnabled")
    public static void initBcmWeb(Activity context, WebView mWebView) {

        if (context == null || context.isFinishing()) {
            return;
        }
        WebSettings webSettings = mWebView.getSettings();

        //发送常量来标识当前请求来自bcm
        String UA = webSettings.getUserAgentString();
        // Appends to the existing string, so a second call on the same WebView adds the suffix
        // again.
        webSettings.setUserAgentString(UA + "app/exampleapp");

        //安全性相关
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSavePassword(false);

        //是否支持JavaScri
        webSettings.setJavaScriptEnabled(true);

        //默认文本缩放大小
        webSettings.setTextZoom(100);

        //支持dom存储
        webSettings.setDomStorageEnabled(true);

        //数据库相关设置
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(context.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

        //离线缓存相关设置
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(context.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());

        //是否缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        //设置网页自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //H5新特效相关
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //文件访问相关
        webSettings.setAllowFileAccess(true);
        // File URLs may load, but script in them cannot read other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        mWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());

    }
}
