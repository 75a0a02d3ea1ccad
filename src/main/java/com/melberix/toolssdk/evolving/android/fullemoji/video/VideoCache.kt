/*
 * Holds one process-wide disk cache for full-screen videos and builds data source factories that
 * read through it. getCache creates the SimpleCache and its database on first use, and both
 * playback and preloading reach the cache through createCachedDataSourceFactory. As a result, a
 * URL fetched by preloadVideo maps to the same cache key that playback later looks up.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.video

import android.content.Context
import android.net.Uri
import com.melberix.toolssdk.utils.ExtLog
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.net.URLDecoder
import kotlin.concurrent.thread

object VideoCache {
    @Volatile
    private var cache: SimpleCache? = null

    @Volatile
    private var databaseProvider: StandaloneDatabaseProvider? = null

    /**
     * The synchronized lazy creation keeps a single instance, which matters because ExoPlayer's
     * SimpleCache accepts only one instance per folder.
     */
    @Synchronized
    fun getCache(context: Context): SimpleCache {
        if (cache == null) {
            val cacheDir = File(context.cacheDir, "fullemoji_video_cache")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            databaseProvider = StandaloneDatabaseProvider(context)
            // 缓存大小 100MB，用LRU算法回收
            val evictor = LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024L)
            cache = SimpleCache(cacheDir, evictor, databaseProvider!!)
        }
        return cache!!
    }

    /**
     * Reads from the cache first; on a miss, DefaultDataSource sends http(s) URIs to the HTTP
     * factory with 5-second timeouts and handles local URIs itself, while CacheDataSink writes
     * fetched bytes back.
     */
    fun createCachedDataSourceFactory(context: Context): DataSource.Factory {
        val appContext = context.applicationContext
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(5000)
            .setReadTimeoutMs(5000)
        val defaultDataSourceFactory = DefaultDataSource.Factory(appContext, httpDataSourceFactory)

        val cache = getCache(appContext)
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(defaultDataSourceFactory)
            .setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(cache))
            .setCacheKeyFactory { dataSpec ->
                // 如果有明确的 key 优先使用，否则使用 uri；解码后作为缓存 key
                var key = dataSpec.key ?: dataSpec.uri.toString()
                // Decoding makes a%20b.mp4 and "a b.mp4" share one entry; if decoding throws, the
                // raw key is kept.
                try {
                    key = URLDecoder.decode(key, "UTF-8")
                } catch (e: Exception) {
                }
                key
            }
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR) // 读取缓存出错时绕过缓存，直接读取上游
    }

    /**
     * Starts a new thread on each call so the caller is not blocked, writes the whole resource
     * into the shared cache and ignores every failure.
     */
    fun preloadVideo(context: Context, url: String) {
        thread {
            try {
                val videoUri = Uri.parse(url)
                val dataSpec = DataSpec(videoUri)
                val dataSourceFactory = createCachedDataSourceFactory(context)
                val cacheDataSource = dataSourceFactory.createDataSource() as CacheDataSource

                // 执行缓存拉取写入磁盘的动作
                val cacheWriter = CacheWriter(cacheDataSource, dataSpec, null, null)
                cacheWriter.cache()
                com.melberix.toolssdk.utils.ExtLog.dFullEmoji("缝隙填平专家：预缓存完成，文件完美连续！ $url")
            } catch (e: Exception) {
                // 忽略预缓存过程中的异常
            }
        }
    }
}
