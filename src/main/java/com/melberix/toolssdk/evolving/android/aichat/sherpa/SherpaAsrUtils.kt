/*
 * Copies speech model files from the app's assets into its private files directory, so the
 * recognizer can open them by path. moveModelToDir copies the whole directory on a new background
 * thread and only logs failures. getFilePath copies one file on the calling thread and returns its
 * path, or null on failure.
 */
package com.melberix.toolssdk.evolving.android.aichat.sherpa

import android.content.Context

import com.melberix.toolssdk.evolving.android.file.CTAssetsFileUtils
import com.melberix.toolssdk.utils.ExtLog

import java.io.File

import kotlin.concurrent.thread

object SherpaAsrUtils {

    // 外部模型目录名
    const val assetsDir = "sherpa_model"

    //模型放的目录位置
    const val appDataDir = "sherpa_model"

    // 移动模型到指定目录
    fun moveModelToDir(context: Context) {
        try {
            thread {
                // 目标目录为应用私有 files 目录下的模型目录
                val targetDir = File(context.filesDir, appDataDir)
                // The returned Result is inspected only for failure; success produces no log.
                val result = CTAssetsFileUtils.copyAssetsDir(context, assetsDir, targetDir)

                result.onFailure {
                    ExtLog.dAIChat("模型复制失败:$it")
                }
            }
        } catch (e: Exception) {
        }
    }

    // 复制 assets 文件到应用目录并返回路径，失败时返回 null
    fun getFilePath(
        context: Context,
        assetsPathName: String,
    ): String? {
        // SherpaAsrEngine calls this once per model file during initEngine; a null for any file
        // makes initEngine report false.
        val targetDir = File(context.filesDir, appDataDir)
        val result = CTAssetsFileUtils.copyAssetsFile(context, assetsPathName, targetDir)
        return result.getOrNull()
    }
}
