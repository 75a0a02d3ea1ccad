/*
 * Decodes the JSON payload into WorkGuideFinishResult with the shared Gson and forwards it to
 * success.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult

class PostGetWorkGuideFinishedSuccessCallback(
    private val success: (WorkGuideFinishResult) -> Unit
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        // For a null payload, success is never called, so the caller gets no answer at all.
        if (data != null) {
            val result = CppOnMessageCallWeb.mGson.fromJson(data, WorkGuideFinishResult::class.java)
            success.invoke(result)
        }
    }
}
