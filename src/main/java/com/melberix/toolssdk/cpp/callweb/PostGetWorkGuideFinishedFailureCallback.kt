/*
 * Maps any failure to WorkGuideFinishResult(false, null), ignoring both the error code and the
 * message.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.WorkGuideFinishResult

class PostGetWorkGuideFinishedFailureCallback(
    private val success: (WorkGuideFinishResult) -> Unit
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        success.invoke(WorkGuideFinishResult(false, null))
    }
}
