/*
 * Copies single files and whole folder trees out of the app's assets into local storage, and reads
 * asset text. copyAssetsDir walks an asset folder: each entry that opens as a stream is copied by
 * executeCopyAssetsFile, and any other entry is treated as a subfolder and walked the same way.
 * The first failure stops the walk and is returned. executeCopyAssetsFile skips targets that
 * already hold data and deletes a partial target after a failure. Only the two @Synchronized
 * methods lock on this object, so a directory copy and a copyAssetsFile call never run at the same
 * time.
 */
package com.melberix.toolssdk.evolving.android.file

import android.content.Context

import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.utils.ExtLog

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

object CTAssetsFileUtils {
    /**
     * @return 返回结果为是否返回拷贝成功
     */
    @Synchronized
    fun copyAssetsDir(
        context: Context,
        assetDir: String,
        destDir: File
    ): Result<Boolean> {
        // A null listing fails at once, while an empty listing copies nothing and still reports
        // success.
        val array = context.assets.list(assetDir) ?: return Result.failure(IllegalArgumentException("文件夹是空的:$assetDir"))
        for (name in array) {
            val subAssetPathName = assetDir + "/" + name
            // Opening as a stream is how files are told apart from subfolders, because opening a
            // folder throws.
            if (canOpenAsFile(context, subAssetPathName)) {
                val execute = executeCopyAssetsFile(
                    context,
                    subAssetPathName,
                    destDir
                ).exceptionOrNull()
                if (execute != null) {
                    return Result.failure(execute)
                }
            } else {
                if (context.assets.list(subAssetPathName) == null) {
                    return Result.failure(IllegalArgumentException("资产路径既不是文件也无法列目录:$subAssetPathName"))
                }
                // Mirrors the asset subfolder under destDir; the mkdirs result is not checked, and
                // a failed write surfaces later from the copy.
                val subFile = File(destDir, name)
                subFile.mkdirs()
                // The recursive call re-enters the object's lock, which is allowed because JVM
                // monitors are reentrant.
                val e = copyAssetsDir(
                    context,
                    subAssetPathName,
                    subFile
                ).exceptionOrNull()
                if (e != null) {
                    return Result.failure(e)
                }
            }
        }
        return Result.success(true)
    }

    /**
     * @param assetPathName 示例 'example.txt' 或 "姓名/example.txt"
     * @param destDir 目标文件夹, 不存在会写入, 结尾会自动新建文件夹
     */
    @Synchronized
    fun copyAssetsFile(
        context: Context,
        assetPathName: String,
        destDir: File
    ): Result<String> {
        return executeCopyAssetsFile(context, assetPathName, destDir)
    }

    /**
     * Any exception from open, not only a missing path, yields false.
     */
    fun canOpenAsFile(context: Context, pathName: String): Boolean {
        return try {
            val inputStream = context.assets.open(pathName)
            inputStream.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    fun executeCopyAssetsFile(
        context: Context,
        assetsFilePathName: String,
        destDir: File
    ): Result<String> {
        // Only the last path segment is kept, so "姓名/example.txt" lands at destDir/example.txt and
        // nested asset paths are flattened.
        val assetsFileName = File(assetsFilePathName).name
        val newPathName = File(destDir, assetsFileName)
        val targetFilePathName = newPathName.absolutePath
        // An existing non-empty file counts as done without comparing its content, whereas a
        // zero-length file is overwritten.
        if (newPathName.exists() && newPathName.length() > 0) {
            CTLog.vAIChat("已存在,不用复制:$assetsFilePathName")
            return Result.success(targetFilePathName)
        }
        destDir.mkdirs()
        try {
            context.assets.open(assetsFilePathName).use { input ->
                FileOutputStream(newPathName).use { output ->
                    input.copyTo(output)
                }
            }
            ExtLog.dAIChat("模型转移成功:$assetsFilePathName")
            return Result.success(targetFilePathName)
        } catch (e: Exception) {
            // Removes the partial file so the next call does not treat it as an already finished
            // copy, since the skip check only looks for a length above zero.
            try {
                newPathName.delete()
            } catch (deleteError: Exception) {
                ExtLog.dAIChat("异常文件删除失败")
            }
            ExtLog.dAIChat("模型转移异常:$assetsFilePathName: ${e.message}")
            return Result.failure(e)
        }
    }

    /**
     * 将assets的文件拷贝到指定路径下
     */
    fun transfer2Dir(context: Context, assetsFile: String, targetFilePathName: String): Boolean {
        // Parent folders are not created, and an existing target is overwritten; any failure
        // returns false after logging.
        try {
            context.assets.open(assetsFile).use { inputStream ->
                val targetFile = File(targetFilePathName)

                FileOutputStream(targetFile).use { fos ->
                    val buff = ByteArray(1024 * 8)
                    var len = 0
                    // read returns -1 at end of stream, and only the first len bytes of each read
                    // are written.
                    while (inputStream.read(buff).also { len = it } != -1) {
                        fos.write(buff, 0, len)
                    }

                    // 将内存缓存区中的数据全部写出
                    fos.flush()
                }
            }
            ExtLog.dOffline("资源离线文件复制成功:$targetFilePathName")
            return true
        } catch (e: Exception) {
            ExtLog.dOffline("资源离线文件复制异常：$e")
            return false
        }
    }

    /** 读asset文件 */
    fun readAssetsText(context: Context, fileName: String): String? {
        // Joins lines with "\n" and drops the last one, so "a\r\nb\n" becomes "a\nb" and an empty
        // file becomes "". Any exception is printed and gives null.
        return try {
            val `is` = context.assets.open(fileName)
            val br = BufferedReader(InputStreamReader(`is`, "UTF-8"))
            br.use {
                val text = StringBuilder()
                var line: String? = null
                while (br.readLine().also { line = it } != null) {
                    text.append(line).append("\n")
                }
                if (text.isNotEmpty()) {
                    text.deleteCharAt(text.length - 1)
                }
                text.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
