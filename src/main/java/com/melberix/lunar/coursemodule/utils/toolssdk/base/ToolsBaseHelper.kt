/*
 * Base for tool helpers that observe an Android lifecycle. Pausing stops all audio through
 * IToolsBaseApi. Destroying pushes DESTROY into a BehaviorSubject, then clears the load flag,
 * handler callbacks, debounce time and report params. Streams bound with bindRxLifeCycle are tied
 * to that DESTROY event, and invokeOnMain delivers callbacks only while isLoadComplete is true.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.base

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melberix.lunar.coursemodule.utils.toolssdk.base.interfaces.IToolsBaseApi
import com.melberix.lunar.retro2.rxlive.LiveScheduler
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference

abstract class ToolsBaseHelper: DefaultLifecycleObserver, IToolsBaseApi {

    /**
     * Gates invokeOnMain; destroy resets it to false, so callbacks stop after teardown.
     */
    var isLoadComplete: Boolean = false

    /**
     * A BehaviorSubject replays its latest event, so subscribers added after destroy still receive
     * DESTROY.
     */
    private val subject: BehaviorSubject<ToolsLiveEvent?> = BehaviorSubject.create()

    var mainHandler: Handler? = null

    open fun onChangeOrientation(isPortrait: Boolean) {}
    private var lastDebounceTimeMs: Long = 0

    abstract fun getHandler(): Handler

    abstract fun log(message: String? = null, params: Map<String, String>? = null)
    /**
     * 防抖
     */
    fun debounce(intervalTimeMs: Long = 1000, action: () -> Unit) {
        // One timestamp is shared by all actions: with the 1000 ms default, calls at 0 and 400 ms
        // run only the first, and a call at 1000 ms runs again.
        val now = SystemClock.elapsedRealtime()
        val elapsed = now - lastDebounceTimeMs
        // a negative gap means the stored time is not comparable, so the action runs
        if (elapsed < 0 || elapsed >= intervalTimeMs) {
            lastDebounceTimeMs = now
            action()
        }
    }

    var commonReportParams: HashMap<String, String>? = null
        private set

    open fun setCommonReportParams(params: HashMap<String, String>) {
        commonReportParams = params
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        stopAllAudioPlay {
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        destroy()
    }

    /**
     * DESTROY is sent before state is reset, and removeCallbacksAndMessages(null) drops every
     * pending post on mainHandler.
     */
    open fun destroy() {
        sendDestroyEvent()
        isLoadComplete = false
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        lastDebounceTimeMs = 0
        commonReportParams = null
    }

    fun <T> bindRxLifeCycle(): LiveScheduler<T, ToolsLiveEvent?> {
        return LiveScheduler(
            subject,
            ToolsLiveEvent.DESTROY
        )
    }

    fun sendDestroyEvent() {
        subject.onNext(ToolsLiveEvent.DESTROY)
    }

    fun <T> invokeOnMain(callback: ((T) -> Unit)?, data: T) {
        if(isLoadComplete) {
            callback?.let { listener ->
                val listenerRef = WeakReference(listener)
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 主线程 直接执行回调
                    listenerRef.get()?.invoke(data)
                } else {
                    // Off the main thread the callback is posted, and isLoadComplete is checked
                    // again when it runs, so a destroy in between drops it.
                    getHandler().post {
                        if (isLoadComplete) {
                            listener.invoke(data)
                        }
                    }
                }
            }
        }
    }
}
