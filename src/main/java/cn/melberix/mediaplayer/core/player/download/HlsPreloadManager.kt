/*
 * Preloads the start of an HLS stream into the shared ExoPlayer cache by reading the master
 * playlist, resolving every variant playlist and writing each variant plus its first N segments
 * through a CacheWriter. prefetchAllVariantsNSegments submits one outer task that fetches and
 * parses the playlists, then submits one cache job per file to the same pool. activeTasks tracks
 * the outer task and subTasks tracks its per-file futures, both keyed by the returned id, so
 * cancelDownload can stop either stage. Progress, completion and error callbacks are always posted
 * to the main looper.
 */
package cn.melberix.mediaplayer.core.player.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.melberix.mediaplayer.core.player.ExoMediaSourceHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSourceInputStream
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.Util
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class HlsPreloadManager(private val context: Context) {

    /**
     * Every method has an empty default body, so callers override only the events they need; all
     * of them are invoked on the main thread.
     */
    interface PreloadCallback {
        fun onProgress(completedTasks: Int, totalTasks: Int) {}
        fun onComplete() {}
        fun onError(error: Throwable) {}
    }

    /**
     * Shared upstream for plain playlist reads and as the network side of the caching data source,
     * so both use the same user agent and redirect setting.
     */
    private val httpFactory: DataSource.Factory

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs both the outer scheduling task and every per-file cache job.
     */
    private val networkExecutor: ThreadPoolExecutor 

    /**
     * Holds an entry only while the outer task is still fetching and scheduling; its finally block
     * removes it.
     */
    private val activeTasks = java.util.concurrent.ConcurrentHashMap<String, java.util.concurrent.Future<*>>()

    /**
     * Per-file futures of a preload, removed when the last one finishes or when the preload is
     * cancelled.
     */
    private val subTasks = java.util.concurrent.ConcurrentHashMap<String, MutableList<java.util.concurrent.Future<*>>>()

    private val taskCounter = AtomicInteger(0)

    /**
     * A new factory is built on each call around the helper's cache; FLAG_IGNORE_CACHE_ON_ERROR
     * falls back to the network when a cache read fails.
     */
    private fun cacheDataSourceFactory(): CacheDataSource.Factory {
        val cache = ExoMediaSourceHelper.getInstance(context).getCache()
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(httpFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    private fun resolveUrl(baseUrl: String, relativeUrl: String): String {
        val baseUri = URI(baseUrl)
        return baseUri.resolve(relativeUrl).toString()
    }

    /**
     * Reads the whole response into memory as UTF-8 without going through the cache. Headers are
     * set on the data source itself, and failures are logged and rethrown so the caller's catch
     * reports them.
     */
    private fun fetchText(url: String, headers: Map<String, String>): String {
        return try {
            val dataSource = httpFactory.createDataSource() as HttpDataSource
            headers.forEach { (k, v) -> dataSource.setRequestProperty(k, v) }
            val dataSpec = DataSpec.Builder()
                .setUri(url)
                .build()
            DataSourceInputStream(dataSource, dataSpec).use { 
                String(it.readBytes(), Charsets.UTF_8) 
            }
        } catch (e: Exception) {
            Log.e(TAG, "获取文本失败: $url", e)
            throw e
        }
    }

    /**
     * Blocks until the resource is fully written to the cache. Errors are only logged, so a failed
     * file still counts as completed in the progress totals.
     */
    private fun cacheUrl(url: String, headers: Map<String, String>) {
        try {
            val dataSpec = DataSpec.Builder()
                .setUri(url)
                .setHttpRequestHeaders(headers)
                .build()
            
            // Uses a 16 KB copy buffer and no progress listener; the cache key comes from the URI
            // because no custom key is set.
            val cacheWriter = CacheWriter(
                cacheDataSourceFactory().createDataSource(),
                dataSpec,
                ByteArray(16 * 1024), 
                null
            )
            
            cacheWriter.cache()
            Log.d(TAG, "缓存成功: $url")
            
        } catch (e: Exception) {
            Log.w(TAG, "缓存失败: $url", e)
        }
    }

    /**
     * Returns the raw URI line after each #EXTINF tag, unresolved, in playlist order. The size
     * check runs after adding, so an n of zero or less still returns one entry.
     */
    private fun extractFirstNSegments(mediaPlaylist: String, n: Int): List<String> {
        val result = mutableListOf<String>()
        val lines = mediaPlaylist.lines()
        
        for (i in lines.indices) {
            val line = lines[i].trim()
            if (line.startsWith("#EXTINF")) {
                val next = lines.getOrNull(i + 1)?.trim() ?: ""
                if (next.isNotEmpty() && !next.startsWith("#")) {
                    result += next
                    if (result.size >= n) break
                }
            }
        }
        return result
    }

    /**
     * Returns at once; all network work runs on the pool, and results arrive only through the
     * callback.
     */
    fun prefetchAllVariantsNSegments(
        masterUrl: String,
        firstNSegments: Int,
        headers: Map<String, String> = emptyMap(),
        callback: PreloadCallback? = null
    ): String {
        // Millisecond timestamp plus a counter; the returned id is the key for cancelDownload.
        val taskId = "preload_${System.currentTimeMillis()}_${taskCounter.incrementAndGet()}"
        
        val future = java.util.concurrent.FutureTask<Unit> {
            try {
                Log.i(TAG, "开始异步预下载: $masterUrl, 前$firstNSegments 个切片")

                
                // The master is downloaded twice: once here as text to parse, then again into the
                // cache.
                val masterText = fetchText(masterUrl, headers)
                cacheUrl(masterUrl, headers)

                
                val variantPlaylistUrls = extractVariantMediaPlaylistUrls(masterUrl, masterText)
                if (variantPlaylistUrls.isEmpty()) throw IllegalStateException("No variant playlists found in master m3u8")

                Log.i(TAG, "找到 ${variantPlaylistUrls.size} 个变体播放列表")

                
                val allSegmentUrls = mutableListOf<String>()
                val variantData = mutableListOf<Triple<String, String, List<String>>>() 

                
                // Playlists are fetched one after another before any caching starts, so one
                // unreachable variant aborts the whole preload through the catch.
                variantPlaylistUrls.forEach { variantUrl ->
                    val mediaText = fetchText(variantUrl, headers)
                    val first = extractFirstNSegments(mediaText, firstNSegments)

                    variantData.add(Triple(variantUrl, mediaText, first))
                    allSegmentUrls.add(variantUrl) 
                    allSegmentUrls.addAll(first.map { resolveUrl(variantUrl, it) })
                }

                // One job per variant playlist plus one per extracted segment; for example, 3
                // variants with 2 segments each give 9.
                val totalTasks = allSegmentUrls.size
                val completedTasks = AtomicInteger(0)
                
                Log.i(TAG, "总共需要下载 $totalTasks 个文件")

                
                val futures = java.util.concurrent.CopyOnWriteArrayList<java.util.concurrent.Future<*>>()
                subTasks[taskId] = futures
                
                
                variantData.forEach { (variantUrl, _, firstSegments) ->
                    
                    val variantFuture = networkExecutor.submit {
                        cacheUrl(variantUrl, headers)
                        val completed = completedTasks.incrementAndGet()
                        // Only the job that reaches the total clears the entry, so the count check
                        // and removal happen exactly once.
                        if (completed == totalTasks) subTasks.remove(taskId)
                        mainHandler.post {
                            println("HlsPreloadManager 000 $variantUrl")
                            callback?.onProgress(completed, totalTasks)
                            if (completed == totalTasks) callback?.onComplete()
                        }
                    }
                    futures.add(variantFuture)
                    
                    
                    firstSegments.forEach { segment ->
                        val segmentUrl = resolveUrl(variantUrl, segment)
                        val segmentFuture = networkExecutor.submit {
                            cacheUrl(segmentUrl, headers)
                            val completed = completedTasks.incrementAndGet()
                            if (completed == totalTasks) subTasks.remove(taskId)
                            mainHandler.post {
                                callback?.onProgress(completed, totalTasks)
                                if (completed == totalTasks) callback?.onComplete()
                            }
                        }
                        futures.add(segmentFuture)
                    }
                }

                
                
                // cancelDownload removes the activeTasks entry, so a missing id here means
                // cancellation came while jobs were being submitted; the futures just added are
                // cancelled as well.
                if (!activeTasks.containsKey(taskId)) {
                    subTasks.remove(taskId)
                    futures.forEach { it.cancel(true) }
                }

            } catch (e: Exception) {
                Log.e(TAG, "异步预下载失败: $masterUrl", e)
                mainHandler.post {
                    callback?.onError(e)
                }
            } finally {
                // After this runs, only subTasks still refers to the id.
                activeTasks.remove(taskId)
            }
        }
        
        activeTasks[taskId] = future
        networkExecutor.execute(future)
        return taskId
    }

    /**
     * 取消指定的下载任务
     */
    fun cancelDownload(taskId: String): Boolean {
        // FutureTask.cancel returns false if the task has already finished, so a completed preload
        // reports false.
        val outer = activeTasks.remove(taskId)?.cancel(true) ?: false
        // True if at least one per-file job was cancelled before finishing.
        val subs = subTasks.remove(taskId)?.map { it.cancel(true) }?.any { it } ?: false
        return outer || subs
    }

    /**
     * 取消所有下载任务
     */
    fun cancelAllDownloads() {
        Log.i(TAG, "取消所有下载任务")
        // Outer tasks are interrupted first so none can submit more jobs after the per-file lists
        // are cleared.
        activeTasks.values.forEach { it.cancel(true) }
        activeTasks.clear()
        subTasks.values.forEach { list -> list.forEach { it.cancel(true) } }
        subTasks.clear()
    }

    /**
     * 释放资源
     */
    fun release() {
        Log.i(TAG, "释放HlsPreloadManager资源")
        cancelAllDownloads()
        // Waits up to 5 seconds for running jobs, then interrupts them; an interrupt during the
        // wait forces shutdown and restores the thread's interrupt flag.
        networkExecutor.shutdown()
        try {
            if (!networkExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                networkExecutor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            networkExecutor.shutdownNow()
            Thread.currentThread().interrupt()
        }
    }

    /**
     * Only the line right after an #EXT-X-STREAM-INF tag (any case) counts. A media playlist
     * passed as the master yields nothing, which prefetchAllVariantsNSegments reports as an error.
     */
    private fun extractVariantMediaPlaylistUrls(masterUrl: String, masterText: String): List<String> {
        val out = mutableListOf<String>()
        val lines = masterText.lines()
        for (i in lines.indices) {
            val line = lines[i].trim()
            if (line.startsWith("#EXT-X-STREAM-INF", ignoreCase = true)) {
                val next = lines.getOrNull(i + 1)?.trim().orEmpty()
                if (next.isNotEmpty() && !next.startsWith("#")) {
                    out += resolveUrl(masterUrl, next)
                }
            }
        }
        return out
    }

    /**
     * Because cacheUrl sets no custom cache key, the URL string passed here matches the key used
     * when the resource was written.
     */
    fun removeCache(url: String) {
        try {
            val cache = ExoMediaSourceHelper.getInstance(context).getCache()
            cache.removeResource(url)
            Log.i(TAG, "已删除缓存: $url")
        } catch (e: Exception) {
            Log.e(TAG, "删除缓存失败: $url", e)
        }
    }

    /**
     * 清空所有缓存
     */
    fun clearAllCache() {
        try {
            val cache = ExoMediaSourceHelper.getInstance(context).getCache()
            // Removes every key of the shared cache, not only the ones this class preloaded.
            cache.keys.forEach { key ->
                cache.removeResource(key)
            }
            Log.i(TAG, "已清空所有缓存")
        } catch (e: Exception) {
            Log.e(TAG, "清空缓存失败", e)
        }
    }

    companion object {
        private const val TAG = "HlsPreloadManager"
        private const val MAX_CONCURRENT_DOWNLOADS = 6
    }

    /**
     * Runs after the property initialisers, so it must assign both httpFactory and networkExecutor
     * before any method is called.
     */
    init {
        httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(context, "melberix"))
            .setAllowCrossProtocolRedirects(true)
        
        // 创建线程池
        networkExecutor = ThreadPoolExecutor(
            2, // 核心线程数
            MAX_CONCURRENT_DOWNLOADS, // 最大线程数
            60L, TimeUnit.SECONDS, // 空闲线程存活时间
            LinkedBlockingQueue(), // 任务队列
            { r ->
                Thread(r, "HlsPreload-${System.currentTimeMillis()}").apply {
                    // Daemon threads do not keep the process alive, and the lower priority leaves
                    // more CPU time for playback threads.
                    isDaemon = true
                    priority = Thread.NORM_PRIORITY - 1
                }
            }
        )
    }
}
