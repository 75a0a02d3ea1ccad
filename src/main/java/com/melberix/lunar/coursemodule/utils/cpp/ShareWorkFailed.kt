/*
 * Turns an error code and message into a save failure by passing null to the optional save
 * callback, dropping both values.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class ShareWorkFailed(
    private val saveCallback: ((SaveWorkResult?) -> Unit)?
) : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, message: String?) {
        saveCallback?.invoke(null)
    }
}
