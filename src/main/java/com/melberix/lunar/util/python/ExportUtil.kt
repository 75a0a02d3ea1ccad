/*
 * Downloads a file from a URL into shared storage and reports progress to one listener. export
 * picks a storage type, either from the caller or from the file extension. getOutputString then
 * opens an output stream for a new entry, through MediaStore on API 29 and up or through a plain
 * File below that. download copies the response body into that stream on an io thread and delivers
 * progress to the listener on the main thread. The object holds a single listener and the isCancel
 * and isFinish flags for every export, so a new export replaces the listener of one still running.
 */
package com.melberix.lunar.util.python

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.melberix.lunar.hook.PrivacyProxyResolver
import com.melberix.lunar.retro2.CommonService
import com.prinetia.xzz.http.RetrofitManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object ExportUtil {
    /** Inserts tried, each under a new name, before an export gives up. */
    private const val MAX_INSERT_TRIES = 10

    /**
     * Set by export and set back to null after a failure, a cancel or completion, so any later
     * callbacks from that run go nowhere.
     */
    @JvmField
    var exportListener: OnExportListener? = null
    /**
     * Written by cancelExport and read on each pass of the copy loop on an io thread; download
     * resets it to false before each request.
     */
    @JvmField
    @Volatile
    var isCancel = false//是否取消下载
    /**
     * Set to true once all bytes are copied, both on the io thread and again when 100 reaches the
     * main thread; cancelExport reads it to skip the cancel callback after success.
     */
    @JvmField
    var isFinish = false//下载是否完成
    /**
     * 保存文件
     * fileUrl:文件下载地址
     * fileName:文件名称（包含后缀）
     * folderName:文件夹名称（为空则不创建文件夹）
     * exportFolder:设置导出位置：不设置默认：Download/
     *                         自动识别：type_auto
     *                         下载：type_download                Download/
     *                         音频：type_audio                   Music/
     *                         图片：type_image                   Pictures/
     *                         视频：type_video                   Movies/
     * listener:导出监听回调
     */
    fun export(
        context: Context,
        fileUrl: String,
        fileName: String,
        folderName: String,
        exportFolder: String,
        listener: OnExportListener
    ) {
        // Stored before the stream is opened because download's observer reaches the listener only
        // through this field.
        exportListener = listener
        val type: String = if (exportFolder == "type_auto") {
            // Takes the text after the last dot, so "song.final.mp3" gives "mp3"; a name without a
            // dot is matched whole as the extension.
            val tempArr = fileName.split(".").toMutableList()
            getFileType(tempArr.last())
        } else {
            exportFolder
        }
        // Null means no entry could be created or opened; download never starts and the listener
        // is released after one failure callback.
        val outputStream = getOutputString(context, fileName, folderName, type)
        if (outputStream != null) {
            download(fileUrl, outputStream)
        } else {
            listener.onExportFailed("输出流构建失败")
            exportListener = null
        }
    }

    /**
     * 构建文件输出流
     */
    @Suppress("DEPRECATION")
    fun getOutputString(
        context: Context,
        fileName: String,
        folderName: String?,
        exportFolder: String
    ): OutputStream? {
        // API 29 and up insert a MediaStore entry with a relative path; older versions create the
        // file in the public directory directly.
        if (Build.VERSION.SDK_INT >= 29) {
            var uri: Uri? = null
            val resolver: ContentResolver = context.contentResolver
            // Any value other than the four types, including "type_auto" passed straight to this
            // method, goes to the Downloads collection.
            val external: Uri = when (exportFolder) {
                "type_download" -> {
                    MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                }
                "type_audio" -> {
                    MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                }
                "type_image" -> {
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                }
                "type_video" -> {
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                }
                else -> {
                    MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                }
            }
            var tempFileName = fileName
            var failedInserts = 0
            // Loops until an insert succeeds, or gives up with null after MAX_INSERT_TRIES failed
            // tries. Each failed insert adds "1" before the extension, e.g. "a.txt" then "a1.txt"
            // then "a11.txt".
            while (true) {
                try {
                    // The insert goes through PrivacyProxyResolver.Proxy with this resolver; only
                    // a thrown exception leads to a retry under a new name, while a null result
                    // returns null at once.
                    uri = PrivacyProxyResolver.Proxy.insert(resolver, external, ContentValues().apply {
                        // The four known types set RELATIVE_PATH only when folderName is
                        // non-empty; the else branch always sets it, to Download alone or to
                        // Download plus the folder.
                        when (exportFolder) {
                            "type_download" -> {
                                put(MediaStore.Downloads.DISPLAY_NAME, tempFileName)
                                if (!folderName.isNullOrEmpty()) {//文件夹不为空时
                                    put(
                                        MediaStore.Downloads.RELATIVE_PATH,
                                        "${Environment.DIRECTORY_DOWNLOADS}/$folderName"
                                    )
                                }
                            }
                            "type_audio" -> {
                                put(MediaStore.Audio.Media.DISPLAY_NAME, tempFileName)
                                if (!folderName.isNullOrEmpty()) {//文件夹不为空时
                                    put(
                                        MediaStore.Audio.Media.RELATIVE_PATH,
                                        "${Environment.DIRECTORY_MUSIC}/$folderName"
                                    )
                                }
                            }
                            "type_image" -> {
                                put(MediaStore.Images.Media.DISPLAY_NAME, tempFileName)
                                if (!folderName.isNullOrEmpty()) {//文件夹不为空时
                                    put(
                                        MediaStore.Images.Media.RELATIVE_PATH,
                                        "${Environment.DIRECTORY_PICTURES}/$folderName"
                                    )
                                }
                            }
                            "type_video" -> {
                                put(MediaStore.Video.Media.DISPLAY_NAME, tempFileName)
                                if (!folderName.isNullOrEmpty()) {//文件夹不为空时
                                    put(
                                        MediaStore.Video.Media.RELATIVE_PATH,
                                        "${Environment.DIRECTORY_MOVIES}/$folderName"
                                    )
                                }
                            }
                            else -> {
                                put(MediaStore.Downloads.DISPLAY_NAME, tempFileName)
                                put(
                                    MediaStore.Downloads.RELATIVE_PATH,
                                    if (folderName.isNullOrEmpty()) Environment.DIRECTORY_DOWNLOADS else "${Environment.DIRECTORY_DOWNLOADS}/$folderName"
                                )
                            }
                        }
                    })
                } catch (e: Exception) {
                    if (++failedInserts >= MAX_INSERT_TRIES) return null
                    //生成增加一个文件名称，提供重名文件使用
                    val extensionDefaultPosition = tempFileName.lastIndexOf('.').let { if (it < 0) tempFileName.length else it }
                    tempFileName =
                        tempFileName.substring(0, extensionDefaultPosition) + "1" + tempFileName.substring(
                            extensionDefaultPosition
                        )
                    continue
                }
                if (uri != null) {
                    // The caller receives this stream; download closes it when the copy ends.
                    return resolver.openOutputStream(uri)
                }
                return null
            }
        } else {
            try {
                // Downloads stays the directory for "type_auto" and any unknown value.
                var typeDir = Environment.DIRECTORY_DOWNLOADS
                when (exportFolder) {
                    "type_download" -> {
                        typeDir = Environment.DIRECTORY_DOWNLOADS
                    }
                    "type_audio" -> {
                        typeDir = Environment.DIRECTORY_MUSIC
                    }
                    "type_image" -> {
                        typeDir = Environment.DIRECTORY_PICTURES
                    }
                    "type_video" -> {
                        typeDir = Environment.DIRECTORY_MOVIES
                    }
                }
                // An empty folderName resolves to the type directory itself; mkdir creates only
                // this last level, and if it cannot, createNewFile throws and the catch returns
                // null.
                val outputDir = File(
                    Environment.getExternalStoragePublicDirectory(typeDir),
                    folderName
                )
                outputDir.mkdir()
                val savePathSaveFile = outputDir.absolutePath
                // Picks a free name, e.g. "a.txt" if it is absent, otherwise "a(1).txt" and
                // onward.
                val saveFile =
                    File(savePathSaveFile, getFileNameWithNumberedSuffix(outputDir.absolutePath, fileName))
                saveFile.createNewFile()
                if (saveFile.exists()) {
                    //获取到保存文件的Uri
                    val saveCsvFileUri = Uri.fromFile(saveFile)
                    // 通知媒体库更新文件夹
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            saveCsvFileUri
                        )
                    )
                    return FileOutputStream(saveFile)
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * 取消导出
     */
    fun cancelExport() {
        // The copy loop checks this flag after each read and stops without emitting 100, so that
        // run gets no success or complete event.
        isCancel = true
        // After success isFinish is true, so only an unfinished export reports a cancel; the
        // listener is dropped in both cases.
        if (!isFinish) {
            exportListener?.onExportCancel()
        }
        exportListener = null
    }

    /**
     * 返回具有数字后缀的文件名（例如，"filename(1).txt"）
     */
    fun getFileNameWithNumberedSuffix(path: String, name: String): String {
        val file = File(path, name)
        if (!file.exists())
            return name
        // Counts up from 1 until a name is free: with "a.txt" and "a(1).txt" present, the result
        // is "a(2).txt".
        var i = 1
        while (true) {
            val pos = name.lastIndexOf(".")
            val temp = name.substring(0, pos) + "(" + i + ")" + name.substring(pos)
            if (!File(path, temp).exists())
                return temp
            i++
        }
    }

    /**
     * 获取文件类型
     */
    fun getFileType(fileTypeName: String): String {
        // Matching is exact and case-sensitive, so "PNG" or "JPG" fall to "type_download".
        val fileType = when (fileTypeName) {
            "png", "jpg", "jpeg", "bmp", "svg" -> "type_image"
            "mp3" -> "type_audio"
            "mp4" -> "type_video"
            else -> "type_download"
        }
        return fileType
    }

    /**
     * 下载模块
     */
    fun download(url: String, outputStream: OutputStream) {
        // The flags are reset before the request, so a cancel made while it runs is kept.
        isCancel = false//恢复取消状态
        isFinish = false//恢复完成状态
        // The request runs on an io thread, and flatMap turns the response body into a stream of
        // progress values.
        val downLoadObservable = RetrofitManager.get().create(CommonService::class.java)
            .downloadPy(url)
            .subscribeOn(Schedulers.io())

        downLoadObservable.flatMap { body ->
            Observable.create<Int> { emitter ->
                var inputStream: InputStream? = null
                try {
                    // A length of 0 or less, such as an unknown one, skips the intermediate
                    // values, so only 0 and 100 are emitted.
                    val totalBytes = body.contentLength()
                    var downloadBytes = 0L
                    val buffer = ByteArray(32768)  // 使用32KB缓冲区
                    inputStream = body.byteStream()
                    // Reaches the listener before any bytes arrive.
                    emitter.onNext(0)
                    while (true) {
                        val len = inputStream!!.read(buffer)
                        // The check comes after the read, so when cancelled or disposed the bytes
                        // of that last read are not written.
                        if (len == -1 || emitter.isDisposed || isCancel) break
                        outputStream.write(buffer, 0, len)
                        downloadBytes += len
                        if (totalBytes > 0) {
                            // For example, 16384 of 65536 bytes gives 25. Capped at 99, so only
                            // the final emit below reports 100 and success fires once.
                            val progress =
                                ((downloadBytes * 100) / totalBytes).toInt().coerceIn(0, 99)
                            emitter.onNext(progress)
                        }
                    }
                    // 一次性flush而不是每次循环都flush
                    outputStream.flush()
                    // A cancelled or disposed run emits no final value and no terminal event, so
                    // neither success nor complete fires for it.
                    if (!emitter.isDisposed && !isCancel) {
                        emitter.onNext(100)
                        isFinish = true
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    if (!emitter.isDisposed) {
                        emitter.onError(e)
                    }
                } finally {
                    // Both streams are closed here on every path, so the stream from
                    // getOutputString cannot be used again after download.
                    try {
                        inputStream?.close()
                    } catch (_: Exception) {
                    }
                    try {
                        outputStream.close()
                    } catch (_: Exception) {
                    }
                }
            }
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Int> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(progress: Int) {
                exportListener?.onExporting(progress)
                // Success fires only on 100, which the loop emits once, after a full copy.
                if (progress == 100) {
                    isFinish = true
                    exportListener?.onExportSuccess()
                }
            }

            // Errors reach the listener as text, and the listener is then released.
            override fun onError(e: Throwable) {
                exportListener?.onExportFailed(e.toString())
                exportListener = null
            }

            // Releases the listener after success.
            override fun onComplete() {
                exportListener = null
            }
        })
    }
}
