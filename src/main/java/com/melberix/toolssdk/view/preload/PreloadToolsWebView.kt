/*
 * WebView subclass that, once the parent finishes its settings, swaps the bridge's "device" object
 * for a PreloadDeviceJsApi instance.
 */
package com.melberix.toolssdk.view.preload

import android.content.Context
import android.util.AttributeSet
import com.melberix.toolssdk.evolving.web.ToolsWebView2

class PreloadToolsWebView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, tag: String? = null
) : ToolsWebView2(context, attrs, defStyle, tag) {

    override fun webViewSettingOver() {
        // Runs first so that the replacement below happens after the parent's own setup.
        super.webViewSettingOver()
        // 替换默认的 device 对象，预加载时只返回设备 id
        currentWebView.removeJavascriptObject("device")
        currentWebView.addJavascriptObject(PreloadDeviceJsApi(), "device")
    }

}
