/*
 * Builds offline-package cache paths for a tool type by appending a version, and for zips an
 * extension, to directories taken from CTFilePathUtils.
 */
package com.melberix.toolssdk.evolving.android.file

import android.content.Context

object CTFilePathBizUtils {
    // 获取离线zip压缩包缓存文件夹路径
    fun getOfflineZipCachePathDir(context: Context, toolType: String): String {
        return CTFilePathUtils.getToolOfflineZipDir(context, toolType)
    }

    // 获取离线zip压缩文件缓存路径
    fun getOfflineZipCachePathName(
        context: Context, toolType: String, versionName: String, mimeType: String
    ): String {
        // No separator is inserted, so the file ends up inside the folder only if the directory
        // string ends with one; for example, "/x/" with "1.2" and "zip" gives "/x/1.2.zip".
        return "${getOfflineZipCachePathDir(context, toolType)}$versionName.$mimeType"
    }

    // 获取离线zip压缩文件解压后临时文件夹
    fun getOfflineUnzipCachePathName(
        context: Context, toolType: String, version: String
    ): String {
        return "${CTFilePathUtils.getToolOfflineUnzipDir(context, toolType)}$version"
    }

    // 获取下载后的压缩包最终目标路径
    fun getOfflineTargetPathDir(context: Context, toolType: String, version: String): String {
        return "${CTFilePathUtils.getToolOfflineTargetPath(context, toolType)}$version"
    }
}
