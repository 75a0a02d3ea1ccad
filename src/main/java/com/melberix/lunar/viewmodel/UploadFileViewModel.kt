/*
 * Uploads a list of media files one at a time, in list order, through the shared UploadFileUtils
 * instance. Each file is sent by its type code, and each success appends the returned string to
 * uploadFileList and then starts the next file. Overall progress and the final outcome are
 * published through LiveData. The current index, the cancel flag and the list are shared by every
 * callback, so starting, continuing and cancelling all act on the same position in the chain.
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melberix.cmlog.CMLog
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.util.UploadFileUtils
import java.io.File
import java.util.ArrayList
import kotlin.math.min

class UploadFileViewModel : BaseViewModel() {
    private val tag = "RecordVideoPreviewViewModel"

    /**
     * The list being uploaded. Replaced by both uploadFile(list) and continueUploadFile.
     */
    private var paths: ArrayList<NewMediaCheckData>? = null
    /**
     * Receives true once the chain runs past the last item, and false when an upload fails without
     * a cancel.
     */
    var uploadResult = MutableLiveData<Boolean>()

    var uploadProgress = MutableLiveData<Int>()

    /**
     * Position in paths of the file in flight. It equals the list size once every file is done.
     */
    private var currentUploadIndex = 0
    /**
     * Collects one entry per successful upload, holding the original type code and the string the
     * uploader returned.
     */
    var uploadFileList = ArrayList<NewMediaCheckData>()
    /**
     * While set, uploadFile starts nothing, and upload failures post no false result.
     */
    private var isCancel = false

    fun cancelUpload() {
        // With no file at the current index, this returns before the cancel flag is set.
        val path = paths?.getOrNull(currentUploadIndex)?.path ?: return
        isCancel = true
        UploadFileUtils.instance.cancelTask(path)
    }

    /**
     * 从第一个文件开始上传
     */
    fun uploadFile(paths: ArrayList<NewMediaCheckData>?) {
        this.paths = paths
        currentUploadIndex = 0
        uploadFileList.clear()
        isCancel = false
        uploadFile(paths?.getOrNull(0))
    }

    /**
     * 从当前位置继续上传
     */
    fun continueUploadFile(paths: ArrayList<NewMediaCheckData>?) {
        this.paths = paths
        isCancel = false
        // Clamps the index to the last valid position of the new list. Index 5 with a 3-item list
        // resumes at 2. A null list resumes at 0. uploadFileList is not cleared, so earlier
        // results are kept.
        currentUploadIndex = min(currentUploadIndex, (paths?.size ?: 1) - 1)

        uploadFile(paths?.getOrNull(currentUploadIndex))
    }

    fun uploadFile(sourceFileBean: NewMediaCheckData?) {
        if (isCancel) return
        // Reaching a null item, including running past the end of the list, is what completes the
        // chain with true.
        if (sourceFileBean == null) {

            CMLog.createCustomLog()
                .addIndex("currentUploadIndex", currentUploadIndex.toString())
                .addIndex("pathsSize", paths?.size.toString())
                .commitLogAndException("UploadFileViewModel", "sourceData 为空")
            uploadResult.postValue(true)
            return
        }
        // 2: 图片, 1: 视频, 3: 音频
        when (sourceFileBean.type) {
            // A type other than 1, 2 or 3 matches no branch, so nothing uploads and no result is
            // posted.
            2 -> {
                uploadImg(sourceFileBean.path)
            }
            1 -> {
                uploadVideo(sourceFileBean.path)
            }
            3 -> {
                uploadAudio(sourceFileBean.path)
            }
        }
    }

    /**
     * Called after each success and for items with no path, so a missing file is skipped rather
     * than failing the batch.
     */
    fun uploadNextFile() {
        currentUploadIndex++

        uploadFile(paths?.getOrNull(currentUploadIndex))
    }

    fun uploadImg(path: String?) {
        if (path == null) {
            //找不到文件
            uploadNextFile()
            return
        }

        UploadFileUtils.instance.uploadImage(File(path)) { s ->
            if (s.isNullOrEmpty()) {
                // A null or empty returned string counts as a failed image upload.
                if (isCancel) return@uploadImage
                uploadResult.postValue(false)
            } else {
                uploadFileList.add(
                    NewMediaCheckData(
                        2,
                        s
                    )
                )
                updateProgress(100)
                uploadNextFile()
            }
        }
    }

    fun updateProgress(imageProgress: Int) {
        val pathsSize = paths?.size ?: 0
        // Completed files each count as a whole share, and the current file's own percent is
        // scaled to one share. With 4 files at index 1 and 50%, the result is 25 + 12.5, truncated
        // to 37.
        if (pathsSize == 0 || currentUploadIndex == pathsSize) {
            uploadProgress.postValue(100)
        } else {
            uploadProgress.postValue(
                (currentUploadIndex * 100f / pathsSize + imageProgress / pathsSize.toFloat()).toInt()
            )
        }
    }

    fun uploadAudio(path: String?) {
        if (path == null) {
            //找不到文件
            uploadNextFile()
            return
        }
        // The listener on the shared instance is replaced for every audio file, so only the latest
        // file's callbacks reach this ViewModel.
        UploadFileUtils.instance.uploadAudioListener = object :
            UploadFileUtils.IUploadAudioListener {
            override fun uploadAudioSuccess(obj: String) {
                uploadFileList.add(
                    NewMediaCheckData(
                        3,
                        obj
                    )
                )
                updateProgress(100)

                uploadNextFile()
            }

            override fun uploadAudioFailure() {
                if (isCancel) return
                uploadResult.postValue(false)
            }

            override fun isAudioUploading(isUploading: Boolean) {

            }

            override fun uploadAudioProgressChange(progress: Int) {
                updateProgress(progress)
            }

        }
        UploadFileUtils.instance.uploadAudio(File(path))
    }

    fun uploadVideo(path: String?) {
        if (path == null) {
            //找不到文件
            uploadNextFile()
            return
        }
        // As with audio, each video replaces the instance-wide listener before its upload starts.
        UploadFileUtils.instance.uploadListener = object : UploadFileUtils.IUploadListener {
            override fun uploadVideoSuccess(obj: String) {
                CMLog.createCustomLog()
                    .addIndex("result", obj)
                    .commitLogAndException("NemoBlankTime", "uploadVideoSuccess")

                uploadFileList.add(
                    NewMediaCheckData(1, obj)
                )
                updateProgress(100)
                uploadNextFile()
            }

            override fun uploadVideoFailure() {
                if (isCancel) return
                uploadResult.postValue(false)
            }

            override fun isVideoUploading(isUploading: Boolean) {

            }

            override fun uploadVideoProgressChange(progress: Int) {
                updateProgress(progress)
            }
        }
        UploadFileUtils.instance.uploadVideo(File(path))
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the video and audio listeners set in uploadVideo and uploadAudio from the shared
        // UploadFileUtils instance.
        UploadFileUtils.instance.uploadListener = null
        UploadFileUtils.instance.uploadAudioListener = null
    }
}
