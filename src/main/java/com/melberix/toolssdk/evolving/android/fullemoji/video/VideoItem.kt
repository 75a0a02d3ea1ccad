package com.melberix.toolssdk.evolving.android.fullemoji.video

import android.content.Context
import android.net.Uri
import java.io.File

/**
 * source must match sourceType: a String for URL, FILE and ASSET, and an Int for RAW_RESOURCE.
 * Otherwise getUri throws ClassCastException.
 */
data class VideoItem(
    val source: Any, // Can be String (URL/File Path/Asset Path) or Int (Res ID)
    val sourceType: VideoSourceType,
    val loop: Boolean,
    val tag: String?,
    val id: String?,
    val mute: Boolean,
    val showDefault: Boolean,
    val block: Boolean,
    val playMode: Int
) {
    companion object {
        /**
         * 从网络 URL 创建视频项
         *
         * @param url 视频地址（支持 HTTP/HTTPS）
         * @param loop 是否循环播放，默认 false
         * @param tag 视频标签，用于业务自定义
         * @param id 视频标识ID
         * @param mute 是否静音，默认 false
         * @param showDefault 播放结束后是否展示默认视频，默认 true
         * @param block 是否阻塞后续视频播放，默认 true
         * @param playMode 播放模式，默认 0
         */
        fun fromUrl(
            url: String,
            loop: Boolean = false,
            tag: String? = null,
            id: String? = null,
            mute: Boolean = false,
            showDefault: Boolean = true,
            block: Boolean = true,
            playMode: Int = 0
        ): VideoItem {
            return VideoItem(
                url,
                VideoSourceType.URL,
                loop,
                tag,
                id,
                mute,
                showDefault,
                block,
                playMode
            )
        }
    }


    /**
     * 获取视频 URI，用于 ExoPlayer 播放
     *
     * @param context 上下文，播放 Raw 资源时需要
     * @return 可用于 ExoPlayer 的 Uri 对象
     */
    fun getUri(context: Context): Uri {
        // The when is exhaustive over the enum, so a new VideoSourceType needs a branch here.
        return when (sourceType) {
            VideoSourceType.URL -> Uri.parse(source as String)
            VideoSourceType.FILE -> Uri.fromFile(File(source as String))
            VideoSourceType.ASSET -> Uri.parse("asset:///$source")
            VideoSourceType.RAW_RESOURCE -> Uri.parse("android.resource://${context.packageName}/${source as Int}")
        }
    }
}
