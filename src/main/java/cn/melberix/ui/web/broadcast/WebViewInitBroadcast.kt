/*
 * Handles a broadcast by setting up the shared WebView pool. It first caps the pool size and then
 * initializes the pool with the receiving context, so the limit is in place before init runs.
 */
package cn.melberix.ui.web.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cn.melberix.ui.web.WebViewPool

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class WebViewInitBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        initWebViewPool(context)
    }

    fun initWebViewPool(context: Context) {
        // The cap is the processor count, but never more than 3. For example, 8 cores gives 3 and
        // 2 cores gives 2.
        WebViewPool.getInstance().setMaxPoolSize(Math.min(Runtime.getRuntime().availableProcessors(), 3))
        WebViewPool.getInstance().init(context)
    }

}
