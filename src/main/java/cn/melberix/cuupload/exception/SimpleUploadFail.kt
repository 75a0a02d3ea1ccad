/*
 * IUploadFail implementation that returns the message given at construction.
 */
package cn.melberix.cuupload.exception

import cn.melberix.cuupload.interfaces.IUploadFail

/**
 * 简单的上传exception
 */
class SimpleUploadFail(private val msg: String) : IUploadFail {
    override fun getMessage(): String {
        return msg
    }
}
