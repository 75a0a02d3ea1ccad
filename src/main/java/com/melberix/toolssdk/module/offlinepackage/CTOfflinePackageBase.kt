/*
 * Holds shared state for offline package downloads: result listeners, a map of in-flight OkHttp
 * calls, and an IO coroutine scope. Success and failure are both delivered by launching on the
 * main dispatcher in that scope, so the scope must be live; setupScope replaces it once its Job is
 * cancelled. Failures can also drop the tool's call from the map and are reported through
 * OfflineLogEventUtils.
 */
package com.melberix.toolssdk.module.offlinepackage

import com.melberix.toolssdk.func.logevent.OfflineLogEventUtils
import com.melberix.toolssdk.utils.ExtLog

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.Call

open class CTOfflinePackageBase {

    var checkNewestListener: ((toolType: String?, result: Boolean, version: String?) -> Unit)? = null
    /**
     * Keyed by tool type; reportDownloadFail removes entries under that key.
     */
    val callList = ConcurrentHashMap<String, Call>()
    var downloadResultCallback: ((toolName: String?, result: Boolean, msg: String?) -> Unit)? = null

    var scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * Builds a new scope with a logging exception handler when the current one has no Job or a
     * cancelled one; a live scope is kept as is.
     */
    fun setupScope() {
        val scopeNeedRestart = scope.coroutineContext[Job]?.isCancelled

        if (scopeNeedRestart == null || scopeNeedRestart == true) {
            val errorHandler = object : CoroutineExceptionHandler,
                AbstractCoroutineContextElement(CoroutineExceptionHandler) {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    exception.printStackTrace()
                    ExtLog.dOffline("协程异常：" + exception.message)

                }
            }

            ExtLog.dOffline("创建新协程")

            scope = CoroutineScope(Dispatchers.IO + Job() + errorHandler)
        }
    }

    /**
     * Both listeners are called on the main thread with result true; if the scope has been
     * cancelled the coroutine body does not run and neither fires.
     */
    fun downloadSuccess(toolType: String?, version: String?, msg: String?) {
        scope.launch(Dispatchers.Main) {
            downloadResultCallback?.invoke(toolType, true, msg)
            checkNewestListener?.invoke(toolType, true, version)
        }
    }


    //下载失败
    fun reportDownloadFail(
        toolType: String?,
        msg: String?,
        removeCallList: Boolean,
        version: String?,
    ) {

        ExtLog.dOffline("$toolType,$msg")
        // With a null toolType nothing is removed, even when removeCallList is true.
        if (removeCallList) {
            toolType?.let {
                //移除队列里的任务
                callList.remove(toolType)
                ExtLog.dOffline("下载失败，移除队列里的任务：$it")
            }
        }

        scope.launch(Dispatchers.Main) {
            downloadResultCallback?.invoke(toolType, false, msg)
            checkNewestListener?.invoke(toolType, false, version)
        }


        //上报
        OfflineLogEventUtils.download(
            isSuccess = false,
            toolType = toolType,
            duration = null,
            size = null,
            version = null,
            sha256 = null,
            message = msg
        )


    }

}
