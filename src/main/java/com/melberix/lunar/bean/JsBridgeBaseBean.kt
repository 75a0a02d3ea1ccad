/*
 * Wraps a message type with an optional payload and converts the payload to JSON again on every
 * read of payloadStr.
 */
package com.melberix.lunar.bean

import com.melberix.lunar.util.GsonUtil

import java.io.Serializable

class JsBridgeBaseBean(
        var type: String,
        var payload: Any? = null)
    : BaseJsonBean(), Serializable {
    val payloadStr: String
        get() = GsonUtil.getInstance().toJson(payload)

}
