/*
 * Holds the audio cache directory path, empty until initFilePath runs.
 */
package com.melberix.toolssdk.manager

import android.content.Context

/**
 * 文件缓存目录管理
 */
object FileCachePathManager {
    var audioCachePath = ""

    fun initFilePath(context: Context) {
        audioCachePath = context.cacheDir.path + "/tools_sdk/audio_cache/"
    }
}
