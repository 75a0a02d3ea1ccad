package io.agora.agoraeducore.core.internal.education.impl.network

open class HttpBaseRes<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}

/** The answer to one request: the body on success, else the HTTP code, the server's code and message. */
abstract class HttpCallback<T> {
    abstract fun onSuccess(res: T?)

    abstract fun onError(code: Int, subCode: Int, message: String?)
}
