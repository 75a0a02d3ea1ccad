package cn.melberix.cvcamerax

import android.net.Uri

/**
 * Recording callbacks: start, elapsed time, final Uri with duration, or an Error.
 */
interface OnVideoRecordListener {

    /**
     * 开始录制
     */
    fun recordStart()

    /**
     * 录制时间
     */
    fun recordTime(time:Int)

    /**
     * 录制结束
     * @param uri 视频数据
     * @param duration 持续时长
     */
    fun recordFinally(uri: Uri,duration:Int)

    /**
     * 录制出错
     * @param error 错误信息
     */
    fun recordError(error: Error)
}
