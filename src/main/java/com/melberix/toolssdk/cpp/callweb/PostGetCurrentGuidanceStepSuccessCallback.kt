/*
 * Decodes the JSON payload into WorkCurrentGuideResult with the shared Gson and forwards it to
 * success.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult

class PostGetCurrentGuidanceStepSuccessCallback(
    private val success: (WorkCurrentGuideResult) -> Unit
) : (String?) -> Unit {
    override fun invoke(data: String?) {
        // For a null payload, success is never called, so the caller gets no answer at all.
        if (data != null) {
            val result = CppOnMessageCallWeb.mGson.fromJson(data, WorkCurrentGuideResult::class.java)
            success.invoke(result)
        }
    }
}
