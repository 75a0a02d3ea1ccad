/*
 * Builds offline-package folder and file paths per tool type and version by calling
 * CTFilePathBizUtils. Every version is passed through getFormatVersion first, so dots become
 * underscores in the path. It also finds the index.html entry of the newest cached version and
 * decides whether a URL or tool-type name supports offline packages.
 */
package com.melberix.toolssdk.module.offlinepackage

import android.content.Context
import com.melberix.toolssdk.evolving.android.file.CTFilePathBizUtils
import com.melberix.toolssdk.utils.CTEnvUrlUtils
import com.melberix.toolssdk.utils.ExtLog
import java.io.File

/**
 * 针对于路径相关的描述
 */
open class CTOfflinePackagePath : CTOfflinePackageBase() {

    // 把版本格式化，用于文件【文件夹】名称
    fun getFormatVersion(version: String): String {
        // For example, "1.2.0" becomes "1_2_0"; an empty version stays "".
        return version.replace(".", "_")
    }

    // 下载的离线zip包存储路径文件夹
    fun getCacheZipPathDir(context: Context, toolType: String): String {
        return CTFilePathBizUtils.getOfflineZipCachePathDir(context, toolType)
    }

    // 下载的离线zip包存储路径
    fun getCacheZipPathName(context: Context, toolType: String, version: String): String {
        return CTFilePathBizUtils.getOfflineZipCachePathName(
            context, toolType, getFormatVersion(version), "zip"
        )
    }

    // 解压缩后的存储路径
    fun getCacheUnzipPathDir(
        context: Context, toolType: String,
        version: String
    ): String {
        return CTFilePathBizUtils.getOfflineUnzipCachePathName(
            context, toolType, getFormatVersion(version)
        )
    }

    // 目标文件夹
    fun getTargetDir(context: Context, toolType: String, version: String): String {
        return CTFilePathBizUtils.getOfflineTargetPathDir(
            context, toolType, getFormatVersion(version)
        )
    }

    // 获取本地缓存的离线包的index.html路径，不存在时返回null
    internal fun getIndexHtmlPath(context: Context, toolType: String): String? {
        try {
            // The version comes from CTOfflinePackageUtils.getCacheNewestVersion, and an empty
            // first element means nothing is cached.
            val targetDir =
                getTargetDir(context, toolType, CTOfflinePackageUtils.getCacheNewestVersion(toolType).first) + "/index.html"
            if (File(targetDir).exists()) {
                ExtLog.dOffline("index文件存在：$targetDir")
                return targetDir
            }
        } catch (e: Exception) {
            ExtLog.dOffline("获取index入口异常：${e.toString()}")
        }
        // Returns null when the file is absent or when building the path throws.
        return null
    }

    // 是否是支持离线包的作品链接或工具类型
    internal fun isWorkEnableOffline(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // The literal names match case-insensitively, so "PYTHON" and "Tanyue_KN" both pass. Any
        // other string passes only through the two CTEnvUrlUtils checks.
        return CTEnvUrlUtils.isWorkTanyueKn(url) || CTEnvUrlUtils.isWorkPyt(url)
            || url.equals("tanyue_kn", true)
            || url.equals("python", true)
    }
}
