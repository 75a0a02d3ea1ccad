/*
 * Plays character animations through a PAG-based player, made of an optional one-shot clip
 * followed by a looping clip. playAnim turns each clip into a playable path: it uses the default
 * path while the preloaded resource is not loaded yet, and otherwise the path the preload manager
 * maps the URL to. When a one-shot clip plays, the finish listener calls playAnim again with only
 * the stored loop data and then runs the stored callback. Without a one-shot path, the loop starts
 * directly and the callback runs at once. Each playAnim call overwrites playLoopData and
 * playOnceCallback.
 */
package com.melberix.lunar.compose.screen.main.home.domain.ip

import com.melberix.lunar.util.ipplayer.anim.AnimPlayData
import com.melberix.lunar.util.ipplayer.anim.AnimPlayer
import com.melberix.lunar.util.ipplayer.anim.AnimPlayerFactory
import com.melberix.lunar.util.ipplayer.base.FinishReason
import com.melberix.lunar.util.ipplayer.base.OnPlayListener
import com.melberix.lunar.util.respreload.IpPreloadManager

class IpAnimHelper {
    private var playOnceCallback: (() -> Unit)? = null
    private var playLoopData: AnimData? = null

    val animPlayer: AnimPlayer = AnimPlayerFactory.createPlayer(AnimPlayerFactory.AnimPlayerImplType.Pag)

    private val onPlayListener: OnPlayListener by lazy {
        object : OnPlayListener {
            override fun onFinish(reason: FinishReason) {
                // The callback is read and cleared before playAnim runs, because that call stores
                // a null callback. The caller's callback therefore runs exactly once, after the
                // loop has restarted.
                val playOnceCallback = playOnceCallback
                this@IpAnimHelper.playOnceCallback = null// 置空当前回调
                val playLoopData = playLoopData
                if (playLoopData != null) {
                    playAnim(
                        playOnceData = null,
                        playLoopData = playLoopData,
                    )
                }
                playOnceCallback?.invoke()
            }
        }
    }

    fun playAnim(playOnceData: AnimData?, playLoopData: AnimData, playOnceCallback: (() -> Unit)? = null) {
        val preloadManager = IpPreloadManager
        // With a null playOnceData the default path reads as blank, so the path comes from
        // getResourceMapPath(null); a null or blank result selects the loop-only branch below.
        val playOncePath = if (!preloadManager.isResourceLoaded(playOnceData?.url) && !playOnceData?.defaultPath.isNullOrBlank()) {
            playOnceData?.defaultPath
        } else {
            // 已经下载完成 或 没有defaultPath  取本地路径
            preloadManager.getResourceMapPath(playOnceData?.url)
        }
        val playLoopPath = if (!preloadManager.isResourceLoaded(playLoopData.url) && !playLoopData.defaultPath.isNullOrBlank()) {
            playLoopData.defaultPath
        } else {
            // 已经下载完成 或 没有defaultPath  取本地路径
            preloadManager.getResourceMapPath(playLoopData.url)
        }
        // Returning here leaves the stored loop data, the stored callback and the current
        // animation unchanged.
        playLoopPath ?: return // 当前没有可使用的文件用于播放
        this.playLoopData = playLoopData
        this.playOnceCallback = playOnceCallback
        if (playOncePath.isNullOrBlank()) {
            // 要播放的动画数据也为空，使用当前循环动画数据
            animPlayer.setPlayListener(null)
            animPlayer.start(
                AnimPlayData(
                    animPath = playLoopPath,
                    backupAnimPath = playLoopData.defaultPath,
                    loop = true,
                ),
            )
            // No finish event follows a loop, so the callback runs immediately instead of waiting
            // for the listener.
            this.playOnceCallback = null // 循环播放的直接置空，固定的回调直接调用
            playOnceCallback?.invoke()
        } else {
            // 播放一次，结束后继续播放loopData
            animPlayer.setPlayListener(onPlayListener)
            animPlayer.start(
                AnimPlayData(
                    animPath = playOncePath,
                    backupAnimPath = playOnceData?.defaultPath,
                    loop = false,
                ),
            )
        }
    }

    fun stopPlay() {
        animPlayer.stop(false)
    }

    /**
     * url is the key looked up in IpPreloadManager. defaultPath is used until preloading finishes
     * and is also passed as the backup path.
     */
    data class AnimData(val url: String?, val defaultPath: String?)
}
