/*
 * Forwards host lifecycle to the page: the instance registers itself with the default EventBus on
 * construction, keeps the latest KNWorkSaveEV it receives, and on resume sends ON_RESUME with that
 * event's workId and workName before discarding it; onPause sends ON_PAUSE, and onDestroy must be
 * called to unregister.
 */
package com.melberix.lunar.webview

import cn.melberix.ui.web.MelberixWeb
import cn.melberix.ui.web.inter.IMelberixWeb

import com.melberix.lunar.event.KNWorkSaveEV

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WebLifecycleTrack {

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun onResume(web: MelberixWeb?) {
        val args = hashMapOf<String?, Any?>()
        // Without a cached event the page gets workId -1 and an empty workName; the event is
        // consumed once, so a second resume also sends these defaults.
        args["workId"] = knWorkSaveEV?.workId ?: -1L
        args["workName"] = knWorkSaveEV?.workName ?: ""
        web?.currentWebView?.callWebMethod("ON_RESUME", args)
        knWorkSaveEV = null
    }

    fun onPause(web: MelberixWeb?) {
        web?.currentWebView?.callWebMethod("ON_PAUSE", null)
    }

    fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private var knWorkSaveEV: KNWorkSaveEV? = null

    @Subscribe
    fun onBackHeaderEV(ev: KNWorkSaveEV) {
        knWorkSaveEV = ev
    }

    /**
     * Sends a lifecycle event to the page through the "native_lifecycle" handler.
     */
    private fun IMelberixWeb.callWebMethod(methodName: String, args: Any?) {
        val params = arrayOfNulls<Any>(2)
        params[0] = methodName
        params[1] = args
        callHandler<Any?>("native_lifecycle", params, null)
    }
}
