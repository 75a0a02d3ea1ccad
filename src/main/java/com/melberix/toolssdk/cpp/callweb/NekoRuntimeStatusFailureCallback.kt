/*
 * Adapts a failure callback to the runtime status result, dropping the code and message and
 * passing null instead.
 */
package com.melberix.toolssdk.cpp.callweb

import com.melberix.toolssdk.model.dsbridge.NewCourseRuntimeStatus

class NekoRuntimeStatusFailureCallback(private val result: ((NewCourseRuntimeStatus?) -> Unit)?) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        result?.invoke(null)
    }
}
