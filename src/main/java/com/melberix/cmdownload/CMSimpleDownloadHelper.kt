/*
 * Wraps one okdownload task in a chained API: createTask() builds the task and resets counters,
 * the add*Listener calls attach one listener of each kind, then start() enqueues it and cancel()
 * stops it. Progress updates feed lastProgress, which a 5-second timer compares with its previous
 * sample to restart a stalled download. The end callback chooses between retrying, restarting and
 * reporting to the listeners, and uses isRestarting to hide the cancel caused by an internal
 * restart. createTask() must run before start(), and CMDownloadInitHelper.init() before
 * createTask() when no parent directory is passed.
 */
package com.melberix.cmdownload

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.melberix.cmdownload.constant.CMDownloadState
import com.melberix.cmdownload.listener.CMDownloadErrorListener
import com.melberix.cmdownload.listener.CMDownloadProgressChangeListener
import com.melberix.cmdownload.listener.CMDownloadStateChangeListener
import com.melberix.cmdownload.utils.CMDownloadUtils
import com.prinetia.xzz.utils.NetworkHelper
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.kotlin.enqueue4WithSpeed
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * 下载帮助类
 *
 * @param url 下载地址
 * @param filename 文件名称，如果不填写，则使用链接文件名称
 * @param parentFile 文件存储目录，如果不填写，则使用默认目录
 * @param isPassIfAlreadyCompleted 如果文件已下载完成且存在，是否不在重新下载
 * @param isWifiRequired 是否wifi情况下才能下载
 *
 */
class CMSimpleDownloadHelper {

    private var task: DownloadTask? = null
    private var retryTimes: Int = 0
    /**
     * Upper bound on automatic retries for the two stream errors handled in the end callback;
     * retryTimes is reset only by createTask().
     */
    private val MAX_RETRY_TIMES = 100
    private var isDownloading = false
    /**
     * Set when the task ends by cancel, completion or a busy file; the timer skips the stall check
     * while it is true.
     */
    private var isTaskFinish = false
    /**
     * True between restartDownload()'s cancel and the CANCELED end callback that cancel produces,
     * which is then ignored rather than reported.
     */
    private var isRestarting = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private var progressListener: CMDownloadProgressChangeListener? = null
    private var stateListener: CMDownloadStateChangeListener? = null
    private var errorListener: CMDownloadErrorListener? = null

    /**
     * Each call replaces the task and resets retry and progress bookkeeping, while listeners set
     * earlier stay attached. An empty or null filename falls back to
     * CMDownloadUtils.getFileName(url), and a null parentFile falls back to the default directory,
     * which throws through the !! if CMDownloadInitHelper.context was never set.
     */
    fun createTask(url: String, filename: String? = "", parentFile: File? = null, isPassIfAlreadyCompleted: Boolean? = false, isWifiRequired: Boolean? = false): CMSimpleDownloadHelper {
        retryTimes = 0
        isDownloading = false
        lastProgress = -1
        cacheCheckProgress = -1

        // Auto-callback to the UI thread makes the listener lambdas in start() run on the main
        // thread, the same thread on which the timer check runs.
        task = DownloadTask.Builder(url, parentFile
                ?: CMDownloadUtils.getParentFile(CMDownloadInitHelper.context!!))
            .setFilename(if (TextUtils.isEmpty(filename)) CMDownloadUtils.getFileName(url) else filename)
            // the minimal interval millisecond for callback progress
            .setMinIntervalMillisCallbackProcess(300)
            .setWifiRequired(isWifiRequired ?: false)
            .setPassIfAlreadyCompleted(isPassIfAlreadyCompleted ?: false)
            .setAutoCallbackToUIThread(true)
            .build()

        return this
    }

    /**
     * 设置下载进度监听
     */
    fun addProgressChangeListener(progressListener: CMDownloadProgressChangeListener): CMSimpleDownloadHelper {
        this.progressListener = progressListener

        return this
    }

    /**
     * 设置下载状态监听
     */
    fun addStateChangeListener(stateListener: CMDownloadStateChangeListener): CMSimpleDownloadHelper {
        this.stateListener = stateListener

        return this
    }

    /**
     * 设置下载失败监听
     */
    fun addErrorListener(errorListener: CMDownloadErrorListener): CMSimpleDownloadHelper {
        this.errorListener = errorListener

        return this
    }

    /**
     * 获取下载文件
     */
    fun getDownloadFile() = task?.file

    /**
     * 获取下载任务标记
     */
    fun getTaskId() = task?.id ?: 0

    private var progressCheckTimer: Timer? = null
    /**
     * Value of lastProgress at the previous timer tick; -1 after createTask().
     */
    private var cacheCheckProgress = -1

    /**
     * 开启检查下载进度计时器
     */
    private fun startTimerTask() {
        try {
            if (progressCheckTimer != null) {
                progressCheckTimer?.cancel()
                progressCheckTimer = null
            }

            val timer = Timer()
            progressCheckTimer = timer
            progressCheckTimer?.schedule(object : TimerTask() {
                override fun run() {
                    mainHandler.post {
                        // A post queued by a timer that has since been replaced or cancelled is
                        // dropped, because startTimerTask() swaps in a new timer and
                        // stopTimerTask() nulls the field.
                        if (progressCheckTimer !== timer) return@post
                        // Example: if progress reads 40 at this tick and also read 40 at the
                        // previous one, nothing arrived for about 5 s, so the task is restarted; a
                        // task still at -1 after its first 5 s is restarted the same way.
                        if (!isTaskFinish && lastProgress == cacheCheckProgress) {
                            // This runs on the main thread. start() replaces this timer, so checking
                            // resumes 5 s later.
                            restartDownload()
                        }
                        cacheCheckProgress = lastProgress
                    }
                }
            }, 5000, 5000)
        } catch (e: Throwable) {

        }
    }

    /**
     * 重启下载任务
     */
    private fun restartDownload() {
        // The flag is set before the cancel so that the CANCELED end callback for this task is
        // ignored instead of being reported as a user cancel.
        isRestarting = true
        task?.cancel()
        start()
    }

    /**
     * 停止检查下载进度计时器
     */
    private fun stopTimerTask() {
        if (null != progressCheckTimer) {
            try {
                progressCheckTimer?.cancel()
            } catch (e: Throwable) {
            }
            progressCheckTimer = null
        }
    }

    /**
     * 开始下载
     */
    fun start(): CMSimpleDownloadHelper {
        // With no network, the error listener is told and nothing is enqueued or timed.
        if (!NetworkHelper.isConnect(CMDownloadInitHelper.context)) {
            errorListener?.onError("network is not available!")
            return this
        }

        startTimerTask()
        isTaskFinish = false
        var totalLen = 0L
        task?.enqueue4WithSpeed(
            {
                stateListener?.onStateChange(CMDownloadState.STATE_TASK_START)
            },
            { _, _, _ ->
                isDownloading = true
            },
            { _, _, _, _ ->
            },
            { _, info, _, _ ->
                totalLen = info.totalLength
            },
            null,
            { _, currentOffset, taskSpeed ->
                val progress = (currentOffset * 1.0f / totalLen * 100).toInt()

                // Percentage of the total length taken from the info callback, truncated:
                // 2,500,000 of 10,000,000 bytes gives 25, and any value above 100 is capped at
                // 100.
                val tempProgress = if (progress <= 100) {
                    progress
                } else {
                    100
                }

                progressListener?.progressChange(tempProgress, taskSpeed.speed(), currentOffset, totalLen)

                // Stored for the stall comparison in startTimerTask().
                lastProgress = tempProgress
            },
            { _, _, _, _ ->
            },
            { task, endCause, e, _ ->
                if (endCause == EndCause.CANCELED && isRestarting) {
                    // End of a task that restartDownload() cancelled: clear the flag and return,
                    // leaving the new timer running and notifying no listener.
                    isRestarting = false
                    return@enqueue4WithSpeed
                }
                stopTimerTask()
                val msg = e?.message ?: ""
                if (endCause == EndCause.ERROR) {
                    // Only these two messages count as transient: each one raises retryTimes and
                    // enqueues again, so the 101st such error is the first one passed to
                    // errorListener.
                    if (e?.message == "unexpected end of stream" || (e?.message?.startsWith("The current offset on block-info isn't update correct") == true)) {
                        retryTimes++
                        if (retryTimes > MAX_RETRY_TIMES) {
                            errorListener?.onError(msg)
                        } else {
                            this.start()
                        }
                    } else {
                        errorListener?.onError(msg)
                        if (e?.message?.contains("network is not available") == true) {
                            stopTimerTask()
                        } else if (e?.message?.contains("Software caused connection abort") == true) {
                            stopTimerTask()
                        }
                    }
                } else if (endCause == EndCause.CANCELED) {
                    isTaskFinish = true
                    stateListener?.onStateChange(CMDownloadState.STATE_TASK_CANCEL)
                } else if (endCause == EndCause.COMPLETED) {
                    isTaskFinish = true
                    stateListener?.onStateChange(CMDownloadState.STATE_TASK_COMPLETE)
                } else if (endCause == EndCause.FILE_BUSY) {
                    isTaskFinish = true
                    errorListener?.onError(msg)
                } else if (endCause == EndCause.PRE_ALLOCATE_FAILED) {
                    errorListener?.onError(msg)
                } else if (endCause == EndCause.SAME_TASK_BUSY) {
                    // The same task is already running: cancel it and enqueue again, which also
                    // starts a new stall timer after the stop above.
                    task.cancel()
                    this.start()
                }

                //是否下载中
                isDownloading = false
            })

        return this
    }

    /**
     * Last capped percentage sent to progressListener; -1 until the first progress callback after
     * createTask().
     */
    private var lastProgress = -1

    /**
     * 取消下载
     */
    fun cancel() {
        // Clearing isRestarting makes the resulting CANCELED end callback report STATE_TASK_CANCEL
        // instead of being swallowed.
        stopTimerTask()
        isRestarting = false
        task?.cancel()
    }
}
