/*
 * Turns a failure into a WorkCurrentGuideResult built from false and the error message, while the
 * error code is dropped.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.WorkCurrentGuideResult

class PostGetCurrentGuidanceStepFailureCallback(
    private val success: (WorkCurrentGuideResult) -> Unit
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        success.invoke(WorkCurrentGuideResult(false, message))
    }
}
