package com.melberix.lunar.view.videoupload.interact

import java.io.File

/**
 * 提供视频上传服务接口，与外层业务逻辑解耦
 */
interface IUploadHandle{

    // 设置上传监听
    fun setOnUploadListener(listener: IRecordPunchUpload?)

    // 上传文件
    fun uploadFile(filePath: File?)
    // 取消上传
    fun cancelTask(msg: String)
    // 取消监听
    fun removeListener()
}
