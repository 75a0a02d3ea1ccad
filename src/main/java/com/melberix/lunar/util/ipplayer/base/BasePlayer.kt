/*
 * Shared base for typed players: it holds the current play data and the isPlaying flag that
 * subclasses drive, delivers finish reasons to one listener on the main thread, and follows one
 * lifecycle owner. Binding a lifecycle makes destroy call release, which drops pending main-thread
 * callbacks, the listener and the data.
 */
package com.melberix.lunar.util.ipplayer.base

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melberix.cmlog.CMLog

abstract class BasePlayer<out T : BasePlayData> : DefaultLifecycleObserver {
    val mainHandler = Handler(Looper.getMainLooper())
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Volatile so that a write on one thread is seen at once by reads on others.
     */
    @Volatile
    var isPlaying: Boolean = false
    var onPlayListener: OnPlayListener? = null
        private set

    /**
     * UnsafeVariance lets the covariant T be stored here and taken by start.
     */
    protected var playData: @UnsafeVariance T? = null

    open fun release() {
        // Removes any finish callback still queued by invokeOnMain, so none fires after release.
        mainHandler.removeCallbacksAndMessages(null)
        lifecycleOwner?.lifecycle?.removeObserver(this@BasePlayer)
        lifecycleOwner = null
        isPlaying = false
        playData = null
        onPlayListener = null
    }

    fun setPlayListener(onPlayListener: OnPlayListener?) {
        this.onPlayListener = onPlayListener
    }


    abstract fun start(playData: @UnsafeVariance T)

    abstract fun stop(notifyFinish: Boolean)

    fun bindLifecycle(owner: LifecycleOwner) {
        // Detaches from any previous owner so that only the latest lifecycle drives pause and
        // destroy.
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = owner
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    open fun bindView(view: View?) {
        // TO BE OVERRIDE
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    fun log(event: String, map: Map<String, String>?) {
        runCatching {
            val log = CMLog.createCustomLog()
            log.addIndex("log_tag", "BasePlayer")
            map?.forEach { log.addIndex(it.key, it.value) }
            // The type value is null when no data is set, such as after a stop.
            log.commitLogAndException(playData?.playType?.value, event)
        }
    }

    protected fun invokeOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    fun callOnFinish(reason: FinishReason) {
        if (onPlayListener != null) {
            // Re-reads the listener when run, so a posted call that runs after release is skipped.
            invokeOnMain { onPlayListener?.onFinish(reason) }
        }
    }
}
