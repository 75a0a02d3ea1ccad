/*
 * Fetches an HLS master playlist over HTTP on a worker thread and turns each EXT-X-STREAM-INF
 * entry into a VideoQuality paired with an absolute variant URL. It then switches the IJK player
 * between those variants. parseM3U8Qualities writes the URL map from the worker thread, then
 * publishes the sorted list on the main thread before calling the listener, so switches belong
 * after that callback. A switch invokes the reset callback, reattaches the stored surface and sets
 * the new source with the shared headers. It then installs a prepared listener that seeks back,
 * marks the quality current and forwards to the outer listener.
 */
package cn.melberix.mediaplayer.core.player.ijk

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import cn.melberix.mediaplayer.core.player.AbstractPlayer
import cn.melberix.mediaplayer.core.player.VideoQuality
import com.prinetia.xzz.utils.ThreadPoolUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * IJKPlayer M3U8质量管理器
 * 负责解析M3U8文件并管理质量切换
 * 
 */
class IjkM3U8QualityManager(
    private val context: Context,
    private val ijkPlayer: IjkMediaPlayer,
    private val resetCallback: (() -> Unit)? = null
) {
    
    companion object {
        private const val TAG = "IjkM3U8QualityManager"
    }
    
    /**
     * Lets the parsed list be replaced on the main looper rather than on the worker thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * After a parse it is sorted highest first, so index 0 is the highest quality and the last
     * element the lowest.
     */
    private val availableQualities = mutableListOf<VideoQuality>()
    /**
     * Set only inside a switch's prepared callback, so it keeps the old value while the new
     * variant prepares.
     */
    private var currentQuality: VideoQuality? = null
    /**
     * Used for both the playlist request and every variant's setDataSource.
     */
    private val headers = mutableMapOf<String, String>()
    
    // 质量URL映射表
    private val qualityUrlMap: MutableMap<VideoQuality, String> = ConcurrentHashMap()
    
    // 主M3U8 URL
    private var masterM3u8Url: String? = null
    
    // 渲染Surface
    private var renderSurface: Surface? = null
    
    // 原始播放器设置
    private var userAgent: String? = null

    
    /**
     * Forwarded after a switch's own prepared handling, because a switch replaces the player's
     * prepared listener.
     */
    private var originalPreparedListener: IMediaPlayer.OnPreparedListener? = null

    fun setRenderSurface(renderSurface: Surface?) {
        this.renderSurface = renderSurface
    }

    fun setOriginalPreparedListener(originalPreparedListener: IMediaPlayer.OnPreparedListener?) {
        this.originalPreparedListener = originalPreparedListener
    }

    fun setUserAgent(agent: String) {
        userAgent = agent
    }
    
    /**
     * 设置请求头
     */
    fun setHeaders(headers: Map<String, String>?) {
        // Replaces rather than merges, so keys from an earlier call do not survive.
        this.headers.clear()
        headers?.let { this.headers.putAll(it) }
    }
    
    /**
     * 解析M3U8文件获取可用质量列表
     */
    fun parseM3U8Qualities(m3u8Url: String, m3U8QualitiesListener: ParseM3U8QualitiesListener?) {
        masterM3u8Url = m3u8Url
        // The network read runs on the pool. Any exception is only logged, and the listener is
        // then never called.
        ThreadPoolUtil.post(Runnable {
            try {
                val qualities = parseM3U8File(m3u8Url)
                mainHandler.post {
                    availableQualities.clear()
                    availableQualities.addAll(qualities)
                    // Drops map entries whose key is not among the newly parsed qualities.
                    qualityUrlMap.keys.retainAll(qualities)
                    // 按分辨率排序
                    availableQualities.sortWith { q1, q2 ->
                        compareValuesBy(q2, q1, { it.height }, { it.width })
                    }
                    // The comparator passes q2 before q1, so the sort is descending. For example,
                    // 1920x1080 comes before 1280x720, and equal heights put the larger width
                    // first.
                    Log.d(TAG, "解析到 ${availableQualities.size} 个质量选项")
                    for (quality in availableQualities) {
                        Log.d(TAG, "质量: $quality")

                    }
                    // Fires only after the list and URL map are both in place.
                    m3U8QualitiesListener?.finish()
                }
            } catch (e: Exception) {
                Log.e(TAG, "解析M3U8质量失败", e)
            }
        })

    }
    

    
    /**
     * 解析M3U8文件内容
     */
    private fun parseM3U8File(m3u8Url: String): List<VideoQuality> {
        val qualities = mutableListOf<VideoQuality>()
        
        // A malformed URL or a non-HTTP connection throws here, and the caller's catch handles it.
        val url = URL(m3u8Url)
        val connection = url.openConnection() as java.net.HttpURLConnection
        var reader: BufferedReader? = null
        try {
        
        // 设置User-Agent
        if (!userAgent.isNullOrEmpty()) {
            connection.setRequestProperty("User-Agent", userAgent)
        }
        
        // 设置请求头
        headers.forEach { (key, value) ->
            connection.setRequestProperty(key, value)
        }
        
        reader = BufferedReader(InputStreamReader(connection.inputStream))
        var line: String?
        // 当前STREAM-INF标签的属性，遇到对应的URI行后清空
        var streamInfo: String? = null
        
        val streamInfPattern = Pattern.compile("#EXT-X-STREAM-INF:(.*)")
        
        // Lines are paired: a STREAM-INF line stores its attributes, and the next non-comment,
        // non-blank line is taken as its URI.
        while (reader.readLine().also { line = it } != null) {
            val trimmedLine = line!!.trim()
            
            // 解析STREAM-INF标签
            val streamInfMatcher = streamInfPattern.matcher(trimmedLine)
            if (streamInfMatcher.matches()) {
                streamInfo = streamInfMatcher.group(1)
                continue
            }
            
            // 处理URI行（跳过注释和空行）
            if (!trimmedLine.startsWith("#") && trimmedLine.isNotEmpty() && streamInfo != null) {
                try {
                    val quality = parseQualityInfo(streamInfo, trimmedLine, url)
                    qualities.add(quality)
                    
                } catch (e: Exception) {
                    // A bad variant is skipped without losing the others.
                    Log.w(TAG, "解析质量信息失败: $trimmedLine", e)
                }
                // Cleared even after a failure, so a later URI is never paired with these
                // attributes.
                streamInfo = null
            }
        }
        
        return qualities
        } finally {
            // Runs whether parsing returns or throws.
            reader?.close()
            connection.disconnect()
        }
    }
    
    /**
     * 解析质量信息
     */
    private fun parseQualityInfo(
        streamInfo: String,
        uri: String,
        baseUrl: URL
    ): VideoQuality {
        // 提取分辨率
        val resolutionPattern = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)")
        val resolutionMatcher = resolutionPattern.matcher(streamInfo)

        var width = 0
        var height = 0
        // Without RESOLUTION, width and height stay 0, which labels as "0p".
        if (resolutionMatcher.find()) {
            width = resolutionMatcher.group(1).toInt()
            height = resolutionMatcher.group(2).toInt()
        }
        val bandwidthPattern = Pattern.compile("BANDWIDTH=(\\d+)")
        val bandwidthMatcher = bandwidthPattern.matcher(streamInfo)

        var bandwidth = 0
        if (bandwidthMatcher.find()) {
            // A BANDWIDTH above Int.MAX_VALUE throws NumberFormatException here, and the caller
            // skips that variant.
            bandwidth = bandwidthMatcher.group(1).toInt()
        }
        // 构建完整URL
        val qualityUrl = if (uri.startsWith("http")) {
            uri
        } else {
            URL(baseUrl, uri).toString()
        }
        
        // 生成质量标签
        val label = getQualityLabel(height)
        
        val quality = VideoQuality(width, height, bandwidth, label)
        
        // 保存质量URL映射
        qualityUrlMap[quality] = qualityUrl
        
        return quality
    }
    
    /**
     * 根据高度生成质量标签
     */
    private fun getQualityLabel(height: Int): String {
        // Thresholds are checked top down, so a height of 1088 gives "1080p" and 1600 gives "2K".
        return when {
            height >= 2160 -> "4K"
            height >= 1440 -> "2K"
            height >= 1080 -> "1080p"
            height >= 720 -> "720p"
            height >= 480 -> "480p"
            height >= 360 -> "360p"
            else -> "${height}p"
        }
    }
    
    /**
     * 获取当前可用质量列表
     */
    fun getAvailableQualities(): List<VideoQuality> {
        // Returns a copy, so callers cannot alter the internal list.
        return availableQualities.toList()
    }
    

    /**
     * 获取指定质量的URL
     */
    private fun getQualityUrl(quality: VideoQuality): String? {
        return qualityUrlMap[quality]
    }
    
    /**
     * 切换到指定质量
     */
    fun switchToQuality(quality: VideoQuality?) {
        if (quality == null) {
            Log.w(TAG, "目标质量为空")
            return
        }
        
        // A quality that equals no key from the last parse yields no URL, and the switch stops
        // here.
        val qualityUrl = getQualityUrl(quality)
        if (qualityUrl.isNullOrEmpty()) {
            Log.w(TAG, "未找到目标质量URL")
            return
        }
        
        // 检查当前是否已经是目标质量
        if (currentQuality == quality) {
            Log.d(TAG, "已经是目标质量，无需切换")
            return
        }
        
        // 保存当前播放状态
        val currentPosition = ijkPlayer.currentPosition
        val isPlaying = ijkPlayer.isPlaying
        
        try {
            // 重置播放器
            resetCallback?.invoke()
            
            // 重新设置Surface
            renderSurface?.let { surface ->
                ijkPlayer.setSurface(surface)
            }

            // 设置新的数据源
            ijkPlayer.setDataSource(context, Uri.parse(qualityUrl), headers)
           
            // Replaces any prepared listener on the player. A position of 0 skips the seek.
            ijkPlayer.setOnPreparedListener { mp ->
                if (currentPosition > 0) {
                    ijkPlayer.seekTo(currentPosition)
                }
                currentQuality = quality
                Log.d(TAG, "质量切换成功: ${quality.label}")
                originalPreparedListener?.onPrepared(mp)
            }
            
            // 开始准备
            ijkPlayer.prepareAsync()
            
        } catch (e: Exception) {
            // On failure currentQuality keeps its previous value.
            Log.e(TAG, "质量切换失败", e)
        }
    }

    /**
     * 根据分辨率切换质量
     */
    fun switchToQuality(width: Int, height: Int, qualityChangeListener: AbstractPlayer.PlayerQualityChangeListener?) {
        // An exact width and height match is tried first, then the nearest by weighted distance.
        val quality = findQualityByResolution(width, height)
            ?: findClosestQuality(width, height)
        
        quality?.let {
            // Only dimensions are compared, so a same-size variant with a different bandwidth
            // counts as already current.
            if (currentQuality?.width == it.width && currentQuality?.height == it.height) {
                
                qualityChangeListener?.isTargetQuality(true)
            } else {
                qualityChangeListener?.isTargetQuality(false)
                switchToQuality(it)
            }

        } ?: run {
            Log.w(TAG, "未找到匹配的质量: ${width}x${height}")
        }
    }

    /**
     * 根据标签切换质量
     */
    fun switchToQuality(label: String) {
        val quality = availableQualities.find { it.label == label }
        quality?.let { switchToQuality(it) }
            ?: Log.w(TAG, "未找到标签为 $label 的质量")
    }
    
    /**
     * 根据分辨率查找质量
     */
    private fun findQualityByResolution(width: Int, height: Int): VideoQuality? {
        return availableQualities.find { it.width == width && it.height == height }
    }
    
    /**
     * 查找最接近的质量
     */
    private fun findClosestQuality(width: Int, height: Int): VideoQuality? {
        // The guard is needed because minBy throws on an empty list.
        if (availableQualities.isEmpty()) return null
        
        return availableQualities.minBy { quality ->
            val heightDiff = Math.abs(quality.height - height)
            val widthDiff = Math.abs(quality.width - width)
            // Example for a 1280x720 target: 1920x1080 scores 360*2+640 = 1360, while 854x480
            // scores 240*2+426 = 906, so 854x480 wins.
            heightDiff * 2 + widthDiff // 高度差异权重更大
        }
    }
    
    /**
     * 获取当前质量
     */
    fun getCurrentQuality(): VideoQuality? {
        return currentQuality
    }
    
    /**
     * 切换到最高质量
     */
    fun switchToHighestQuality() {
        if (availableQualities.isNotEmpty()) {
            // Index 0 is the highest quality after the descending sort.
            switchToQuality(availableQualities[0])
        }
    }
    
    /**
     * 当前是否为最低质量
     */
    fun isLowestQuality(): Boolean {
        // An empty list counts as lowest. With a non-empty list and no current quality, the method
        // returns false.
        if (availableQualities.isEmpty()) return true
        val lastQuality = availableQualities.last()
        return currentQuality?.width == lastQuality.width && 
               currentQuality?.height == lastQuality.height
    }
    
    /**
     * 释放资源
     */
    fun release() {
        // Leaves the player, surface, user agent and listeners untouched.
        availableQualities.clear()
        qualityUrlMap.clear()
        currentQuality = null
        headers.clear()
    }
}
