/*
 * Keeps collected material images in app-private storage and syncs them with a server through
 * MaterialService. collectImages uploads images that exist only locally, copies each picture into
 * the complete directory under a name taken from its URL, and then posts the collection.
 * addMaterialImageData queues MaterialImageListData entries, which a single background thread
 * downloads item by item. Each item passes through the downloading directory before it is moved to
 * the complete directory. Status values and listener callbacks report progress for each entry and
 * for each batch, and the queue list is shared between callers and the worker under its own lock.
 */
package com.melberix.creativecenter.utils.bcm

import android.net.Uri
import android.text.TextUtils
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.http.CommonSubcriber
import com.melberix.creativecenter.http.CreativeRetrofitManager
import com.melberix.creativecenter.http.CreativeThreadTransformer
import com.melberix.creativecenter.utils.bcm.api.MaterialService
import com.melberix.creativecenter.utils.bcm.bean.AddCollectionMaterialRequestData
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.utils.CreativeFileUtil
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

/**
 * 图片收藏
 */
object DownloadCollectionImageManager {
    /**
     * The worker thread, created by startDownload. Nothing shown resets it to null.
     */
    private var thread: Thread? = null
    /**
     * The queue of entries waiting for download. Every access goes through synchronized on this
     * list, because callers and the worker thread both touch it.
     */
    private val downloadMaterialImageList: MutableList<MaterialImageListData> = mutableListOf()
    var listener: CollectionDownloadListener? = null
    private var isStopDownload = false
    /**
     * The worker loop. It takes a snapshot of the queue, downloads every item of every entry,
     * reports the batch, and then repeats.
     */
    private val downloadRunnable = Runnable {
        while (true) {
            // An empty queue ends the thread only once isStopDownload is set. Otherwise the loop
            // checks the queue again straight away.
            if (synchronized(downloadMaterialImageList) { downloadMaterialImageList.isEmpty() }) {
                if (isStopDownload) {
                    break
                }
                continue
            }
            try {
                // The copy lets entries added during this pass wait for the next pass. checkList
                // removes only the entries in this snapshot.
                val batch = synchronized(downloadMaterialImageList) { downloadMaterialImageList.toList() }
                for (data in batch) {
                    // Status values used here: 1 means downloading, 2 means every item finished,
                    // and 3 means an item failed (set in downloadFile or writeFileFromByteStream).
                    data.status = 1
                    listener?.onDownloadItemStart(data)
                    for (item in data.list) {
                        val url = item.url
                        downloadFile(url, data, item)
                        // Stopping mid-entry returns before checkList. The batch stays in the
                        // queue and no batch callback fires.
                        if (isStopDownload) {
                            return@Runnable
                        }
                    }
                    // An entry is promoted to 2 only if no item set it to 3. For example, if the
                    // second of three items fails, the entry stays at 3, it gets
                    // onDownloadItemError but not onDownloadItemSuccess, and the batch reports
                    // failure.
                    if (data.status == 1) {
                        data.status = 2
                        listener?.onDownloadItemSuccess(data)
                    }
                }
                // checkList reports the batch result and removes the batch from the list, so each
                // batch is reported once.
                checkList(batch)
            } catch (e: Exception) {
                // An exception here skips checkList, so the batch stays queued and is processed
                // again on the next pass.
                e.printStackTrace()
            }

            if (isStopDownload) {
                break
            }
        }
    }
    private var materialService: MaterialService? =
        CreativeRetrofitManager.get().createByNemoHost(MaterialService::class.java)

    /**
     * 收藏的基础路径：filesDir/nemo/collected_pic/
     */
    val basePath: String
        get() = CreativeStoreUtils.getInstance().application.filesDir.path + "/nemo/collected_pic/"

    /**
     * 下载中的文件存放目录
     */
    fun getDownloadingFilePath(): String {
        return basePath + "downloading/"
    }

    /**
     * 已经下载完成的文件存放目录
     */
    fun getDownloadCompleteFilePath(): String {
        return basePath + "complete/"
    }

    /**
     * 从 url 中提取文件名称
     */
    fun getFileName(url: String?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        return url?.substring(url.lastIndexOf("/")) ?: ""
    }

    /**
     * 从服务器删除收藏的图片
     */
    fun deleteImages(ids: List<Long>) {
        if (ids.isEmpty()) return
        // The callbacks are empty, so the result of the delete request is not passed on to the
        // caller.
        materialService?.deleteMaterialList(ids)?.compose(CreativeThreadTransformer.create())
            ?.subscribe(object : CommonSubcriber<String?>() {
                override fun onSuccess(data: String?) {
                }

                override fun onFailure(code: String?, message: String?) {
                }

                override fun onNetError(code: String?, message: String?) {
                }

            })
    }

    fun collectImages(list: MutableList<MaterialImageListData>, callback: (Boolean, String?) -> Unit) {
        // An empty list returns without ever invoking callback.
        if (list.isEmpty()) return

        Observable.just(list).flatMap { list ->
            // 上传图片
            val requestData = AddCollectionMaterialRequestData()
            // One ItemsBean is sent for each entry of list.
            list.forEach { listData ->
                val item = AddCollectionMaterialRequestData.ItemsBean()
                requestData.items.add(item)
                val pictureList: MutableList<String> = mutableListOf()
                item.setResource_url(pictureList)
                item.setType(listData.type)
                item.setResource_name(listData.name)
                listData.list.forEach { imageData ->
                    var localPath = imageData.filePath
                    // 只有图片本地存在，url 不存在时，才上传
                    if (TextUtils.isEmpty(imageData.url) && !TextUtils.isEmpty(localPath)) {
                        // Only images with a local path and no URL are uploaded. The returned
                        // value becomes the URL used below and in the request.
                        imageData.url = CreativeBcmHelper.uploadImage(localPath)
                    }

                    // 将选中的图片拷贝到收藏目录
                    if (!TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(imageData.url)) {
                        // The copy is named from the URL. Later, checkFileExists finds it for that
                        // URL and downloadFile skips the network.
                        val collectedPath = getFilePathFromUrl(imageData.url)

                        if (localPath!!.lowercase(Locale.getDefault()).startsWith("file://")) {
                            val uri = Uri.parse(localPath)
                            localPath = uri.path
                        }

                        try {
                            // When no file exists at the path, the image is read from the bundled
                            // assets under "webview/", using texture as the asset name when
                            // texture is set.
                            if (!File(localPath!!).exists()) {
                                if (!TextUtils.isEmpty(imageData.texture)) {
                                    localPath = imageData.texture
                                }
                                val inputStream = CreativeCenterUtils.getInstance().application.assets.open("webview/$localPath")
                                try {
                                    val createNewOutputFile = CreativeFileUtil.createNewFile(collectedPath)
                                    val fileOutputStream = FileOutputStream(createNewOutputFile)
                                    try {
                                        val buffer = ByteArray(1024)
                                        var len = inputStream.read(buffer)
                                        while (len != -1) {
                                            fileOutputStream.write(buffer, 0, len)
                                            len = inputStream.read(buffer)
                                        }
                                        fileOutputStream.flush()
                                    } finally {
                                        fileOutputStream.close()
                                    }
                                } finally {
                                    inputStream.close()
                                }
                            } else {
                                val source = File(localPath!!)
                                val target = File(collectedPath)
                                // copyTo without overwrite throws if the target already exists.
                                // The catch below logs it and leaves the earlier copy in place.
                                source.copyTo(target)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // The URL is added whether or not the copy succeeded.
                    pictureList.add(imageData.url!!)
                }
            }
            // The server request is built only after every upload and copy in the list has
            // finished. onSuccess maps to callback(true, null), onFailure passes the server
            // message, and onNetError passes null.
            materialService?.addMaterialList(requestData)?.compose(CreativeThreadTransformer.create())
        }.compose(CreativeThreadTransformer.create()).subscribe(object : CommonSubcriber<String?>() {
            override fun onSuccess(data: String?) {
                callback(true, null)
            }

            override fun onFailure(code: String?, message: String?) {
                callback(false, message)
            }

            override fun onNetError(code: String?, message: String?) {
                callback(false, null)
            }

        })
    }

    /**
     * collectImages, checkFileExists, downloadFile and moveToTarget all use this method, so they
     * agree on each URL's file location.
     */
    fun getFilePathFromUrl(url: String?) = getDownloadCompleteFilePath() + getFileName(url)

    /**
     * 删除文件
     */
    fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            if (file.isDirectory) {
                // If the directory cannot be listed, the method returns without deleting it.
                val files = file.listFiles() ?: return
                for (f in files) {
                    deleteFile(f)
                }
            }
            file.delete()
        }
    }

    /**
     * 检测对应 url 是否存在已经下载成功的文件
     */
    fun checkFileExists(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val downloadCompleteFilePath = getFilePathFromUrl(url)
        val file = File(downloadCompleteFilePath)
        // File.length() returns 0 for a missing file, so both a missing file and an empty file
        // count as not downloaded.
        return file.length() > 0L
    }

    fun addMaterialImageData(item: MaterialImageListData) {
        synchronized(downloadMaterialImageList) { downloadMaterialImageList.add(item) }
        // A worker is started only when none has been created yet. Otherwise the running worker
        // picks up the new item on a later pass.
        if (thread == null) {
            startDownload()
        }
    }

    fun startDownload() {
        // 下载线程仍在运行则不再执行下载动作
        if (thread?.isAlive == true) {
            return
        }
        if (thread == null) {
            isStopDownload = false
            thread = Thread(downloadRunnable)
            thread!!.start()
        }
    }

    fun checkList() {
        // Reports on everything currently queued and then clears those entries, using the same
        // rule as the worker.
        checkList(synchronized(downloadMaterialImageList) { downloadMaterialImageList.toList() })
    }

    /**
     * Any status other than 2 marks the batch as failed. An empty batch counts as a success.
     * Entries are removed by identity, so a separate but equal entry added meanwhile stays queued.
     */
    private fun checkList(batch: List<MaterialImageListData>) {
        var hasAllSuccess = true
        for (data in batch) {
            if (data.status != 2) {
                hasAllSuccess = false
            }
        }
        if (hasAllSuccess) {
            listener?.onDownloadSuccess()
        } else {
            listener?.onDownloadFailed()
        }
        synchronized(downloadMaterialImageList) {
            downloadMaterialImageList.removeAll { entry -> batch.any { it === entry } }
        }
    }


    /**
     * 下载文件
     */
    fun downloadFile(url: String?, data: MaterialImageListData, item: DownloadImageItem) {
        try {
            // An existing complete file is reused: only item.filePath is set and no request is
            // made.
            if (!checkFileExists(url)) {
                // 创建下载目录和完成目录
                val downloadingFilePath = getDownloadingFilePath()
                createFileDirs(downloadingFilePath)
                createFileDirs(getDownloadCompleteFilePath())
                // 创建文件
                val downloadingFile = File(downloadingFilePath + getFileName(url))
                downloadingFile.createNewFile()

                val call = materialService?.downloadFile(url)
                // execute() runs the call synchronously on the worker thread, which blocks it
                // until the response arrives.
                val body = call?.execute()?.body()
                if (body != null) {
                    writeFileFromByteStream(body, downloadingFile, url, data, item)
                } else {
                    throw IOException("Empty response body")
                }
            } else {
                val downloadCompleteFilePath = getFilePathFromUrl(url)
                item.filePath = downloadCompleteFilePath
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Status 3 stops the entry from being promoted to 2 in the worker loop.
            data.status = 3
            listener?.onDownloadItemError(data)
        }
    }

    private fun moveToTarget(downloadingFile: File?, url: String?, item: DownloadImageItem) {
        val completeFilePath = getFilePathFromUrl(url)
        // The copy overwrites any earlier complete file. The temporary file is then deleted, and
        // the item points to the complete copy.
        downloadingFile?.copyTo(File(completeFilePath), true)
        deleteFile(downloadingFile)
        item.filePath = completeFilePath
    }

    fun writeFileFromByteStream(body: ResponseBody, downloadingFile: File?, url: String?, data: MaterialImageListData, item: DownloadImageItem) {
        var inputStream: InputStream? = null
        var fileOutputStream: FileOutputStream? = null
        try {
            inputStream = body.byteStream()
            fileOutputStream = FileOutputStream(downloadingFile)
            val total = body.contentLength()
            var sum = 0L
            var len: Int
            val buf = ByteArray(1024)
            // Each read fills up to 1024 bytes. sum tracks the bytes written so far, and progress
            // is computed from it.
            while (inputStream.read(buf).also { len = it } != -1) {
                fileOutputStream.write(buf, 0, len)
                sum += len.toLong()
                // This is the percentage of contentLength, e.g. 512 of 2048 bytes gives 25. With
                // an unknown or zero length it stays 0, and the file is moved once the stream ends.
                val progress = if (total > 0) (sum * 100 / total).toInt() else 0
                // 完成时拷贝目标路径并删除下载后临时的文件
                if (progress == 100) {
                    // Progress reaches 100 when sum equals contentLength, which happens on the
                    // final chunk of a body of the expected size.
                    moveToTarget(downloadingFile, url, item)
                }
            }
            if (total <= 0) {
                // With an unknown length and no bytes read, the download is treated as a failure.
                // The temporary file stays in the downloading directory.
                if (sum == 0L) {
                    throw IOException("Empty response body")
                }
                moveToTarget(downloadingFile, url, item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            data.status = 3
            listener?.onDownloadItemError(data)
        } finally {
            try {
                inputStream?.close()
                fileOutputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 创建目录
     */
    fun createFileDirs(path: String) {
        // mkdirs also creates missing parent directories, such as the shared base path.
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * The worker thread calls the per-item methods. The whole-batch methods come from checkList,
     * which runs on the worker or on whichever thread calls the public checkList.
     */
    interface CollectionDownloadListener {
        fun onDownloadItemStart(data: MaterialImageListData)
        fun onDownloadItemSuccess(data: MaterialImageListData)
        fun onDownloadItemError(data: MaterialImageListData)
        fun onDownloadSuccess()
        fun onDownloadFailed()
    }
}
