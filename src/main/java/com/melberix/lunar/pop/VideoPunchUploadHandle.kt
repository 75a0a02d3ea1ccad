/*
 * Wraps UploadFileUtils as an IUploadHandle for check-in videos and reports each upload's end or
 * cancellation as an analytics event. uploadFile stores the file and start time, then starts the
 * upload; the listener installed by setOnUploadListener sets the result code on success or
 * failure, reports it, then forwards to the caller, while progress, uploading state and speed pass
 * straight through. cancelTask sets the cancelled code and reports as well. getCurrentUploadInfo
 * reads the stored file, result and start time, so its figures describe only the most recent
 * uploadFile call.
 */
package com.melberix.lunar.pop

import android.media.MediaMetadataRetriever
import android.os.SystemClock

import cn.melberix.cuupload.UploadFileUtils

import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.recordpunch.UploadResInfo
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.videoupload.interact.IRecordPunchUpload
import com.melberix.lunar.view.videoupload.interact.IUploadHandle

import java.io.File
import java.util.concurrent.TimeUnit

class VideoPunchUploadHandle(
    private val courseId: Long?,
    private val linkId: Long?
) : IUploadHandle {

    val uploadUtil by lazy { UploadFileUtils() }
    /**
     * Milliseconds from SystemClock.elapsedRealtime, stays 0 until the first upload, used to
     * compute the upload duration.
     */
    private var uploadStartTime: Long = 0
    private var currentFile: File? = null
    // 0: uploading or succeeded, 1: failed, 2: cancelled
    private var currentUploadResult: Int? = null

    /**
     * State is set before uploadVideo so listener callbacks see it; a null file still resets the
     * state but no upload starts, and later info lookups return null.
     */
    override fun uploadFile(file: File?) {
        currentFile = file
        uploadStartTime = SystemClock.elapsedRealtime()
        currentUploadResult = 0
        uploadUtil.uploadVideo(file ?: return)
    }

    /**
     * The code is set to 2 before cancelling and reporting, so the cancel report's info carries
     * the cancelled code; no report is sent if no file is stored.
     */
    override fun cancelTask(path: String) {
        currentUploadResult = 2
        uploadUtil.cancelTask(path)
        getCurrentUploadInfo()?.let { uploadInfo ->
            reportUploadCancelEvent(uploadInfo)
        }
    }

    /**
     * Replaces any previous listener; with a null listener the wrapper still updates the result
     * code and reports, but forwards nothing.
     */
    override fun setOnUploadListener(listener: IRecordPunchUpload?) {
        uploadUtil.uploadListener = object : UploadFileUtils.IUploadListener {
            override fun uploadVideoSuccess(filePath: String) {
                currentUploadResult = 0
                getCurrentUploadInfo()?.let { uploadInfo ->
                    reportUploadEndEvent(uploadInfo, true)
                }
                listener?.uploadVideoSuccess(filePath)
            }

            override fun uploadVideoFailure() {
                currentUploadResult = 1
                getCurrentUploadInfo()?.let { uploadInfo ->
                    reportUploadEndEvent(uploadInfo, false)
                }
                listener?.uploadVideoFailure()
            }

            override fun uploadVideoProgressChange(progress: Int) {
                listener?.uploadVideoProgressChange(progress)
            }

            override fun isVideoUploading(uploading: Boolean) {
                listener?.isVideoUploading(uploading)
            }

            override fun uploadSpeedChange(speed: Long) {
                listener?.uploadSpeedChange(speed)
            }
        }
    }

    /**
     * With the wrapper removed, later upload results neither update the result code nor send
     * reports.
     */
    override fun removeListener() {
        uploadUtil.uploadListener = null
    }

    /**
     * Maps the course's editorType code to a fixed label; an unlisted code or missing course info
     * falls to the else branch.
     */
    fun getCurrentEditorName(): String {
        return when (CourseDataCache.getCourseInfo(courseId)?.editorType) {
            1 -> "nemo"
            2 -> "python"
            3 -> "kids"
            4 -> "robot"
            5 -> "无编辑器"
            6 -> "kn"
            8 -> "cpp"
            else -> "其他"
        }
    }

    /**
     * Duration comes from the file's metadata: a missing or unparseable duration gives 0, and any
     * exception from the retriever also gives 0; release runs in finally either way.
     */
    fun getCurrentUploadInfo(): UploadResInfo? {
        val file = currentFile ?: return null
        val videoDurationMs = try {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(file.absolutePath)
                val duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val durationMs = duration?.toLongOrNull() ?: 0L
                durationMs
            } finally {
                mmr.release()
            }
        } catch (e: Exception) {
            0L
        }
        // uploadTime is the time since uploadFile, e.g. start at 10,000 ms and now 25,500 ms gives
        // 15,500 ms; failReason is always empty here.
        return UploadResInfo(
            fileSize = file.length(),
            videoDuration = videoDurationMs,
            uploadResult = currentUploadResult ?: -1,
            failReason = "",
            uploadTime = SystemClock.elapsedRealtime() - uploadStartTime
        )
    }

    /**
     * Milliseconds are converted to whole seconds by truncation, so 15,500 ms is reported as 15.
     */
    fun reportUploadCancelEvent(uploadInfo: UploadResInfo) {
        SensorsCustomReport.reportSimpleHomeworkVideoUpload(
            courseId = courseId,
            linkId = linkId,
            videoMethod = "录屏",
            programTools = getCurrentEditorName(),
            fileSize = uploadInfo.fileSize,
            videoDuration = (TimeUnit.MILLISECONDS.toSeconds(uploadInfo.videoDuration)),
            uploadResult = "上传取消",
            uploadFailReason = uploadInfo.failReason,
            uploadTime = (TimeUnit.MILLISECONDS.toSeconds(uploadInfo.uploadTime))
        )
    }

    /**
     * Same fields as the cancel report; only the result label differs, chosen by isSuccess.
     */
    fun reportUploadEndEvent(uploadInfo: UploadResInfo, isSuccess: Boolean) {
        SensorsCustomReport.reportSimpleHomeworkVideoUpload(
            courseId = courseId,
            linkId = linkId,
            videoMethod = "录屏",
            programTools = getCurrentEditorName(),
            fileSize = uploadInfo.fileSize,
            videoDuration = (TimeUnit.MILLISECONDS.toSeconds(uploadInfo.videoDuration)),
            uploadResult = if (isSuccess) {
                "上传成功"
            } else {
                "上传失败"
            },
            uploadFailReason = uploadInfo.failReason,
            uploadTime = (TimeUnit.MILLISECONDS.toSeconds(uploadInfo.uploadTime))
        )
    }
}
