/*
 * Turns a downloaded package zip into installed files: it gives the resume offset for a partial
 * download, checks the zip's SHA-256 against the server value, then unzips into a cache directory
 * and moves the result into the target directory. Paths, version formatting, old-package cleanup
 * and the newest-version cache come from inherited helpers, and downloadSuccess is defined in
 * CTOfflinePackageBase. Only a full pass caches the version and fires downloadSuccess; other paths
 * return false.
 */
package com.melberix.toolssdk.module.offlinepackage

import android.content.Context

import com.melberix.toolssdk.evolving.android.file.CTFileUtils
import com.melberix.toolssdk.evolving.android.file.CTFileWRUtils
import com.melberix.toolssdk.func.logevent.OfflineLogEventUtils
import com.melberix.toolssdk.utils.ExtLog

import java.io.File

open class CTOfflineFileOperation : CTOfflinePackageCache() {



    /**
     * 获取文件断点续传起始字节
     */
    fun getBreakPointStartByte(zipPathName: String): Long {

        // The length of any partial file is the byte to resume from, e.g. 4096 bytes on disk means
        // the next request starts at byte 4096; with no file it starts at 0.
        val file = File(zipPathName)
        return if (file.exists()) {
            ExtLog.dOffline("执行断点续传，之前下载的：" + file.length())
            return file.length()
        } else {
            0
        }
    }


    /**
     * The comparison ignores letter case, so an upper-case server digest still matches the
     * computed one.
     */
    fun compareFileSha(sha: String?, zipPathName: String?): Boolean {
        val realSha = CTFileUtils.getFileDigestSHA256(File(zipPathName), "creation")
        ExtLog.dOffline("从服务器获取的sha:$sha")
        ExtLog.dOffline("下载的压缩文件sha:$realSha")
        return sha.equals(realSha, true)
    }

    override fun executeUnzipAndTransfer(
        context: Context,
        toolType: String,
        version: String,
        sha: String,
        zipPathName: String
    ): Boolean {

        val compareShaResult = compareFileSha(sha, zipPathName)

        // Size is read here because the zip is deleted before the success report is sent.
        val fileSize = File(zipPathName).length()

        if (compareShaResult) {
            //校验成功解压
            val cacheUnzipPathDir = getCacheUnzipPathDir(context, toolType, version)
            ExtLog.dOffline("解压目录：$cacheUnzipPathDir")

            //解压
            val unzipStartTime = System.currentTimeMillis()
            // Emptying the cache directory first keeps files from an earlier unzip out of this
            // one.
            CTFileWRUtils.clearDirContent(File(cacheUnzipPathDir))
            val unzipResult = CTFileWRUtils.unzip(zipPathName, cacheUnzipPathDir)
            val unzipEndTime = System.currentTimeMillis()
            if (unzipResult) {
                //解压成功

                //文件移交，删除zip文件
                try {
                    File(zipPathName).delete()
                } catch (e: Exception) {
                }

                //文件移动
                val targetDir = getTargetDir(
                    context, toolType, version
                )
                ExtLog.dOffline("目标目录：$targetDir")
                // The target is emptied so the moved files replace its old contents instead of
                // merging with them.
                CTFileWRUtils.clearDirContent(File(targetDir))

                val transferResult = CTFileWRUtils.moveDirContents(
                    File(cacheUnzipPathDir),
                    File(
                        targetDir
                    )
                )
                // Only this branch caches the new version, fires downloadSuccess and sends a
                // success report; a failed unzip or move falls through to return false without a
                // report.
                if (transferResult) {
                    //文件转移成功
                    ExtLog.dOffline("离线包解压转移成功：$targetDir")

                    //删除旧版本文件夹
                    val formatVersion = getFormatVersion(version)
                    // Older version folders are removed only once the new one is fully in place.
                    clearOldPackage(context, toolType, formatVersion)

                    //删除解压文件
                    CTFileWRUtils.clearDirContent(File(cacheUnzipPathDir))
                    //文件转移成功，更新缓存
                    cacheNewestVersion(toolType, version, sha)
                    ExtLog.dOffline("试下获取缓存的最新板板：${getCacheNewestVersion(toolType)}")

                    //下载成功
                    downloadSuccess(toolType, version, "离线下载成功")
                    //上报
                    OfflineLogEventUtils.unzip(
                        isSuccess = true,
                        toolType = toolType,
                        duration = unzipEndTime - unzipStartTime,
                        size = fileSize,
                        version = version,
                        sha256 = sha,
                    )
                    return true
                }
            }
        } else {//校验失败

            //上报日志
            OfflineLogEventUtils.unzip(
                isSuccess = false,
                toolType = toolType,
                duration = null,
                size = null,
                version = version,
                sha256 = sha,
                message = "zip文件sha256值不对"
            )

            ExtLog.dOffline("sha值不对:$toolType")

            // Deleting a zip with the wrong digest makes getBreakPointStartByte return 0 next
            // time, so a new download is not appended to bad bytes.
            try {
                File(zipPathName).delete()
            } catch (e: Exception) {
            }
        }
        return false

    }
}
