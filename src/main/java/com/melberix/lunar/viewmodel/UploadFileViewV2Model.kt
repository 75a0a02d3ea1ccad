/*
 * Uploads a list of media items one at a time, sending type 1 as a video and type 2 as an image
 * through one lazily created UploadFileUtils, and reports results through LiveData.
 * uploadFile(list) resets state, measures every file and starts at index 0. Each success records
 * the returned result, posts it and calls uploadNextFile, which advances the index until getOrNull
 * yields null; entireUploadResult then posts true. A failure posts false and keeps the index and
 * results, so continueUploadFile can resume from there. Overall progress is weighted by file size
 * in bytes, not by file count.
 */
package com.melberix.lunar.viewmodel

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import cn.melberix.cuupload.UploadFileUtils
import cn.melberix.cuupload.interfaces.IUploadFail
import com.melberix.cmlog.CMLog
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.NewMediaCheckData
import com.melberix.lunar.bean.recordpunch.UploadResInfo
import com.melberix.lunar.util.punch.RecordPunchUtils
import java.io.File

class UploadFileViewV2Model : BaseViewModel() {
    private val tag = "RecordVideoPreviewViewModel"
    /**
     * isExceedFailureCount compares with >=, so it turns true after the fourth
     * increateFailureCount call; only callers change the counter.
     */
    private val MAX_FAILURE_COUNT = 4
    /**
     * Holds the results returned by the uploader, not the local paths, in success order; a fresh
     * upload clears it and a resume keeps it.
     */
    val uploadFileList: ArrayList<NewMediaCheckData> = arrayListOf()

    //    最后一次上传结果，true：上传全部成功，false：上传某一个worker失败
    val entireUploadResult: MutableLiveData<Boolean> = MutableLiveData()
    val uploadedTask: MutableLiveData<NewMediaCheckData> = MutableLiveData()
    val uploadProgress: MutableLiveData<Int> = MutableLiveData()  // 总体上传百分比 0-100
    val uploadSpeed: MutableLiveData<Long> = MutableLiveData()
    private var paths: ArrayList<NewMediaCheckData>? = null

    // 记录每个文件的大小，用于进度平滑合并
    private var fileSizes: LongArray = longArrayOf()
    private var totalBytes: Long = 0L
    private var completedBytes: Long = 0L

    /**
     * Index into paths of the file in flight; it equals paths.size once the last file has
     * succeeded.
     */
    private var currentUploadIndex: Int = 0;

    private var isCancel: Boolean = false
    private var failureCount = 0

    private var currentFileUploadResult: Int = 0  // 0:上传成功，1：上传失败，2 取消上传

    var lastUploadedInfo: UploadResInfo? = null
        private set

    private var currentFileStartTime: Long = 0L
    /**
     * Only acts while there is a current path; afterwards uploadFile starts nothing and
     * onFileUploadFail is ignored, so entireUploadResult gets no further value.
     */
    fun cancelUpload() {
        val currentSourceData = paths?.getOrNull(currentUploadIndex)
        val currentFilePath = currentSourceData?.path

        if (currentFilePath != null) {
            isCancel = true
            currentFileUploadResult = 2
            uploadUtil.cancelTask(currentFilePath)
        }
    }

    /**
     * One instance is shared, and each upload replaces its listener, so only the callbacks of the
     * latest file are handled.
     */
    val uploadUtil: UploadFileUtils by lazy {
        UploadFileUtils()
    }

    fun uploadFile(paths: ArrayList<NewMediaCheckData>?) {
        this.paths = paths
        this.currentUploadIndex = 0
        this.uploadFileList.clear()
        this.isCancel = false

        // 预计算所有文件大小以便进度平滑
        calculateFileSizes(paths)

        // A null or empty list gives null here, which logs and posts true at once.
        uploadFile(paths?.getOrNull(0))
    }

    fun calculateFileSizes(paths: ArrayList<NewMediaCheckData>?) {
        val list: List<NewMediaCheckData> = paths ?: emptyList()
        fileSizes = LongArray(list.size) { idx ->
            val p = list[idx].path
            if (p != null) File(p).length() else 0L
        }
        totalBytes = fileSizes.sum()
        completedBytes = 0L
    }

    /**
     * 继续上传（重传）：保留现有 uploadFileList/currentUploadIndex
     * 仅重置取消状态并按当前索引继续上传后续文件
     */
    fun continueUploadFile(paths: ArrayList<NewMediaCheckData>?) {
        this.paths = paths
        // 仅重置取消状态；保留 currentUploadIndex 和已上传的 uploadFileList
        this.isCancel = false
        // 防御式修正索引，避免越界
        this.currentUploadIndex =
            this.currentUploadIndex.coerceAtMost((paths?.size ?: 1) - 1)
        // 重新计算已完成字节数，用于进度平滑
        recalcCompletedBytes()

        // 继续从当前索引的文件开始上传
        uploadFile(paths?.getOrNull(currentUploadIndex))
    }

    /**
     * Sums the sizes of the files before the current index; sizes [100, 200, 300] at index 2 give
     * 300.
     */
    fun recalcCompletedBytes() {
        completedBytes = 0L
        for (i in 0 until currentUploadIndex) {
            completedBytes += fileSizes.getOrElse(i) { 0L }
        }
    }

    fun uploadFile(sourceData: NewMediaCheckData?) {

        // Once cancelled, no further file starts, even from a success callback chain.
        if (isCancel) {
            currentFileUploadResult = 2
            return
        }
        // Start time that convertUploadInfo uses for uploadTime.
        currentFileStartTime = SystemClock.elapsedRealtime()

        currentFileUploadResult = 0

        // Null here normally means the list is exhausted, and it is reported as full success.
        if (sourceData == null) {
            CMLog.createCustomLog().addIndex("currentUploadIndex", currentUploadIndex.toString())
                .addIndex("pathsSize", paths?.size.toString())
                .commitLogAndException("UploadFileViewModel", "sourceData 为空")
            entireUploadResult.postValue(true)
        } else {
            // Any other type starts no upload and never advances, so nothing more is posted.
            when (sourceData.type) {
                1 -> uploadVideo(sourceData.path)
                2 -> uploadImg(sourceData.path)
            }
        }
    }

    fun uploadNextFile() {
        // Adds the size before incrementing, because fileSizes is indexed by the file that just
        // finished.
        completedBytes += fileSizes.getOrElse(currentUploadIndex) { 0L }
        currentUploadIndex++
        uploadFile(paths?.getOrNull(currentUploadIndex))
    }

    fun uploadImg(currentFilePath: String?) {
        if (currentFilePath == null) {
            uploadNextFile()
            return
        }
        val currentFile = File(currentFilePath)

        uploadUtil.uploadZipListener = object : UploadFileUtils.IUploadV2Listener {
            override fun uploadSuccess(result: String) {
                val currentNewMediaCheckData = NewMediaCheckData(2, result)
                uploadFileList.add(currentNewMediaCheckData)
                // Computed before uploadNextFile moves the index, so it describes the file just
                // finished.
                lastUploadedInfo = getCurrentUploadInfo()
                uploadedTask.postValue(currentNewMediaCheckData)
                // Shows the finished file at full weight before the next file's progress starts.
                updateProgress(100)
                uploadNextFile()
            }

            override fun uploadProgressChange(result: Int) {
                updateProgress(result)
            }

            override fun onUploadFail(msg: IUploadFail) {
                onFileUploadFail(msg)
            }

            override fun uploadSpeedChange(speed: Long) {
                uploadSpeed.postValue(speed)
            }
        }
        uploadUtil.uploadImage(currentFile, {})

    }

    /**
     * With sizes [100, 300], completedBytes 100, index 1 and progress 50: currentDone is 150 and
     * overall is 250 * 100 / 400 = 62.
     */
    fun updateProgress(currentFileProgress: Int) {
        // 根据已完成字节 + 当前文件字节比例计算整体进度
        if (totalBytes <= 0L) {
            // When no sizes are known, the current file's own percentage is shown.
            uploadProgress.postValue(currentFileProgress.coerceAtMost(100))
            return
        }
        val fileSize = fileSizes.getOrElse(currentUploadIndex) { 0L }
        val currentDone = fileSize * currentFileProgress / 100L
        val overall = (((completedBytes + currentDone) * 100L) / totalBytes).toInt()
            .coerceAtMost(100)
        uploadProgress.postValue(overall)
    }

    fun uploadVideo(currentFilePath: String?) {
        if (currentFilePath == null) {
            uploadNextFile()
            return
        }
        val currentFile = File(currentFilePath)

        uploadUtil.uploadListener = object : UploadFileUtils.IUploadListener {
            override fun uploadVideoSuccess(result: String) {
                CMLog.createCustomLog()
                    .addIndex("result", result)
                    .commitLogAndException("NemoBlankTime", "uploadVideoSuccess")
                val currentNewMediaCheckData = NewMediaCheckData(1, result)
                uploadFileList.add(currentNewMediaCheckData)
                lastUploadedInfo = getCurrentUploadInfo()
                uploadedTask.postValue(currentNewMediaCheckData)
                updateProgress(100)
                uploadNextFile()
            }

            override fun uploadVideoProgressChange(progress: Int) {
                updateProgress(progress)
            }

            override fun onUploadFail(msg: IUploadFail) {
                onFileUploadFail(msg)
            }

            override fun isVideoUploading(isUploading: Boolean) {

            }

            override fun uploadSpeedChange(speed: Long) {
                uploadSpeed.postValue(speed)
            }

        }
        uploadUtil.uploadVideo(currentFile)
    }

    /**
     * Leaves the index and uploadFileList unchanged so that continueUploadFile can retry the same
     * file.
     */
    fun onFileUploadFail(msg: IUploadFail) {
        if (isCancel) return
        currentFileUploadResult = 1
        // Runs after the result code is set to 1, so the info carries the failure code and the
        // message.
        this.lastUploadedInfo = getCurrentUploadInfo(msg.getMessage())
        entireUploadResult.postValue(false)
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun increateFailureCount() {
        this.failureCount += 1
    }

    fun isExceedFailureCount(): Boolean {
        return this.failureCount >= this.MAX_FAILURE_COUNT
    }

    fun resetFailureCount() {
        this.failureCount = 0
    }


    /**
     * Returns null when the index is outside paths.
     */
    fun getCurrentUploadInfo(failReason: String = ""): UploadResInfo? {
        // 取出当前分片文件信息
        val currnetSine = paths?.getOrNull(currentUploadIndex)
        return currnetSine?.let {
            convertUploadInfo(it, failReason)
        }
    }

    fun convertUploadInfo(sourceData: NewMediaCheckData, failReason: String?): UploadResInfo {

        // 分片大小
        val fileSize =
            fileSizes.getOrElse(currentUploadIndex) { 0L }
        // 视频分片时长，仅当前视频分片存在
        val videoDuration = when (sourceData.type) {
            1 -> RecordPunchUtils.getVideoDuration(sourceData.path)
            else -> 0L
        }

        // Milliseconds since uploadFile started this file, measured with the elapsed-realtime
        // clock.
        val diffTime = SystemClock.elapsedRealtime() - currentFileStartTime
        return UploadResInfo(
            fileSize = fileSize,
            videoDuration = videoDuration,
            uploadResult = this.currentFileUploadResult,
            failReason = failReason ?: "",
            uploadTime = diffTime,
        )

    }
}
