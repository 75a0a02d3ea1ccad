/*
 * Parses the JSON payload into NewCourseRuntimeStatus with the shared Gson and hands it to the
 * optional result callback.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NewCourseRuntimeStatus

class NekoRuntimeStatusSuccessCallback(private val result: ((NewCourseRuntimeStatus?) -> Unit)?) : (String?) -> Unit {
    override fun invoke(data: String?) {
        result?.invoke(
            if (data.isNullOrEmpty()) {
                null
            } else {
                // Malformed JSON makes Gson throw, and catching it turns the failure into null.
                try {
                    CppOnMessageCallWeb.mGson.fromJson(data, NewCourseRuntimeStatus::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        )
    }
}
