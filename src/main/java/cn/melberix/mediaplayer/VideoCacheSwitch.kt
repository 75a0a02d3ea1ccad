/*
 * Holds a process-wide flag for whether video caching is used; closeVideoCacheAndRemoveCache turns
 * it off and clears the preload cache, while reset turns it back on without restoring anything.
 */
package cn.melberix.mediaplayer

import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.utils.util.CuUtils

/**
 * 视频缓存的开关
 */
object VideoCacheSwitch {

    private var useCacheVideo = true

    fun enableVideoCache(): Boolean {
        return useCacheVideo
    }

    fun closeVideoCacheAndRemoveCache() {
        useCacheVideo = false
        removeVideoCache()
    }

    /**
     * 清除 video 缓存
     */
    fun removeVideoCache() {
        PreloadVideoCacheManager.clearAllTempCache(CuUtils.getApp())
    }

    fun reset() {
        useCacheVideo = true
    }
}
