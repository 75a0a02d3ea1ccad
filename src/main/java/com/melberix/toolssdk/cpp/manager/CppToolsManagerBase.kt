/*
 * Supplies audio, activity-launch and web-call plumbing on top of the load-work manager,
 * delegating to the per-tool-type CTAudioPlayer or to the view from getWRCppView(). Calls on the
 * view are skipped when it is null. Construction registers an AppStateMonitor listener that
 * forwards the foreground flag to the view's jsObjectsManager. onRelease posts a page-stop event
 * to the web and unregisters that listener, so it stays registered until onRelease runs.
 */
package com.melberix.toolssdk.cpp.manager

import android.content.Intent
import androidx.activity.result.ActivityResult
import com.melberix.toolssdk.app.AppStateMonitor
import com.melberix.toolssdk.cpp.callweb.CppOnMessageCallWeb
import com.melberix.toolssdk.evolving.android.audioplay.CTAudioPlayer
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.web.load.CTWorkLoadUtils
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import com.melberix.toolssdk.utils.ExtLog

abstract class CppToolsManagerBase : CppToolsManagerLoadWork() {

    var appForegroundListener: ((isForeground: Boolean) -> Unit)? = null

    /**
     * This runs during base-class construction, but the listener calls getWRCppView() at each
     * event, so a view attached later is still reached.
     */
    init {
        appForeground()
    }

    override fun getAudioPlayer(): CTAudioPlayer {
        ExtLog.dJSAudio("获取AudioPlayer:${getToolType()}")
        // The player is fetched by getToolType() on every call rather than kept in a field.
        return CTAudioPlayer.getInstance(getToolType())
    }

    //启动Activity
    override fun launchActivity(intent: Intent, callback: ((result: ActivityResult) -> Unit)?) {
        this.launch(intent, callback)
    }

    //通知web的异步通知
    override fun applicationPostAsyncEvent(
        eventName: String,
        jsonData: Any?,
        callResult: (result: CppWebReturnResult) -> Unit
    ) {
        getWRCppView()?.applicationPostAsyncEvent(eventName, jsonData, callResult)
    }

    /**
     * cpp引擎调用js层的loadWork给web发数据
     */
    override fun loadWorkByUpdate(
        workPath: String?, workUrl: String?, workVersion: String?, success: () -> Unit,
        fail: (code: Int, msg: String) -> Unit
    ) {
        // On success the caller's callback runs before the result is checked with
        // isCurrentWorkResult and logged; on failure a null errorMessage is passed as an empty
        // string.
        getWRCppView()?.loadWorkByUpdate(workPath, workUrl, workVersion) {
            if (it.isSuccess()) {
                success.invoke()
                CTWorkLoadUtils.isCurrentWorkResult(it)
                CTLog.iWorkLoad("通过js加载作品成功")
            } else {
                val code = it.code
                val errorMessage = it.errorMessage
                fail.invoke(code, errorMessage ?: "")
                CTLog.w("通过js加载作品失败,code:$code,message:$errorMessage")
            }
        }
    }

    /**
     * app前后台切换监听
     */
    fun appForeground() {
        // Only the most recently created listener is kept in the field, and that is the one
        // onRelease removes.
        val appForegroundListener: ((isForeground: Boolean) -> Unit) = {
            getWRCppView()?.jsObjectsManager?.appForeground(it)
        }
        this.appForegroundListener = appForegroundListener
        AppStateMonitor.addListener(appForegroundListener)
    }

    override fun onRelease(reason: String?) {
        super.onRelease(reason)
        // The page-stop event goes out after super.onRelease, using whatever getWRCppView()
        // returns at that point.
        CppOnMessageCallWeb.postPageStopEvent(getWRCppView())
        appForegroundListener?.also {
            AppStateMonitor.removeListener(it)
        }
    }

    override fun destroy(reason: String?) {
        super.destroy(reason)
    }
}
