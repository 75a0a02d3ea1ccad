/*
 * Callbacks an upload handle sends to its listener: progress, speed, an uploading flag, and
 * success or failure.
 */
package com.melberix.lunar.view.videoupload.interact

interface IRecordPunchUpload {
    // 上传进度回调
    fun uploadVideoProgressChange(curr:Int);
    // 上传成功回调
    fun uploadVideoSuccess(msg: String);
    // 是否正在上传
    fun isVideoUploading(b: Boolean)
    // 上传速度回调
    fun uploadSpeedChange(curr:Long);
    // 上传失败
    fun uploadVideoFailure()
}
