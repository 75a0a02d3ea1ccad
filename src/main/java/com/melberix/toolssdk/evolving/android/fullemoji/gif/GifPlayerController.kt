/*
 * Drives one shared queue of GIF items for the full-screen GIF activity, with a default GIF that
 * replays when the queue runs out. The activity is held weakly: the controller tells it to load,
 * the activity asks getGifToPlay which item to show, and it then reports start, completion or
 * error, which advances currentIndex. Items in pendingQueue are appended to the main queue when a
 * GIF completes. State changes and callback events are delivered on the main thread.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.gif

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

internal class GifPlayerController private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private var callback: GifPlayerCallback? = null

    /**
     * Held weakly so the singleton does not keep a finished activity alive.
     */
    private var activityRef: WeakReference<FullScreenGifActivity>? = null
    private val gifQueue: MutableList<GifItem> = mutableListOf()
    private var currentIndex = 0
    private var defaultGif: GifItem? = null
    private var isPlayingDefault = false
    private var currentState: GifPlayState = GifPlayState.IDLE
    private val pendingQueue: MutableList<GifItem> = mutableListOf()

    fun stop() {
        resetState()
        activityRef?.get()?.finish()
        activityRef = null
    }

    /**
     * Items queued before the activity existed start as soon as it binds; otherwise the default
     * GIF starts, if one is set.
     */
    internal fun bindActivity(activity: FullScreenGifActivity) {
        activityRef = WeakReference(activity)

        if (gifQueue.isNotEmpty()) {
            notifyPlayCurrent()
        } else if (defaultGif != null) {
            playDefaultGif()
        }
    }

    internal fun unbindActivity() {
        activityRef = null
        resetState()
        // updateState skips unchanged values, so this line sends IDLE even when resetState found
        // the state already IDLE.
        runOnMainThread { callback?.onGifStateChanged(GifPlayState.IDLE) }
    }

    internal fun getGifToPlay(): GifItem? {
        // An index past the end, such as 3 in a queue of 3, yields the default GIF.
        return if (isPlayingDefault) defaultGif
        else gifQueue.getOrNull(currentIndex) ?: defaultGif
    }

    internal fun peekNextGif(): GifItem? {
        if (pendingQueue.isNotEmpty()) return pendingQueue.first()
        if (isPlayingDefault) return defaultGif

        val nextIndex = currentIndex + 1
        return if (nextIndex < gifQueue.size) gifQueue[nextIndex] else defaultGif
    }

    internal fun notifyGifStarted(item: GifItem) {
        updateState(GifPlayState.PLAYING)
        runOnMainThread {
            // onDefaultGifChanged fires before onGifStarted, and only while the default is
            // playing.
            if (isPlayingDefault) {
                callback?.onDefaultGifChanged(item)
            }
            callback?.onGifStarted(item)
        }
    }

    internal fun notifyGifCompleted(item: GifItem) {
        runOnMainThread { callback?.onGifCompleted(item) }

        // While the default plays, completion either merges pending items or replays the default,
        // and never advances currentIndex.
        if (isPlayingDefault) {
            if (pendingQueue.isNotEmpty()) {
                processPendingQueue()
            } else {
                playDefaultGif()
            }
            return
        }

        if (pendingQueue.isNotEmpty()) {
            processPendingQueue()
        }

        // With 3 items and currentIndex 2, the index becomes 3, so the end of the queue is
        // reported with an empty list and -1.
        currentIndex++

        if (currentIndex < gifQueue.size) {
            notifyPlayCurrent()
        } else {
            runOnMainThread { callback?.onQueueUpdated(emptyList(), -1) }

            if (defaultGif != null) {
                playDefaultGif()
            } else {
                updateState(GifPlayState.COMPLETED)
            }
        }
    }

    internal fun notifyGifError(item: GifItem, error: String?) {
        updateState(GifPlayState.ERROR)
        runOnMainThread { callback?.onGifError(item, error) }

        if (isPlayingDefault) {
            // Retries the default after 1000 ms; the recheck drops the retry if stop or unbind
            // cleared isPlayingDefault in the meantime.
            mainHandler.postDelayed({
                if (isPlayingDefault && defaultGif != null) {
                    playDefaultGif()
                }
            }, 1000)
            return
        }

        currentIndex++
        if (currentIndex < gifQueue.size) {
            notifyPlayCurrent()
        } else {
            runOnMainThread { callback?.onQueueUpdated(emptyList(), -1) }
            if (defaultGif != null) {
                playDefaultGif()
            }
        }
    }

    private fun resetState() {
        gifQueue.clear()
        pendingQueue.clear()
        currentIndex = 0
        isPlayingDefault = false
        updateState(GifPlayState.IDLE)
    }

    private fun playDefaultGif() {
        if (defaultGif != null) {
            isPlayingDefault = true
            updateState(GifPlayState.LOADING)
            activityRef?.get()?.loadCurrentGif()
        }
    }

    private fun processPendingQueue() {
        if (pendingQueue.isEmpty()) return
        gifQueue.addAll(pendingQueue)
        pendingQueue.clear()
    }

    private fun notifyPlayCurrent() {
        updateState(GifPlayState.LOADING)
        activityRef?.get()?.loadCurrentGif()
    }

    private fun updateState(newState: GifPlayState) {
        // Repeated calls with the same state, such as LOADING between queued items, notify only
        // once.
        if (currentState != newState) {
            currentState = newState
            runOnMainThread { callback?.onGifStateChanged(newState) }
        }
    }

    private fun runOnMainThread(block: () -> Unit) {
        // On the main thread the block runs at once, keeping event order with the caller; from
        // other threads it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    companion object {
        @Volatile
        private var instance: GifPlayerController? = null

        fun getInstance(): GifPlayerController {
            // Double-checked locking; @Volatile makes the published instance visible to other
            // threads.
            return instance ?: synchronized(this) {
                instance ?: GifPlayerController().also { instance = it }
            }
        }
    }
}
