/*
 * Lets callers queue video URLs for background download and ask whether a URL already has a local
 * copy. Queuing goes through the preload manager, and lookups go through the cache proxy's URL
 * mapping.
 */
package com.melberix.lunar.util.respreload

import com.callera.cutils.extend.filter
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager
import com.melberix.cmvideo_cache.preload.PreloadVideoManager
import com.melberix.lunar.MainApplication

open class BaseResPreloadManager {

    fun preloadResourcesIfNotLoaded(resources: List<String?>) {
        // Null and blank entries are dropped, and each remaining URL is queued with -1. No cache
        // check is made here.
        resources.filter { !it.isNullOrBlank() }
            .forEach {
                PreloadVideoManager.getInstance(MainApplication.context).addPreloadTask(it, -1)
            }
    }

    fun getResourceMapPath(url: String?): String? {
        if (url.isNullOrBlank()) {
            return null
        }
        return PreloadVideoCacheManager.getProxy(MainApplication.context)
            .getProxyUrl(url)
    }

    fun isResourceLoaded(url: String?): Boolean {
        if (url.isNullOrBlank()) {
            return false
        }
        val destPath = getResourceMapPath(url)
        // A path still starting with "http" means the proxy has no local copy yet
        if (destPath == null || destPath.startsWith("http")) {
            return false
        }
        return true
    }


}
