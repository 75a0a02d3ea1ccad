/*
 * Copies a file fetched by HTTP GET into shared storage and reports progress to one registered
 * listener. export picks a storage category, getOutputString opens the destination (a MediaStore
 * insert from Android 10 on, a file in a public directory before that), and download pumps the
 * response into that stream inside an Rx Observable, sending percentages to an observer. The
 * listener, the live connection and the cancel and finish flags live on the object itself, so only
 * one export at a time is tracked. cancelExport sets the flag the copy loop checks and drops the
 * listener.
 */
package com.melberix.lunar.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.melberix.lunar.hook.PrivacyProxyResolver
import com.melberix.pythonmobile.utils.RxUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

object ExportUtil {
    /** Inserts tried, each under a new name, before an export gives up. */
    private const val MAX_INSERT_TRIES = 10

    /**
     * Set when a progress value of 100 reaches the observer; cancelExport reads it so an export
     * that already succeeded gets no cancel callback.
     */
    private var isFinish = false
    /**
     * Listener of the current export; cleared on failure, completion or cancel, so later callbacks
     * from a stale download reach no one.
     */
    private var exportListener: OnExportListener? = null
    /**
     * Volatile because cancelExport may run on a different thread from the copy loop that reads
     * it.
     */
    @Volatile
    private var isCancel = false
    @Throws(IOException::class)
    fun getConnection(url: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = "GET"
        conn.setRequestProperty("Content-Type", "application/octet-stream")
        conn.doOutput = false
        conn.doInput = true
        conn.setRequestProperty("Connection", "Keep-Alive")
        conn.connect()
        return conn
    }
    /**
     * With "type_auto" the category comes from the text after the last dot, e.g. "song.mp3" gives
     * "mp3" and then "type_audio". The listener is stored before the stream is built. If no stream
     * can be built, the failure is reported and no download starts.
     */
    @Throws(FileNotFoundException::class)
    fun export(context: Context, fileUrl: String, fileName: String, folderName: String,exportFolder : String,listener: OnExportListener) {
        exportListener = listener
        var exportType = exportFolder
        if (exportFolder == "type_auto") {
            // A name without a dot gives lastIndexOf -1, so the whole name becomes the suffix,
            // which maps to "type_download".
            val suffix = fileName.substring(fileName.lastIndexOf('.')+1)
            exportType = getFileType(suffix)
        }
        val outputStream = getOutputString(context,fileName,folderName,exportType)
        if (outputStream != null) {
            download(fileUrl, outputStream)
        } else {
            listener.onExportFailed("输出流构建失败")
            exportListener = null
        }

    }

    /**
     * Returns null when no destination could be made; download closes the returned stream when it
     * finishes.
     */
    @Throws(FileNotFoundException::class)
    fun getOutputString(context: Context,fileName: String, folderName: String?,exportType : String) : OutputStream ? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 获取系统媒体库
            val resolver = context.contentResolver
            // Unknown types fall back to the Downloads collection.
            val collection = when(exportType) {
                "type_audio" -> MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                "type_video" -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                "type_image" -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                "type_download" -> MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                else -> MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            }
            var currentFileName = fileName
            var failedInserts = 0
            // The loop ends only by returning: a stream, null when the insert gives no usable uri
            // or stream, or null after too many failed inserts.
            while (true) {
                val currentUri = try {
                    val contentValue = ContentValues()
                    //放置文件名
                    contentValue.put(MediaStore.MediaColumns.DISPLAY_NAME, currentFileName)
                    //放置文件路径
                    when(exportType) {
                        "type_audio" -> if (!folderName.isNullOrEmpty()) contentValue.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + "/" + folderName)
                        "type_video" -> if (!folderName.isNullOrEmpty()) contentValue.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + folderName)
                        "type_image" -> if (!folderName.isNullOrEmpty()) contentValue.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName)
                        "type_download" -> if (!folderName.isNullOrEmpty()) contentValue.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + folderName)
                        else -> contentValue.put(MediaStore.Downloads.RELATIVE_PATH, if (folderName.isNullOrEmpty()) Environment.DIRECTORY_DOWNLOADS else Environment.DIRECTORY_DOWNLOADS + "/" + folderName)
                    }
                    //插入 ContentValues 对象
                    PrivacyProxyResolver.Proxy.insert(resolver,collection, contentValue)
                } catch (e: Exception) {
                    // An insert that keeps failing, e.g. for want of permission or space, gives
                    // up with null after MAX_INSERT_TRIES tries.
                    if (++failedInserts >= MAX_INSERT_TRIES) return null
                    // 插入失败时在扩展名前追加 1 后重试
                    val index = currentFileName.lastIndexOf('.').let { if (it < 0) currentFileName.length else it }
                    // Each failed insert adds a "1" before the extension and retries, e.g.
                    // "a.png" becomes "a1.png", then "a11.png".
                    currentFileName = currentFileName.substring(0,index) + 1 + currentFileName.substring(index)
                    continue
                }
                //启用文件输出流
                if (currentUri != null) {
                    val fos: OutputStream? = resolver.openOutputStream(currentUri)
                    if (fos != null) return fos
                }
                // A successful insert that yields a null uri or a null stream is not retried.
                return null
            }
        } else {
            try {
                // 文件存在设置别名
                val directoryType = when(exportType) {
                    "type_audio" -> Environment.DIRECTORY_MUSIC
                    "type_video" -> Environment.DIRECTORY_MOVIES
                    "type_image" -> Environment.DIRECTORY_PICTURES
                    "type_download" -> Environment.DIRECTORY_DOWNLOADS
                    else -> Environment.DIRECTORY_DOWNLOADS
                }
                val parent = Environment.getExternalStoragePublicDirectory(directoryType)
                val parentFile = File(parent, folderName)
                // mkdir makes only the last level and its result is ignored, so an existing folder
                // passes through.
                parentFile.mkdir()
                val parentPath = parentFile.absolutePath
                // Picks a free "name(n).ext" so an existing file is never overwritten.
                val child = getFileNameWithNumberedSuffix(parentFile.absolutePath, fileName)
                val file = File(parentPath, child)
                file.createNewFile()
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val intentBroadcast =
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
                    // The scan broadcast goes out before any bytes are written, so media apps
                    // learn of the file right away.
                    context.sendBroadcast(intentBroadcast)
                    return FileOutputStream(file)
                }
            } catch (e: Exception) {
            }
        }
        // Reached when the pre-Q branch throws at any step or the file does not exist after
        // creation.
        return null
    }

    /**
     * The copy loop sees the flag on its next chunk. Cancel is reported only if success has not
     * fired, and clearing the listener silences the events that follow.
     */
    fun cancelExport() {
        isCancel = true
        if (!isFinish) exportListener?.onExportCancel()
        exportListener = null
    }
    /**
     * Returns the name unchanged if it is free; otherwise it counts from 1, e.g. with "a.png" and
     * "a(1).png" taken it returns "a(2).png".
     */
    fun getFileNameWithNumberedSuffix(parentPath: String, fileName: String): String {
        var file = File(parentPath, fileName)
        var index = 1
        if (!file.exists()) return fileName
        while (true) {
            val index1 = fileName.lastIndexOf(".")
            val fname =  fileName.substring(0, index1) + "(" + index + ")" + fileName.substring(index1)
            file = File(parentPath, fname)
            if (!file.exists()) return fname
            index++
        }
    }

    /**
     * Matching is exact and case-sensitive, so "PNG" maps to "type_download".
     */
    fun getFileType(suffix : String) : String {
        return when(suffix) {
            "bmp","jpg","png","svg","jpeg" -> "type_image"
            "mp3" -> "type_audio"
            "mp4" -> "type_video"
            else -> "type_download"
        }
    }
    //根据URL下载文件到输出流
    private var connect :java.net.HttpURLConnection? = null
    /**
     * Resetting both flags keeps a cancel or finish from an earlier export from affecting this
     * one.
     */
    fun download(url: String,outputStream: OutputStream) {
        isCancel = false
        isFinish = false
        Observable.create(ObservableOnSubscribe<Int> { oe: ObservableEmitter<Int> ->
            var instreams: InputStream? = null
            try {
                connect = getConnection(url)
                val totalLength = connect!!.contentLength
                instreams = connect!!.inputStream
                //定义读取输入流的缓冲区
                val bs = ByteArray(1024)
                //定义变量，记录读取文件进度
                var len: Int
                var Process = 0L
                // 第一次进度为0
                oe.onNext(0)
                while (instreams.read(bs).also { len = it } != -1) {
                    if (isCancel) break
                    //将每次读取的数据写入到输出流中
                    outputStream.write(bs, 0, len)
                    Process += len.toLong()
                    // Percent of bytes copied, e.g. 512 of 2048 bytes gives 25.
                    val nowProcess = (Process * 1f / totalLength * 100).toInt()
                    oe.onNext(nowProcess)
                }
                outputStream.flush()
                // A final 100 is sent when the length was zero or the last percentage was not
                // exactly 100, unless the copy was cancelled; that 100 is what triggers
                // onExportSuccess.
                if ((totalLength == 0 || ((Process * 1f / totalLength * 100).toInt() != 100)) && !isCancel) oe.onNext(100)
            } catch (e2: Exception) {
                // The onComplete in finally follows this onError; RxJava emitters drop any event
                // after a terminal one, so the observer sees only the error.
                oe.onError(e2)
            } finally {
                // Clears the shared connection before the streams are closed; close errors are
                // only printed.
                connect?.disconnect()
                connect = null
                oe.onComplete()
                try {
                    instreams?.close()
                    outputStream.close()
                } catch (e3: IOException) {
                    e3.printStackTrace()
                }
            }
        })
            .compose(RxUtils.applySchedulers())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                }

                // Every value is forwarded as progress; 100 also marks the export finished and
                // reports success.
                override fun onNext(value: Int) {
                    exportListener?.onExporting(value)
                    // finish callback
                    if (value == 100) {
                        isFinish = true
                        exportListener?.onExportSuccess()
                    }
                }

                // A failure reports the error text and drops the listener.
                override fun onError(e : Throwable) {
                    exportListener?.onExportFailed(e.toString())
                    exportListener = null
                }

                // Completion, after success or a cancel, sends no callback and only drops the
                // listener.
                override fun onComplete() {
                    exportListener = null

                }
            })
    }


}
