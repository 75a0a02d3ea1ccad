/*
 * Everything is filled in init: name, message and stack go only into the CommonErrorMsg stored in
 * d, and each instance gets its own random id.
 */
package com.melberix.toolssdk.model.http

import java.io.Serializable
import java.util.UUID

class CommonErrorBody(name: String?, message: String?, stack: String?, errorType: String?)
    : Serializable {
    /**
     * function 错误 uuid
     */
    var i: String

    /**
     * function 错误发生时间戳 s
     */
    var t: String

    /**
     * function 错误类型
     */
    var e: String

    /**
     * function 错误详细信息
     */
    var d: CommonErrorMsg

    init {
        i = "" + UUID.randomUUID().toString()
        // Integer division drops the milliseconds, e.g. 1700000000999 becomes "1700000000".
        t = "" + System.currentTimeMillis() / 1000
        // A null errorType falls back to "nemo_error".
        this.e = errorType ?: "nemo_error"
        d = CommonErrorMsg(name, message, stack)
    }
}
