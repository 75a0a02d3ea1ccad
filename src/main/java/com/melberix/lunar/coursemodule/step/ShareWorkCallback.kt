/*
 * Continues a share after saving. A non-null result goes to saveToBackend, marked as not
 * user-triggered. A null result, or a null return from saveToBackend, reports null to callBack.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal class ShareWorkCallback(
    private val hasLoading: Boolean,
    private val fragment: CSTartFragment,
    private val callBack: ((SaveWorkResult?) -> Unit)?
) : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        // Loading is hidden here only for a null result; otherwise saveToBackend receives
        // hasLoading.
        if (result == null && hasLoading) {
            fragment.hideLoading()
        }
        if (result == null ||
            fragment.saveToBackend(result, hasLoading, callBack, false) == null) {
            callBack?.invoke(null)
        }
    }
}
