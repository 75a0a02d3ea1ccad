/*
 * Sets up a WebView for the app's pages and writes a session cookie. initBcmWeb appends a device
 * marker to the default user agent. It also enables JavaScript, DOM storage, database and app
 * cache in private app directories, disables zoom and file-URL cross access, and installs
 * PythonChromeClient (Activity contexts only) and CustomWebViewClient. CustomWebViewClient lets an
 * intercept callback answer requests first, cancels loads hitting SSL errors, and reports load
 * errors. synCookies writes one cookie for a URL and flushes the cookie store.
 */
package com.melberix.pythonmobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.melberix.pythonmobile.callback.NetworkErrCallback;
import com.melberix.pythonmobile.callback.WebViewInterceptCallback;

public class WebUtil {

    @SuppressLint({"SetJavaScriptEnabled"})
    public static void initBcmWeb(final Context activity, final WebView webView, final NetworkErrCallback callback, final WebViewInterceptCallback interceptCallback) {
        // A null context returns before the WebView is touched.
        if (activity == null) {
            return;
        }
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        String agent = "";

        // The marker is appended with no separator. For example, a default agent "X" becomes
        // "XMobile_Lunar", or "XMobile_Lunar_Pad" on a tablet.
        if (DeviceUtils.INSTANCE.isPadBySystem(activity)) {
            agent = "Mobile_Lunar_Pad";
        } else {
            agent = "Mobile_Lunar";
        }
        webSettings.setUserAgentString(WebSettings.getDefaultUserAgent(activity) + agent);

        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        // Fixed at 100 so the system font-size setting does not rescale page text.
        webSettings.setTextZoom(100);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // getDir creates the private directory if it does not exist yet.
        String dir = activity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        webSettings.setAppCacheEnabled(true);
        String appCacheDir = activity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置插件support
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置是否允许JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许访问文件数据
        webSettings.setAllowFileAccess(true);
        //是否允许通过file url加载的Js代码读取其他的本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setUseWideViewPort(true);

        // The chooser client needs an Activity to start the picker. Any other context keeps the
        // default chrome client, so file inputs open no picker.
        if (activity instanceof Activity) {
            webView.setWebChromeClient(new PythonChromeClient((Activity) activity));
        }

        webView.setWebViewClient(new CustomWebViewClient(callback, interceptCallback));
    }

    public static void synCookies(Context context, String url, String deviceCode, String cookieKey, String sessionDomain) {
        // Needed before the CookieSyncManager.getInstance call below, which otherwise throws.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // With an empty deviceCode nothing is written and the cookie is only read back. Domain is
        // added only when given. For example, key "sid", code "abc" and domain ".example.org" give
        // "sid=abc;Domain=.example.org;Path = /".
        if (!TextUtils.isEmpty(deviceCode)) {
            if (TextUtils.isEmpty(sessionDomain))
                cookieManager.setCookie(url, cookieKey + "=" + deviceCode + ";Path = /");
            else
                cookieManager.setCookie(url, cookieKey + "=" + deviceCode + ";Domain=" + sessionDomain + ";Path = /");
        }
        CookieSyncManager.getInstance().sync();
        String cookie = cookieManager.getCookie(url);
        // Only report whether a cookie is present, never its value
        Log.e("HHH", "" + (cookie != null));
    }

    public static class CustomWebViewClient extends WebViewClient {

        public NetworkErrCallback callback;
        public WebViewInterceptCallback interceptCallback;

        public CustomWebViewClient(NetworkErrCallback callback, WebViewInterceptCallback interceptCallback) {
            super();
            this.callback = callback;
            this.interceptCallback = interceptCallback;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // An intercept response wins. When the callback is absent or returns null, the default
            // result lets WebView load the resource normally.
            if (interceptCallback != null) {
                WebResourceResponse resourceResponse = interceptCallback.call(view, request);
                if (resourceResponse != null) {
                    return resourceResponse;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            if (error != null) {
                String url = error.getUrl();
            }

            // Cancelling stops the load rather than proceeding past the certificate error.
            if(handler != null)  handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Runs for main-page and sub-resource errors alike. The request is passed so the
            // callback can tell them apart.
            if(callback != null) callback.errorCallback(request, error);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            Log.e("","");
        }
    }
}
