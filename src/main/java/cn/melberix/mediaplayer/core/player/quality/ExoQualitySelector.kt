/*
 * Lists the video resolutions the track selector currently maps, and pins playback to one of them
 * by setting the selector's minimum and maximum video size to the same width and height.
 * selectVideoQuality tries an exact resolution match first, then falls back to the nearest one by
 * a weighted distance, and selectExactQuality reports through the listener whether that pin was
 * already in place. Every lookup rebuilds the list from currentMappedTrackInfo, so results stay
 * empty until tracks have been mapped. clearQualitySelection undoes the pin by widening the size
 * bounds again.
 */
package cn.melberix.mediaplayer.core.player.quality

import android.content.Context
import android.util.Log

import cn.melberix.mediaplayer.core.player.AbstractPlayer
import cn.melberix.mediaplayer.core.player.VideoQuality

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

import kotlin.math.abs

/**
 * ExoPlayer画质选择器
 */
class ExoQualitySelector(
    private val context: Context,
    private val player: ExoPlayer,
    private val trackSelector: DefaultTrackSelector
) {

    private val TAG = "ExoQualitySelector"

    /**
     * 获取所有可用视频质量
     */
    fun getAvailableQualities(): List<VideoQuality> {
        // Returned empty as is when no track info has been mapped yet.
        val qualities = mutableListOf<VideoQuality>()

        val mappedTrackInfo =
            trackSelector.currentMappedTrackInfo ?: return qualities

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                val trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex)

                for (groupIndex in 0 until trackGroups.length) {
                    val trackGroup = trackGroups[groupIndex]

                    for (trackIndex in 0 until trackGroup.length) {
                        val format = trackGroup.getFormat(trackIndex)

                        // Formats without a known positive width and height cannot be matched by
                        // resolution, so they are left out.
                        if (format.width > 0 && format.height > 0) {
                            val quality = VideoQuality(
                                format.width,
                                format.height,
                                format.bitrate,
                                "${format.height}p"
                            )
                            // Entries are later deduplicated by label, so two tracks of the same
                            // height but different width or bitrate collapse to the first one
                            // found, and the result is ordered by ascending height.
                            qualities.add(quality)
                        }
                    }
                }
            }
        }

        // 去重并排序
        return qualities.distinctBy { it.label }.sortedBy { it.height }
    }

    /**
     * 选择指定分辨率的视频质量
     */
    fun selectVideoQuality(
        width: Int,
        height: Int, listener: AbstractPlayer.PlayerQualityChangeListener?
    ) {
        // An exact width and height match is preferred; only when none exists is the nearest
        // listed resolution used, and the listener hears false if the list is empty.
        val targetQuality = findQualityByResolution(width, height)
        if (targetQuality == null) {
            Log.w(TAG, "Target quality $width $height not found, trying closest match")
            val closestQuality = findClosestQuality(width, height)
            if (closestQuality != null) {
                selectExactQuality(closestQuality, listener)
            } else {
                Log.e(TAG, "No suitable quality found")
                listener?.isTargetQuality(false)
            }
        } else {
            selectExactQuality(targetQuality, listener)
        }
    }

    /**
     * Rebuilds the quality list on every call and returns the first entry whose width and height
     * both equal the request, logging each candidate it checks.
     */
    private fun findQualityByResolution(width: Int, height: Int): VideoQuality? {
        return getAvailableQualities().find { it ->
            Log.w(TAG, "find ${it.width}  ${it.height}")
            it.width == width && it.height == height
        }
    }

    /**
     * 查找最接近的画质
     */
    private fun findClosestQuality(targetWidth: Int, targetHeight: Int): VideoQuality? {
        // Scores each quality as width difference plus twice the height difference and keeps the
        // lowest; for a 1280x720 target, 854x480 scores 426 + 480 = 906 and 1920x1080 scores 640 +
        // 720 = 1360, so 480p wins.
        val availableQualities = getAvailableQualities()
        if (availableQualities.isEmpty()) return null

        var closestQuality: VideoQuality? = null
        var minDifference = Int.MAX_VALUE

        for (quality in availableQualities) {
            val widthDiff = abs(quality.width - targetWidth)
            val heightDiff = abs(quality.height - targetHeight)
            val totalDiff = widthDiff + heightDiff * 2  // 可调整权重

            // Strict comparison keeps the earlier entry on a tie, and because the list is sorted
            // by height that is the lower resolution.
            if (totalDiff < minDifference) {
                minDifference = totalDiff
                closestQuality = quality
            }
        }

        return closestQuality
    }


    /**
     * 精确选择指定画质
     */
    private fun selectExactQuality(quality: VideoQuality,  listener: AbstractPlayer.PlayerQualityChangeListener?) {
        try {
            val currentParameters = trackSelector.parameters
            val currentWidth = currentParameters.maxVideoWidth
            val currentHeight = currentParameters.maxVideoHeight
            val minWidth = currentParameters.minVideoWidth
            val minHeight = currentParameters.minVideoHeight
            // The request counts as already applied only when both the minimum and maximum size
            // bounds equal its width and height, which is how this method itself sets them.
            val isCurrentQuality = (quality.width == minWidth && quality.height == minHeight && quality.width == currentWidth && quality.height == currentHeight)
            if(isCurrentQuality){
                listener?.isTargetQuality(true)
                return
            }
            // The listener is told false before the new parameters are applied, and it is not
            // called again if applying them throws.
            listener?.isTargetQuality(false)
            Log.d(TAG,"selectExactQuality: ${quality.width}height ${quality.height}")
            // Equal minimum and maximum sizes leave only tracks of exactly that resolution
            // eligible; the builder starts from the current parameters, so other settings are
            // kept.
            val newParameters = trackSelector.buildUponParameters()
                .setMaxVideoSize(quality.width, quality.height)
                .setMinVideoSize(quality.width, quality.height)
                .setForceHighestSupportedBitrate(false)
                .build()

            trackSelector.setParameters(newParameters)

            Log.d(TAG, "Track selector parameters updated")

        } catch (e: Exception) {
            // Failures are logged and swallowed, so callers never see the exception.
            Log.e(TAG, "Failed to set track selector parameters", e)
        }
    }

    /**
     * 获取当前画质
     */
    fun getCurrentQuality(): VideoQuality? {
       // Null until the player knows a video format; the label is built the same way as in
       // getAvailableQualities so the two can be compared.
       val format = player.videoFormat ?: return null

        return VideoQuality(
            format.width,
            format.height,
            format.bitrate,
            "${format.height}p"
        )
    }

    /**
     * 检查是否是最低画质
     */
    fun isLowestQuality(): Boolean {
        // An unknown current format counts as not lowest.
        val current = getCurrentQuality() ?: return false
        val qualities = getAvailableQualities()

        // With one or no listed quality there is nothing to step down to, so this reports false;
        // otherwise the current quality is lowest when no listed one is smaller in both width and
        // height.
        if (qualities.size <= 1) return false

        // 检查是否有比当前更低的画质
        return qualities.find { quality ->
            quality.width < current.width && quality.height < current.height
        } == null
    }

    /**
     * 清除画质选择（恢复自动模式）
     */
    fun clearQualitySelection() {
        // Does nothing before tracks are mapped.
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (mappedTrackInfo.getRendererType(rendererIndex) == C.TRACK_TYPE_VIDEO) {
                // Clears each video renderer's overrides and resets the size bounds to 0 and
                // Int.MAX_VALUE, undoing the pin from selectExactQuality; each pass builds on the
                // parameters just set, so several video renderers accumulate into one result.
                val newParameters = trackSelector.buildUponParameters()
                    .clearSelectionOverrides(rendererIndex)
                    .setRendererDisabled(rendererIndex, false)
                    .setMinVideoSize(0,0)
                    .setMaxVideoSize(Int.MAX_VALUE,Int.MAX_VALUE)
                    .setForceHighestSupportedBitrate(false)
                    .build()

                trackSelector.setParameters(newParameters)
            }
        }
    }
}
