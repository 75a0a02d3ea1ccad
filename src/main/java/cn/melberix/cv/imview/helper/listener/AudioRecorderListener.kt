package cn.melberix.cv.imview.helper.listener

import java.io.File

/**
 *
 * Desc:      录音监听
 */

interface AudioRecorderListener {
    /**
     * 录音出错
     * @param errorMsg 错误信息
     */
    fun recordError(errorMsg: String)

    /**
     * 录音成功
     * @param duration 声音文件时长
     * @param audioUrl 声音文件 Url
     */
    fun recordSuccess(file: File, duration: Long, audioUrl: String)

    /**
     * 无法录音（已有线程在录音）
     */
    fun canNotRecord()

    /**
     * 录音时长过短
     */
    fun recordShortTime()

    /**
     * 权限拦截：已有权限请求
     */
    fun permissionInterceptor()
}
