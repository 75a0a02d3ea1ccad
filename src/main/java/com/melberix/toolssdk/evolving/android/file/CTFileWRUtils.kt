/*
 * Saves an HTTP response body to disk, extracts zip archives into a directory, and moves or
 * empties directory trees. Both save methods stream the body in chunks, call progressListener only
 * when the percentage rises by more than 10 over the last reported value, and close the body when
 * they finish. On an exception they delete the partial file unless isCancel returns true, so a
 * cancelled download keeps its partial file. writeResponseAppend continues an existing file at a
 * byte offset, while writeResponse overwrites it from the start.
 */
package com.melberix.toolssdk.evolving.android.file

import com.melberix.toolssdk.utils.ExtLog
import okhttp3.ResponseBody
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.RandomAccessFile
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.io.FileInputStream
import java.io.IOException

object CTFileWRUtils {


    /**
     * 断点续传存储：追加写入
     */
   @Throws(IOException::class)
   fun writeResponseAppend(
       tempFilePathName: String,
       responseBody: ResponseBody,
       progressStartAt: Long,
       isCancel: () -> Boolean,
       progressListener: (Int) -> Unit
   ): Boolean {
       val inputStream = responseBody.byteStream()
       return try {
           // Mode rwd writes each content update synchronously to the storage device; seeking to
           // progressStartAt places the new bytes right after those already saved.
           RandomAccessFile(
               File(tempFilePathName),
               "rwd"
           ).use { randomAccessFile ->

               randomAccessFile.seek(progressStartAt) // 续传起始位

               val fileReader = ByteArray(8192)
               var bytesRead = progressStartAt
               // The total is the resume offset plus this body's length; e.g. with 40,000,000
               // bytes saved and 60,000,000 remaining, the total is 100,000,000 and the first
               // chunk already gives about 40, reported at once since 40 > 0 + 10.
               val totalSize = bytesRead + responseBody.contentLength()
               var progressRate = 0 // 发起请求带有续传参数时，服务器结果并非是断点续传资源文件的总大小，而是剩余大小
               var lastProgressRate = 0
               while (true) {
                   val read = inputStream.read(fileReader)
                   if (read == -1) {
                       break
                   }
                   randomAccessFile.write(fileReader, 0, read)

                   bytesRead += read

                   progressRate = ((bytesRead) * 100 / totalSize).toInt()
                   // Progress is reported only when it exceeds the last reported value by more
                   // than 10, so once 90 or more has been reported, 100 is not sent.
                   if (progressRate > lastProgressRate + 10) {
                       ExtLog.dFileIO("断点续传，下载进度：$progressRate,$tempFilePathName")
                       progressListener(progressRate)
                       lastProgressRate = progressRate
                   }
               }
               // A stream that ends before the expected total returns false and leaves the partial
               // file on disk.
               if (bytesRead >= totalSize) {
                   ExtLog.dFileIO("断点续传，保存网络文件流成功：$tempFilePathName")
                   true
               } else {
                   ExtLog.dFileIO("断点续传，保存网络文件流被中断：$tempFilePathName")
                   false
               }
           }
       } catch (e: Exception) {
           if (isCancel()) {
               ExtLog.dFileIO("用户取消了请求")
           } else {
               try {
                   // 删除写入异常的文件
                   File(tempFilePathName).delete()
               } catch (e: Exception) {
                   ExtLog.dFileIO("删除异常文件异常：$e")
               }
           }
           ExtLog.dFileIO("断点续传异常：$e")
           false
       } finally {
           // Runs on every path, so the caller must not read responseBody after this call.
           inputStream.close()
           responseBody.close()
       }
    }

    @Throws(FileNotFoundException::class)
    fun writeResponse(
        tempFilePathName: String,
        responseBody: ResponseBody,
        isCancel: () -> Boolean,
        progressListener: (progress: Int) -> Unit
    ): Boolean {
        val inputStream = responseBody.byteStream()
        // The output stream is opened outside the try, so an unwritable path throws
        // FileNotFoundException to the caller instead of returning false; an existing file is
        // truncated.
        val outputStream = FileOutputStream(tempFilePathName)
        val buffer = ByteArray(4096)
        var bytesRead: Int
        var totalBytesRead = 0L
        var progressRate = 0
        var lastProgressRate = 0
        val contentLength = responseBody.contentLength()

        return try {
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                // Percentage of contentLength; e.g. 3,000,000 of 10,000,000 bytes gives 30.
                progressRate = ((totalBytesRead) * 100 / contentLength).toInt()
                if (progressRate > lastProgressRate + 10) {
                    ExtLog.dFileIO("下载进度：$progressRate,$tempFilePathName")
                    progressListener(progressRate)
                    lastProgressRate = progressRate
                }
            }
            if (totalBytesRead >= contentLength) {
                ExtLog.dFileIO("保存网络文件流成功：$tempFilePathName")
                true
            } else {
                ExtLog.dFileIO("保存网络文件流被中断：$tempFilePathName")
                false
            }
        } catch (e: Exception) {
            if (isCancel()) {
                ExtLog.dFileIO("用户取消了请求")
            } else {
                try {
                    File(tempFilePathName).delete()
                } catch (e: Exception) {
                    ExtLog.dFileIO("删除异常文件异常：$e")
                }
            }
            ExtLog.dFileIO("保存网络文件流失败：$e")
            false
        } finally {
            // Errors while closing are swallowed, so the method still returns the result decided
            // above.
            try {
                inputStream.close()
                outputStream.close()
                responseBody.close()
            } catch (ignored: Exception) {
            }
        }
    }


    /**
     * 解压zip文件至指定目录
     * @param zipFilePathName zip原文件路径
     * @param destDirectory 解压文件存储路径
     * @return 解压是否成功
     */
    fun unzip(zipFilePathName: String, destDirectory: String): Boolean {
        // Returns false when the zip is missing or an IOException occurs; entries extracted before
        // the failure stay in destDirectory.
        var unzipSuccess = false
        if(!File(zipFilePathName).exists()){
            ExtLog.dFileIO("zip文件不存在")
            return false
        }
        val unzipFilePathFile = File(destDirectory)
        if (!unzipFilePathFile.exists()) {
            unzipFilePathFile.mkdirs()
        }
        try {
            ExtLog.dFileIO("开始解压缩zip:$zipFilePathName")
            ZipInputStream(FileInputStream(zipFilePathName)).use { zipInputStream ->
            var zipEntry: ZipEntry? = zipInputStream.nextEntry

            while (zipEntry != null) {
                // Each entry is resolved against destDirectory and compared by canonical path; an
                // entry named like ../x resolves outside the folder and is skipped without error.
                val filePath = destDirectory + File.separator + zipEntry.name
                val outsideDest = !File(filePath).canonicalPath
                    .startsWith(unzipFilePathFile.canonicalPath + File.separator)
                if (outsideDest) {
                    // 跳过会解压到目标目录之外的条目
                } else if (!zipEntry.isDirectory) {
                    // Parent directories are created here, so a file entry whose directory
                    // entry was not seen first still extracts.
                    File(filePath).parentFile?.mkdirs()
                    extractFile(zipInputStream, filePath)
                } else {
                    val file = File(filePath)
                    file.mkdirs()
                }
                // closeEntry skips any unread data of the current entry, so nextEntry starts at
                // the following one.
                zipInputStream.closeEntry()
                zipEntry = zipInputStream.nextEntry
            }
            }
            unzipSuccess = true
            ExtLog.dFileIO("解压缩zip至指定目录成功：$destDirectory")
        } catch (e: IOException) {
            e.printStackTrace()
            ExtLog.dKNPreDownload("解压缩异常：$e")
            unzipSuccess = false
        }
        return unzipSuccess
    }

     /**
      * Copies only the current entry, since ZipInputStream.read returns -1 at the end of that
      * entry rather than the archive; an existing file at filePath is overwritten.
      */
     @Throws(IOException::class)
     fun extractFile(zipInputStream: ZipInputStream, filePath: String) {
        FileOutputStream(filePath).use { bos ->
        val bytesIn = ByteArray(4096)
        var read: Int
        while (zipInputStream.read(bytesIn).also { read = it } != -1) {
            bos.write(bytesIn, 0, read)
        }
        }
    }

    /**
     * 移动源文件夹内容到目标目录
     */
    fun moveDirContents(sourceDir: File, targetDir: File): Boolean {
        // Works recursively: subfolders are merged into same-named target folders and files are
        // moved with renameTo. The first failure stops the walk and returns false, with earlier
        // items already moved; source directories themselves stay in place.
        if (!sourceDir.exists() || !sourceDir.isDirectory) {
            ExtLog.dFileIO("源目录不存在")
            return false
        }
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                ExtLog.dFileIO("创建目标目录失败")
                return false
            }
        }
        // A null listing, such as from an I/O error, is treated as failure.
        val files = sourceDir.listFiles() ?: return false
        for (file in files) {
            val targetFile = File(targetDir, file.name)
            val filed: Boolean
            if (file.isDirectory) {
                filed = moveDirContents(file, targetFile)
            } else {
                filed = file.renameTo(targetFile)
            }
            if (!filed) {
                ExtLog.dFileIO("移动某个文件失败:${file.path}")
                return false
            }
        }
        ExtLog.dFileIO("目标文件夹复制成功:$targetDir")
        return true
    }

    /**
     * Deletes files at every depth but keeps the directory and all subdirectories, which are left
     * empty. Returns true when the directory is missing too, and false only if an exception is
     * thrown; delete results are not checked.
     */
    fun clearDirContent(directory: File): Boolean {
        fun clearChildDir(dir: File) {
            val files = dir.listFiles()
            for (i in files) {
                if (i.isDirectory) {
                    clearChildDir(i)
                } else {
                    i.delete()
                }
            }
        }

        try {
            if (directory.exists() && directory.isDirectory) {
                val files = directory.listFiles()
                if (files != null) {
                    for (file in files) {
                        if (file.isDirectory) {
                            clearChildDir(file)
                        } else {
                            file.delete()
                        }
                    }
                }
                ExtLog.dFileIO("清除文件内容成功：${directory.path}")
            }
            return true
        } catch (e: Exception) {
            ExtLog.dFileIO("清除文件内容失败：${directory.path},$e")
            return false
        }
    }
}
