package io.agora.agoraeducore.core.internal.base.network

/** A failure that the server reported in its body, with the server's code. */
class BusinessException(val code: Int, message: String?) : Exception(message)

open class ResponseBody<T> {
    var code: Int = 0
    var msg: String = ""
    var data: T? = null
    var ts: Long = 0
}
