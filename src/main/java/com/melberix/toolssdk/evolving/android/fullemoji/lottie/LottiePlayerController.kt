/*
 * Keeps one shared controller that tracks the full-screen Lottie activity through a weak reference
 * and a LottiePlayState. Binding moves state to LOADING when the queue holds items; stop and
 * unbind clear both queues, reset the index and return state to IDLE, and stop also finishes the
 * activity.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.lottie

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

internal class LottiePlayerController private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private var callback: LottiePlayerCallback? = null

    /**
     * Weak, so the singleton does not keep a destroyed activity alive.
     */
    private var activityRef: WeakReference<FullScreenLottieActivity>? = null
    private val lottieQueue: MutableList<Any> = mutableListOf()
    private var currentIndex = 0
    private var isPlayingDefault = false
    private var currentState: LottiePlayState = LottiePlayState.IDLE
    private val pendingQueue: MutableList<Any> = mutableListOf()

    fun stop() {
        resetState()
        activityRef?.get()?.finish()
        activityRef = null
    }

    /**
     * 绑定 Activity
     */
    internal fun bindActivity(activity: FullScreenLottieActivity) {
        // An empty queue at bind time leaves the state unchanged.
        activityRef = WeakReference(activity)
        if (lottieQueue.isNotEmpty()) {
            notifyPlayCurrent()
        }
    }

    /**
     * 解绑 Activity
     */
    internal fun unbindActivity() {
        activityRef = null
        resetState()
        runOnMainThread { callback }
    }


    /**
     * 重置状态
     */
    private fun resetState() {
        lottieQueue.clear()
        pendingQueue.clear()
        currentIndex = 0
        isPlayingDefault = false
        updateState(LottiePlayState.IDLE)
    }

    /**
     * 通知播放当前
     */
    private fun notifyPlayCurrent() {
        updateState(LottiePlayState.LOADING)
    }

    /**
     * 更新状态
     */
    private fun updateState(newState: LottiePlayState) {
        // Only a real change is stored, so repeated resets to IDLE do nothing.
        if (currentState != newState) {
            currentState = newState
            runOnMainThread { callback }
        }
    }

    private fun runOnMainThread(block: () -> Unit) {
        // Runs inline on the main thread; otherwise the block is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    companion object {
        @Volatile
        private var instance: LottiePlayerController? = null

        fun getInstance(): LottiePlayerController {
            // Double-checked locking with @Volatile yields one instance across threads.
            return instance ?: synchronized(this) {
                instance ?: LottiePlayerController().also { instance = it }
            }
        }
    }
}
