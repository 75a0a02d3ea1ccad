package cn.melberix.cuupload

/**
 * 上传
 * 可对应的监听
 */
interface UploadListener {
    /**
     *  上传成功
     */
    fun uploadSuccess(file_path: String)

    /**
     * 上传失败
     */
    @Deprecated("")
    fun uploadFailure()

    /**
     * @param progress 上传文件的百分比
     */
    fun uploadProgressChange(progress: Int) {

    }

    /**
     * 取消上传
     */
    fun uploadCancel() {

    }
}
