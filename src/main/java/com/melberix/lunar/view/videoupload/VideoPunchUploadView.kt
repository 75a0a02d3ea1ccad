/*
 * Drives one video upload through an injected upload handle and shows progress, failure and
 * success in the inherited view. startUpload or retryUpload sets state to UPLOADING and calls
 * uploadFile. The listener that setUploadHandle registers posts each upload event to the main
 * thread. There, progress and speed update the view, success reports the result and elapsed
 * seconds, and failure shows an error panel whose buttons depend on a retry counter. The handle
 * must be set before starting, because every handle call is skipped while it is null.
 */
package com.melberix.lunar.view.videoupload

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import com.melberix.lunar.view.videoupload.interact.IRecordPunchUpload
import com.melberix.lunar.view.videoupload.interact.IUploadHandle
import java.io.File

/**
 * 视频打卡上传组件
 * 功能：
 * 1. 实现上传、进度、失败重试、成功回调的流程；
 * 2. 重试满 3 次后再失败时改为提示联系老师；
 * 3. 通过 IUploadHandle 处理视频上传，监听上传事件并更新组件 UI 状态；
 */
class VideoPunchUploadView(context: Context, attrs: AttributeSet) : BaseVideoPunchUploadView(context, attrs) {

    // 上传处理器
    private var uploadHandle: IUploadHandle? = null

    fun setUploadHandle(handle: IUploadHandle) {
        uploadHandle = handle
        // A new handle gets its own listener here; nothing is removed from a previously set
        // handle.
        setupUploadListener()
    }

    // 状态
    private var state:State= State.IDLE
    private var currentFile: File? = null
    /**
     * Counts retryUpload calls since the last startUpload; showFailureView compares it with 3.
     */
    private var retryCount = 0
    /**
     * Reset on every start and every retry, so the reported upload time covers only the latest
     * attempt.
     */
    private var uploadStartTime = 0L
    // 是否有下一环节（决定失败提示的按钮文案）
    private var hasNextLink:Boolean?= true

    fun setHasNextLink(hasNextLink: Boolean) {
        this.hasNextLink = hasNextLink
    }

    // View（初始显示上传中的样式）
    init {
        switchToUploadingView()
    }

    // 监听上传
    fun setupUploadListener() {
        uploadHandle?.setOnUploadListener(object : IRecordPunchUpload {
            override fun uploadVideoProgressChange(progress: Int) {
                // Events are posted to mainHandler so state and view changes run on the main
                // looper, whatever thread the handle calls from.
                mainHandler.post {
                    updateUploadProcess(progress)
                }
            }

            override fun uploadVideoSuccess(result: String) {
                mainHandler.post {
                    state = State.UPLOAD_SUCCESS
                    // Whole seconds, truncated: for example, 12,900 ms since the last start or
                    // retry gives 12.
                    val uploadTime = ((SystemClock.elapsedRealtime() - uploadStartTime )/1000).toInt()
                    onUploadSuccess?.invoke(result, uploadTime)
                }
            }

            // Ignored; state changes come only from start, retry, success and failure.
            override fun isVideoUploading(isUploading: Boolean) {
            }

            override fun uploadSpeedChange(curr: Long) {
                mainHandler.post {
                    updateSpeed(curr)
                }
            }

            override fun uploadVideoFailure() {
                mainHandler.post {
                    state = State.UPLOAD_FAIL
                    showFailureView()
                }
            }
        })
    }

    /**
     * 开始上传（校验、初始化、启动上传）
     */
    fun startUpload(file: File) {
        // A start while one is running is ignored. A missing file also returns without changing
        // state or view.
        if (state == State.UPLOADING) return
        if (!file.exists()) return
        currentFile = file
        // A fresh start clears the retry count, so a later failure offers retries again.
        retryCount = 0
        state = State.UPLOADING
        uploadStartTime = SystemClock.elapsedRealtime()
        switchToUploadingView()
        uploadHandle?.uploadFile(file)
    }

    /**
     * 重试上传
     */
    fun retryUpload(file: File) {
        // Does not replace currentFile or check the file; the failure prompt passes currentFile
        // in.
        retryCount++
        state = State.UPLOADING
        uploadStartTime = SystemClock.elapsedRealtime()
        switchToUploadingView()
        uploadHandle?.uploadFile(file)
    }
    /**
     * 取消上传（仅在上传中时生效）
     */
    fun cancelUpload() {
        if (state != State.UPLOADING) return
        // With no current file, nothing is cancelled and state stays UPLOADING.
        currentFile?.let {
            // The handle identifies the task by the file's absolute path.
            uploadHandle?.cancelTask(it.absolutePath)
            state = State.IDLE
        }
    }
    // UI 事件处理
    // 上传中：取消发起→弹出「暂未上传成功，确定放弃吗？」点击「放弃上传」→「取消上传」
    // 取消组件上传任务相关→回调处理
    override fun onCancelButtonClick() {
        // The task keeps running while the confirmation is shown.
        showErrorView(
            ErrorViewConfig(
                titleVisible=true,
                title="暂未上传成功，确定放弃吗？",
                message="放弃后将不上传本文件",
                secondaryText="放弃上传",
                primaryText="继续上传",
                onSecondaryClick = {
                    cancelUpload()
                    onCancel?.invoke()
                },
                onPrimaryClick = {
                    if (state == State.UPLOADING) switchToUploadingView()
                    else currentFile?.let { startUpload(it) }
                }
            )
        )
    }

    // 上传失败：上传失败显示处理逻辑（重试满 3 次换提示）
    fun showFailureView() {
        // Trace: the first failure after startUpload has count 0 and offers a retry. After the
        // third retry the count is 3, so the fourth failure shows the contact-teacher prompt.
        if (retryCount < 3) {
            // 未达到3次：提示重新上传
            showErrorView(
                ErrorViewConfig(
                    titleVisible=false,
                    message="上传失败，请重新上传",
                    secondaryText="放弃上传",
                    primaryText="重新上传",
                    onSecondaryClick = {
                        onCancel?.invoke()
                    },
                    onPrimaryClick = {
                        currentFile?.let { retryUpload(it) }
                    }
                )
            )
        } else {
            // 达到3次：提示联系老师
            showErrorView(
                ErrorViewConfig(
                    titleVisible=false,
                    message="上传失败，请联系班主任老师",
                    secondaryText= if (hasNextLink == true) "继续学习" else "返回列表",
                    primaryText="联系老师",
                    onSecondaryClick = {
                        onJumpToNextLink?.invoke()
                    },
                    onPrimaryClick = {
                        onContactTeacher?.invoke("")
                    }
                )
            )
        }
    }

    // 回调
    private var onUploadSuccess: ((videoId:String,uploadTime: Int) -> Unit)? = null
    /**
     * Invoked from the cancel confirmation after cancelUpload, and from the retry prompt without
     * cancelling.
     */
    private var onCancel: (() -> Unit)? = null
    /**
     * The contact-teacher prompt always passes an empty reason.
     */
    private var onContactTeacher: ((reason: String) -> Unit)? = null
    private var onJumpToNextLink: (() -> Unit)? = null

    fun setOnCancel(onCancel: () -> Unit) {
        this.onCancel = onCancel
    }

    fun setOnUploadSuccess(onUploadSuccess: (String, Int) -> Unit) {
        this.onUploadSuccess = onUploadSuccess
    }

    fun setOnJumpToNextLink(onJumpToNextLink: () -> Unit) {
        this.onJumpToNextLink = onJumpToNextLink
    }

    fun setOnContactTeacher(onContactTeacher: (String) -> Unit) {
        this.onContactTeacher = onContactTeacher
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    // 生命周期
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops further events from the handle and drops any already posted, so no callback
        // touches a detached view.
        uploadHandle?.removeListener()
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {}

    /**
     * UPLOADING blocks startUpload and is the only state in which cancelUpload acts.
     */
    private enum class State {
        IDLE, UPLOADING, UPLOAD_SUCCESS, UPLOAD_FAIL
    }
}
