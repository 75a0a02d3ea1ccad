/*
 * Hides the loading view and sends an upload's path and size to the web page as JSON.
 */
package com.melberix.lunar.coursemodule.step

import com.alibaba.fastjson.JSONObject

internal fun AiFragment.notifyUploadResult(
        path: String,
        size: Long
) {
    loadView?.hide()
    // Throws if dWebView is null; the handler receives a single JSON string.
    dWebView!!.callHandler(
            "uploadFileResult", arrayOf(
            JSONObject().apply {
                put("url", path)
                put("size", size)
            }.toString()
    )
    )
}
