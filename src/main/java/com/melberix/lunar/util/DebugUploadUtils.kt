/*
 * Collects X5 log files from the app's external files directory and uploads them in the
 * background. The two entry points resolve a log file or directory path and hand it to
 * uploadLogFile or uploadLogDir. Those run on the IO pool from CuThreadUtils, copy the source to a
 * sibling named by the MD5 of its path, and upload through CuUpload. Each upload callback reports
 * to CMLog with the page name, a path, a 0 or 1 success flag and, on success, the returned URL.
 * runCatching keeps exceptions from leaving these methods.
 */
package com.melberix.lunar.util

import android.app.Application
import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.UploadListener
import com.melberix.cmlog.CMLog
import com.melberix.retry.util.MD5Util
import com.melberix.utils.util.CuFileUtils
import com.melberix.utils.util.CuThreadUtils
import java.io.File

object DebugUploadUtils {

    fun uploadX5LoadLog(application: Application, pageName: String) {
        // An exception while building the path is swallowed, so nothing is uploaded and no log
        // entry is made.
        runCatching {
            val externalFilesDir = application.getExternalFilesDir(null)
            val tbsLogFile = File(externalFilesDir, "tbslog/tbslog.txt")
            val tbsLogPath = tbsLogFile.absolutePath
            uploadLogFile(pageName, "uploadX5LoadLog", tbsLogPath)
        }
    }

    fun uploadX5RunLog(application: Application, pageName: String) {
        runCatching {
            val externalFilesDir = application.getExternalFilesDir(null)
            var tbsLogDir = File(externalFilesDir, "Tencent/tbs_live_log")
            // The capitalized directory is tried first; the lowercase name is used only when it
            // does not exist, even if that one is missing too.
            if (!tbsLogDir.exists()) {
                tbsLogDir = File(externalFilesDir, "tencent/tbs_live_log")
            }
            val pathFilesDirPath = tbsLogDir.absolutePath
            uploadLogDir(pageName, "uploadX5RunLog", pathFilesDirPath)
        }
    }

    /**
     * 复制文件到同目录下以路径MD5命名的文件，然后上传
     */
    fun uploadLogFile(pageName: String, uploadFunctionName: String, srcFilePath: String) {
        // The method returns at once; copy and upload happen on a pool thread, and a failed or
        // missing copy skips the upload with no log entry.
        CuThreadUtils.getIoPool().submit {
            runCatching {
                val oldLogFile = File(srcFilePath)
                val newLogFile = File(oldLogFile.parent, MD5Util.md5ForString(srcFilePath))
                CuFileUtils.copy(oldLogFile, newLogFile)
                if (newLogFile.exists()) {
                    CuUpload().uploadImage(newLogFile, object : UploadListener {
                        override fun uploadFailure() {
                            // Both callbacks log the source path, not the copy's path.
                            CMLog.createCustomLog().addIndex("pageName", pageName).addIndex("path", srcFilePath)
                                .addIndex("isSuccess", "0").commitLogAndException("DebugUploadUtils", uploadFunctionName)
                        }

                        override fun uploadSuccess(result: String) {
                            CMLog.createCustomLog().addIndex("pageName", pageName).addIndex("path", srcFilePath)
                                .addIndex("isSuccess", "1").addIndex("url", result)
                                .commitLogAndException("DebugUploadUtils", uploadFunctionName)
                        }
                    })
                }
            }
        }
    }

    /**
     * 复制文件夹到同目录下以路径MD5命名的文件夹，然后上传文件夹下所有文件
     */
    fun uploadLogDir(pageName: String, uploadFunctionName: String, srcDirPath: String) {
        CuThreadUtils.getIoPool().submit {
            runCatching {
                val oldLogDir = File(srcDirPath)
                val newCopyLogDir = File(oldLogDir.parent, MD5Util.md5ForString(srcDirPath))
                // An earlier copy is removed first so files left from a previous run are not
                // uploaded again.
                if (newCopyLogDir.exists() && newCopyLogDir.isDirectory) {
                    newCopyLogDir.deleteRecursively()
                }
                CuFileUtils.copy(oldLogDir, newCopyLogDir)
                val newLogFilePath = newCopyLogDir.absolutePath
                val files = getAllFilesInDir(newLogFilePath)
                // Each file gets its own upload and listener, so one directory yields one log
                // entry per file, each with the copy's path.
                for (oldFilePath in files) {
                    val oldLogFile = File(oldFilePath)
                    if (oldLogFile.exists()) {
                        CuUpload().uploadImage(oldLogFile, object : UploadListener {
                            override fun uploadFailure() {
                                CMLog.createCustomLog().addIndex("pageName", pageName)
                                    .addIndex("path", oldLogFile.absolutePath).addIndex("isSuccess", "0")
                                    .commitLogAndException("DebugUploadUtils", uploadFunctionName)
                            }

                            override fun uploadSuccess(result: String) {
                                CMLog.createCustomLog().addIndex("pageName", pageName)
                                    .addIndex("path", oldLogFile.absolutePath).addIndex("isSuccess", "1")
                                    .addIndex("url", result).commitLogAndException("DebugUploadUtils", uploadFunctionName)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * 获取文件夹下所有文件
     */
    fun getAllFilesInDir(path: String): List<String> {
        val result = mutableListOf<String>()
        // A file path yields just itself and a missing path an empty list; a directory is walked
        // with the deque used as a stack, so order is depth-first and unsorted. Because
        // runCatching is inline, the returns inside it leave the whole method, and an exception
        // mid-walk returns whatever was collected so far.
        runCatching {
            val file = File(path)
            if (!file.exists()) {
                return emptyList()
            }
            if (file.isFile) {
                return listOf(file.absolutePath)
            } else if (file.isDirectory) {
                val queue = ArrayDeque<File>()
                queue.add(file)
                while (queue.isNotEmpty()) {
                    val dir = queue.removeLast()
                    // listFiles gives null for a directory it cannot list, which is skipped
                    // instead of ending the walk.
                    val files = dir.listFiles() ?: continue
                    for (f in files) {
                        if (f.isFile) {
                            result.add(f.absolutePath)
                        } else if (f.isDirectory) {
                            queue.add(f)
                        }
                    }
                }
            } else {
                return emptyList()
            }
        }
        return result
    }
}
