/*
 * Loads a URL into a player, seeks and starts it, and remembers the last URL for each player. It
 * can also tell whether two URLs count as the same video.
 */
package com.melberix.interact_video.interact.views

import android.text.TextUtils
import cn.melberix.mediaplayer.core.player.CMVideoView
import java.net.URL

object VideoPlayerPresenter {
    /**
     * Keyed by the player's hashCode and shared by every caller of this object. No entry is
     * removed here.
     */
    private var urlMap: MutableMap<Int, String?> = mutableMapOf()
    /**
     * 设置视频
     */
    fun setupVideoUrl(videoPlayer: CMVideoView, videoUrl: String, currentPosition: Long = 0L) {
        if (TextUtils.isEmpty(videoUrl)) return
        urlMap[videoPlayer.hashCode()] = videoUrl
        videoPlayer.changeUrl(videoUrl)
        if (currentPosition < 0) {
            videoPlayer.currentPosition = 0L
        } else {
            videoPlayer.currentPosition = currentPosition
        }
        videoPlayer.start()
    }

    /**
     * A null or unknown player gives "" rather than null, and null is looked up under key -1.
     */
    fun getVideoUrl(cmVideoView: CMVideoView?): String? {
        if (urlMap.containsKey(cmVideoView?.hashCode() ?: -1)) {
            return urlMap[cmVideoView?.hashCode() ?: -1]
        }
        return ""
    }

    fun checkVideoUrl(url1: String, url2: String): Boolean {
        return try { if (URL(url1).protocol == URL(url2).protocol)
            url1 == url2
        else try {
            // with different protocols only the last 26 characters are compared
            val url1Path = url1.substring(url1.length - 26, url1.length)
            val url2Path = url2.substring(url2.length - 26, url2.length)
            url1Path == url2Path
        } catch (t: Throwable) {
            false
        } } catch (t: Throwable) {
            false
        }
    }

}
