/*
 * Reports any save failure as a null result to the optional save callback.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class SaveWorkErrorHandler(private val saveCallback: ((SaveWorkResult?) -> Unit)?) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        saveCallback?.invoke(null)
    }

}
