/*
 * Uploads video, audio and image files one at a time through a single FIFO queue, using a shared
 * UploadFileUtils. Each enqueue method adds an UploadData and starts processing only when the
 * queue was empty before. upload() peeks at the head, and checkData may settle that item at once,
 * otherwise a callback for the file type is installed on uploadUtils and the transfer starts. Each
 * completion callback removes the head, caches the URL by absolute path, notifies the item's
 * listener and calls upload() again, so the queue drains as a chain of callbacks.
 */
package cn.melberix.cuupload

import cn.melberix.cuupload.interfaces.IUploadFail
import com.melberix.utils.util.CuNetworkUtils
import java.io.File
import java.util.concurrent.LinkedBlockingQueue

class CuUpload {
    /**
     * The head stays in the queue for the whole of its upload and is removed only when it
     * finishes, so a non-empty queue means an upload is running.
     */
    val uploadQueue: LinkedBlockingQueue<UploadData> by lazy { LinkedBlockingQueue<UploadData>() }

    /**
     * Maps a file's absolute path to the URL its upload returned, so later requests for the same
     * path can be answered without uploading again.
     */
    val uploadFiles: HashMap<String, String> by lazy { HashMap<String, String>() }

    /**
     * One utility instance is shared by every upload, and its listener fields are overwritten each
     * time a new head starts.
     */
    val uploadUtils: UploadFileUtils by lazy { UploadFileUtils() }

    /**
     * 视频
     */
    fun uploadVideo(file: File?, listener: UploadListener?) {
        // A null file is reported as a failure at once and never enters the queue.
        if (file == null) {
            listener?.uploadFailure()
            return
        }

        uploadQueue.add(UploadData(file, FileType.VIDEO, listener))
        // If the queue was empty, the size is now 1 and processing starts. If one upload is
        // running, the size becomes 2 and the new item waits until that upload's callback calls
        // upload().
        if (uploadQueue.size == 1) {
            upload()
        }
    }

    /**
     * 音频
     */
    fun uploadAudio(file: File?, listener: UploadListener?) {
        if (file == null) {
            listener?.uploadFailure()
            return
        }

        uploadQueue.add(UploadData(file, FileType.AUDIO, listener))
        if (uploadQueue.size == 1) {
            upload()
        }
    }

    /**
     * 图片
     */
    fun uploadImage(file: File?, listener: UploadListener?) {
        if (file == null) {
            listener?.uploadFailure()
            return
        }

        uploadQueue.add(UploadData(file, FileType.IMAGE, listener))
        if (uploadQueue.size == 1) {
            upload()
        }
    }

    /**
     * 取消上传
     */
    fun cancelUpload(cancelFiles: List<File>?) {
        // This only sets a flag. Waiting items are settled by checkData when they reach the head,
        // and the item already uploading still finishes but reports cancel instead of success.
        for (item in uploadQueue) {
            // A null or empty list cancels every queued item. Otherwise items match by File
            // equality.
            if (cancelFiles.isNullOrEmpty() || cancelFiles.contains(item.file)) {
                item.isCancel = true
            }
        }
    }

    /**
     * Returns true only when the head still needs a real upload. Each false branch has already
     * removed the head, notified the listener and moved on to the next item.
     */
    fun checkData(data: UploadData): Boolean {
        if (data.isCancel) {
            data.listener?.uploadCancel()
            uploadQueue.poll()
            upload()
            return false
        }

        if (!CuNetworkUtils.isConnected()) {
            data.listener?.uploadFailure()
            uploadQueue.poll()
            upload()
            return false
        }

        if (uploadFiles.containsKey(data.file.absolutePath)) {
            // An empty cached value does not count as a hit, so a file whose upload gave no URL is
            // uploaded again.
            if (!uploadFiles[data.file.absolutePath].isNullOrEmpty()) {
                // For a cache hit, progress is sent as 0 then 100 before success, so listeners see
                // the same sequence as a real upload.
                data.listener?.uploadProgressChange(0)
                data.listener?.uploadProgressChange(100)
                data.listener?.uploadSuccess(uploadFiles[data.file.absolutePath]!!)
                uploadQueue.poll()
                upload()
                return false
            }
        }

        return true
    }

    fun upload() {
        // An empty queue ends the chain of calls.
        val data = uploadQueue.peek() ?: return
        if (!checkData(data)) {
            return
        }

        when (data.type) {
            FileType.VIDEO -> {
                uploadUtils.uploadListener = (
                    object : UploadFileUtils.IUploadListener{
                        override fun uploadVideoSuccess(result: String) {
                            uploadQueue.poll()
                            // The URL is cached even when the item was cancelled, so a later
                            // request for the same path is served from the cache.
                            uploadFiles[data.file.absolutePath] = result
                            if (!data.isCancel) {
                                data.listener?.uploadSuccess(result)
                                uploadUtils.uploadListener = null
                            } else {
                                data.listener?.uploadCancel()
                            }
                            upload()
                        }

                        override fun uploadVideoProgressChange(i: Int) {
                            data.listener?.uploadProgressChange(i)
                        }

                        override fun uploadSpeedChange(speed: Long) {
                            data.speedChangeListener
                        }

                        override fun onUploadFail(error: IUploadFail) {
                            super.onUploadFail(error)
                            data.speedChangeListener
                            uploadQueue.poll()
                            if (!data.isCancel) {
                                data.listener?.uploadFailure()
                                uploadUtils.uploadListener = null
                            } else {
                                data.listener?.uploadCancel()
                            }
                            upload()
                        }
                    }
                )
                uploadUtils.uploadVideo(data.file)
            }
            FileType.AUDIO -> {
                uploadUtils.uploadAudioListener = (
                    object : UploadFileUtils.IUploadAudioListener{
                        override fun uploadAudioSuccess(result: String) {
                            uploadQueue.poll()
                            uploadFiles[data.file.absolutePath] = result
                            if (!data.isCancel) {
                                data.listener?.uploadSuccess(result)
                                uploadUtils.uploadAudioListener = null
                            } else {
                                data.listener?.uploadCancel()
                            }
                            upload()
                        }

                        override fun uploadAudioFailure() {
                            uploadQueue.poll()
                            if (!data.isCancel) {
                                data.listener?.uploadFailure()
                                uploadUtils.uploadAudioListener = null
                            } else {
                                data.listener?.uploadCancel()
                            }
                            upload()
                        }

                        override fun uploadAudioProgressChange(i: Int) {
                            data.listener?.uploadProgressChange(i)
                        }
                    }
                )
                uploadUtils.uploadAudio(data.file)
            }
            FileType.IMAGE -> {
                // Progress 0 is reported before the image upload starts.
                data.listener?.uploadProgressChange(0)
                uploadUtils.uploadZipListener = (
                    object : UploadFileUtils.IUploadV2Listener{
                        override fun onUploadFail(error: IUploadFail) {
                            super.onUploadFail(error)
                            data.speedChangeListener
                        }

                        override fun uploadProgressChange(i: Int) {
                            super.uploadProgressChange(i)
                            data.listener?.uploadProgressChange(i)
                        }

                        override fun uploadSpeedChange(speed: Long) {
                            super.uploadSpeedChange(speed)
                            data.speedChangeListener
                        }
                    }
                )
                // The callback may get a null URL. That is stored as an empty string, which
                // checkData treats as not cached, and it is reported as a failure unless the item
                // was cancelled.
                uploadUtils.uploadImage(data.file) { url ->
                    uploadQueue.poll()
                    uploadFiles[data.file.absolutePath] = url ?: ""
                    if (!data.isCancel) {
                        if (url.isNullOrEmpty()) {
                            data.listener?.uploadFailure()
                        } else {
                            data.listener?.uploadSuccess(url)
                        }
                    } else {
                        data.listener?.uploadCancel()
                    }
                    // Starts the next queued item, or stops if none is left.
                    upload()
                }
            }
        }
    }
}
