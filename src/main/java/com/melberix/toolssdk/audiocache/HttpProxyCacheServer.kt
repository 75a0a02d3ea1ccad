package com.melberix.toolssdk.audiocache

import android.content.Context
import java.io.File

/**
 * The tools' audio cache: where cached audio lives. The players cache by themselves in folders below it
 * (see ToolsMediaPlayer), so this holds the folder and a listener until shut down.
 */
class HttpProxyCacheServer private constructor(val cacheRoot: File) {

    fun interface CacheListener {
        fun onCacheAvailable(cacheFile: File, url: String, percentsAvailable: Int)
    }

    var isShutdown = false
        private set
    private var listener: CacheListener? = null

    fun setListener(listener: CacheListener?) {
        this.listener = listener
    }

    fun shutdown() {
        isShutdown = true
    }

    class Builder(context: Context) {
        private var cacheRoot = File(context.cacheDir, "tools_sdk/audio_cache")

        fun cacheDirectory(file: File): Builder = apply { cacheRoot = file }

        fun build(): HttpProxyCacheServer = HttpProxyCacheServer(cacheRoot)
    }
}
