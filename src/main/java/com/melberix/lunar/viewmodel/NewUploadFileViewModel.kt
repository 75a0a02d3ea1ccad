/*
 * Uploads a list of media items one at a time and in order, sending each to the video, audio or
 * image uploader by its type code and collecting the returned paths in uploadFileList. Each
 * success callback appends its result, updates progress and calls uploadNextFile, which advances
 * currentUploadIndex and re-enters uploadFile until getOrNull yields null, when uploadResult posts
 * true. A reported failure posts false and stops the chain; audio and video failures are silent if
 * isCancel is set. cancelUpload sets that flag, and continueUploadFile resumes from the same
 * index.
 */
package com.melberix.lunar.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.util.UploadFileUtils
import com.prinetia.xzz.utils.ImageCompressUtil
import com.prinetia.xzz.utils.ThreadPoolUtil
import java.io.File

class NewUploadFileViewModel : BaseViewModel() {

    private val tag = "RecordVideoPreviewViewModel"

    // 需要上传的文件路径集合
    private var paths: ArrayList<NewMediaCheckData>? = null

    // 已经上传好的文件集合
    val uploadFileList = ArrayList<NewMediaCheckData>()

    // 上传文件是否成功
    val uploadResult = MutableLiveData<Boolean>()

    // 整体上传进度
    val uploadProgress = MutableLiveData<Int>()

    val checkFileSizeResult = MutableLiveData<Boolean>()

    // 当前上传到的文件的下标
    private var currentUploadIndex = 0

    /**
     * Starts a fresh run by resetting the index, the collected results and the cancel flag; a null
     * or empty list posts true at once.
     */
    fun uploadFile(files: ArrayList<NewMediaCheckData>?) {
        this.paths = files
        currentUploadIndex = 0
        uploadFileList.clear()
        isCancel = false
        uploadFile(files?.getOrNull(currentUploadIndex))
    }


    // 继续上传文件
    fun continueUploadFile(files: ArrayList<NewMediaCheckData>?) {
        // Keeps currentUploadIndex and uploadFileList, so the item in flight when cancelled is
        // uploaded again and earlier results stay.
        this.paths = files
        isCancel = false
        uploadFile(files?.getOrNull(currentUploadIndex))
    }
    /**
     * Checked at the start of uploadFile and in failure callbacks, so a cancelled task's failure
     * is not reported as false.
     */
    var isCancel = false

    /**
     * If there is no current item or its path is null, nothing is cancelled and isCancel stays
     * false.
     */
    fun cancelUpload() {
        paths?.getOrNull(currentUploadIndex)?.path?.apply {
            isCancel = true
            UploadFileUtils.instance.cancelTask(this)
        }
    }

    // 上传文件
    fun uploadFile(file: NewMediaCheckData?) {
        // A cancelled chain stops here without posting any uploadResult.
        if (isCancel) return
        if (file == null) {
            // 结束上传
            uploadResult.postValue(true)
        } else {
            // Codes 1, 2 and 3 are video, image and audio; any other type matches no branch, so
            // the chain halts and no result is posted.
            when (file.type) {
                1 -> {
                    //视频的上传
                    uploadVideo(file.path)
                }
                3 -> {
                    // 音频的上传
                    uploadAudio(file.path)
                }
                2 -> {
                    //图片需先压缩再上传
                    uploadImg(file.path)
                }
            }
        }
    }

    fun uploadNextFile() {
        // The pre-increment moves to the next item before lookup; past the end getOrNull returns
        // null, which finishes the run as a success.
        uploadFile(paths?.getOrNull(++currentUploadIndex))
    }

    // 上传图片
    fun uploadImg(path: String?) {
        if (path == null) {
            uploadNextFile()
            return
        }
        ThreadPoolUtil.post {
            // Compressed bytes go into a temporary JPEG; if compression or writing throws, false
            // is posted and nothing is uploaded.
            val file: File =try {
                val compressResult = ImageCompressUtil.qualityCompressNew(path, 5 * 1024)
                File.createTempFile("compressed_", ".jpeg").apply {
                    writeBytes(compressResult)
                }
            }catch (e: Exception){
                uploadResult.postValue(false)
                return@post
            }
            UploadFileUtils.instance.uploadImage(file) {
                // A null or empty returned path counts as failure; the temporary file is deleted
                // in every branch.
                if (it.isNullOrEmpty()) {
                    // 取消上传就不提示
                    if (isCancel) {
                        file.delete()
                        return@uploadImage
                    }
                    uploadResult.postValue(false)
                   file.delete()
                } else {
                    // 上传成功
                    uploadFileList.add(
                        NewMediaCheckData(
                            type = 2,
                            path = it,
                            size = file.length()
                        )
                    )
                    // 100 marks the current item as complete before the index advances.
                    updateProgress(100)
                    uploadNextFile()
                    file.delete()
                }
            }
        }


    }

    // 更新进度
    fun updateProgress(currentProgress: Int) {
        val size = paths?.size ?: 0
        if (size == 0 || currentUploadIndex == size) {
            uploadProgress.postValue(100)
            return
        }
        // The whole-list percentage is finished items plus the current item's share; with 4 items,
        // index 1 and progress 50, this gives 25 + 12.5 = 37.5, posted as 37.
        val result = 100f * currentUploadIndex / size + currentProgress / size.toFloat()
        uploadProgress.postValue(result.toInt())
    }

    // 上传音频
    fun uploadAudio(path: String?) {
        if (path == null) {
            uploadNextFile()
            return
        }
        UploadFileUtils.run {
            // The listener slot on the shared instance is replaced on every call, so callbacks
            // reach only the most recent handler.
            instance.uploadAudioListener = object : UploadFileUtils.IUploadAudioListener {
                override fun uploadAudioSuccess(result: String) {
                    uploadFileList.add(
                        NewMediaCheckData(
                            type = 3,
                            path = result
                        )
                    )
                    updateProgress(100)
                    uploadNextFile()
                }

                override fun uploadAudioFailure() {
                    if (isCancel) return
                    uploadResult.postValue(false)
                }

                override fun uploadAudioProgressChange(progress: Int) {
                    updateProgress(progress)
                }

                override fun isAudioUploading(isUploading: Boolean) {
                }
            }
            instance.uploadAudio(File(path))
        }
    }

    // 上传视频
    fun uploadVideo(path: String?) {
        if (path == null) {
            uploadNextFile()
            return
        }
        UploadFileUtils.run {
            instance.uploadListener = object : UploadFileUtils.IUploadListener {
                override fun uploadVideoSuccess(result: String) {
                    uploadFileList.add(
                        NewMediaCheckData(
                            type = 1,
                            path = result
                        )
                    )
                    updateProgress(100)
                    uploadNextFile()
                }

                override fun uploadVideoFailure() {
                    if (isCancel) return
                    uploadResult.postValue(false)
                }

                override fun uploadVideoProgressChange(progress: Int) {
                    updateProgress(progress)
                }

                override fun isVideoUploading(isUploading: Boolean) {
                }

            }
            instance.uploadVideo(File(path))
        }
    }

    /**
     * Clears both listeners so the shared uploader no longer holds callbacks into this view model.
     */
    override fun onCleared() {
        super.onCleared()
        UploadFileUtils.instance.uploadListener = null
        UploadFileUtils.instance.uploadAudioListener = null
    }

}
