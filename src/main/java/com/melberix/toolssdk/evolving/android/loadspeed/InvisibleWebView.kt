package com.melberix.toolssdk.evolving.android.loadspeed

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * A web view that is never shown, used to load pages ahead so that their resources land in the web cache.
 */
@SuppressLint("SetJavaScriptEnabled")
class InvisibleWebView(context: Context) : WebView(context.applicationContext ?: context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.blockNetworkImage = false
    }
}
