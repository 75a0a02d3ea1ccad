/*
 * Plays a PAG animation in a bound PAGView and reports one finish reason per playback. start stops
 * any current animation, sets isPlaying, stores playData and loads the file asynchronously. If
 * that load fails, it tries one fallback load from the backup path. The load listeners check
 * isPlaying, so a load that completes after a stop is ignored. Normal completion arrives through
 * PagViewListener, while pausing either pauses a looping animation or ends a one-shot one.
 * innerStop is the shared exit that resets state and notifies at most once.
 */
package com.melberix.lunar.util.ipplayer.anim

import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.melberix.lunar.util.ipplayer.base.FinishReason
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 播放Pag动画的播放器
 */
class PagAnimPlayer : AnimPlayer() {

    /**
     * Stays null until bindView gives a PAGView; while it is null, canPlay is false and start ends
     * at once with LoadError.
     */
    var pagView: PAGView? = null

    // 首次加载时的回调
    val firstLoadListener by lazy {
        PAGFile.LoadListener {
            // 加载完毕,需要判断当前是否仍在播放
            if (!isPlaying) return@LoadListener

            // A null file is treated as a failed load.
            if (it != null) {
                // 加载成功
                pagView?.play()
            } else {
                // 加载失败，看情况尝试使用备份链接加载动画。
                if (!playData?.backupAnimPath.isNullOrBlank() &&
                    playData?.backupAnimPath != playData?.animPath
                ) {
                    log(
                        "加载失败，尝试使用备份动画",
                        mapOf("path" to (playData?.animPath ?: ""))
                    )
                    playData?.backupAnimPath?.apply {
                        pagView?.setPathAsync(
                            if (startsWith("file")) Uri.parse(this).path else this,
                            backupLoadListener
                        )
                    }
                } else {
                    log("加载失败", mapOf("path" to (playData?.animPath ?: "")))
                    // The flag is cleared here directly rather than through innerStop, so playData
                    // stays set and the view is not stopped.
                    isPlaying = false
                    callOnFinish(FinishReason.LoadError)
                }
            }
        }
    }

    // 使用备份文件加载动画的回调
    val backupLoadListener by lazy {
        // There is no further fallback after a failed backup load.
        PAGFile.LoadListener {
            // 加载完毕,需要判断当前是否仍在播放
            if (!isPlaying) return@LoadListener

            if (it != null) {
                // 加载成功
                pagView?.play()
            } else {
                log("备份动画加载失败", mapOf("path" to (playData?.backupAnimPath ?: "")))
                isPlaying = false
                callOnFinish(FinishReason.LoadError)
            }
        }
    }

    /**
     * A single lazy instance is used, so the listener added in start is the same object that
     * stopCurrentAnim removes.
     */
    val pagViewListener by lazy { PagViewListener(this) }

    override fun start(playData: AnimPlayData) {
        try {
            // 一个播放器同时只能播放一个动画
            stopCurrentAnim()
            // 设置当前播放状态
            isPlaying = true

            this.playData = playData
            pagView?.apply {
                // A looping animation gets a repeat count of 0 and a one-shot gets 1.
                setRepeatCount(if (playData.loop) 0 else 1)
                addListener(pagViewListener)
                setPathAsync(
                    if (playData.animPath.startsWith("file")) Uri.parse(playData.animPath).path
                    else playData.animPath,
                    firstLoadListener
                )
            } ?: run {
                // 代码逻辑错误
                log(
                    "播放异常",
                    mapOf("path" to playData.animPath, "error" to "未设置PAGView")
                )
                // isPlaying was just set to true, so innerStop reports LoadError to the finish
                // callback.
                innerStop(FinishReason.LoadError, true)
            }
        } catch (e: Exception) {
            log(
                "播放异常",
                mapOf("path" to playData.animPath, "error" to (e.message ?: ""))
            )
            // An exception thrown while setting up the view ends the playback the same way as a
            // missing view.
            innerStop(FinishReason.LoadError, true)
        }
    }

    override fun canPlay(): Boolean {
        return pagView != null
    }

    override fun bindView(view: View?) {
        // Null unbinds the view; any other non-PAGView type throws.
        if (view == null || view is PAGView) {
            val newPagView = view as? PAGView

            // Binding the same view again changes nothing. A different view, or null, stops the
            // old animation without clearing isPlaying or reporting a finish.
            if (pagView != newPagView) {
                // 如果绑定了一个新的view，则旧view应该停止动画
                stopCurrentAnim()
                pagView = newPagView
            }
        } else {
            throw IllegalArgumentException("PAGView required")
        }
    }

    override fun stop(callFinish: Boolean) {
        innerStop(FinishReason.Interrupt, callFinish)
    }

    override fun release() {
        super.release()
        stopCurrentAnim()
        // After release, a later start goes down the missing-view path and reports LoadError.
        pagView = null
    }


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (isPlaying) {
            // 仅循环动画需要恢复播放
            if (playData?.loop == true) {
                pagView?.play()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (!isPlaying) return

        if (playData?.loop == true) {
            pagView?.pause()
        } else {
            // A one-shot animation is not resumed later, so it ends here with LifecyclePaused.
            innerStop(FinishReason.LifecyclePaused, true)
        }
    }

    /**
     * 内部停止几种分支情况的协调
     * 注意会按需回调callOnFinish,并会重置状态
     */
    fun innerStop(reason: FinishReason, callFinish: Boolean) {
        // notify is read before isPlaying = false clears the flag. Finish is reported at most
        // once, and only if something was playing.
        val notify = isPlaying && callFinish
        stopCurrentAnim()
        isPlaying = false
        playData = null
        if (notify) {
            callOnFinish(reason)
        }
    }

    fun stopCurrentAnim() {
        // runCatching swallows any Throwable from the view, so callers such as start and bindView
        // are not interrupted while stopping.
        runCatching {
            pagView?.removeListener(pagViewListener)
            pagView?.stop()
        }
    }

}
