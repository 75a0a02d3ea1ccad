package cn.melberix.cuupload.interfaces

/**
 * 上传失败的异常
 */
interface IUploadFail {
    /**
     * 错误信息
     */
    fun getMessage(): String

}
