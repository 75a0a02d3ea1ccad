package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal class SaveWorkCallback(
    private val hasLoading: Boolean,
    private val fragment: CSTartFragment,
    private val callBack: ((SaveWorkResult?) -> Unit)?,
    private val isTriggerByUser: Boolean,
    private val isUserTriggeredCloudSave: Boolean
) : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        // Only a null result hides loading here; for a non-null one, hasLoading goes to
        // saveToBackend.
        if (result == null && hasLoading) {
            fragment.hideLoading()
        }
        // A null return from saveToBackend also reports null to the caller.
        if (result == null ||
            fragment.saveToBackend(result, hasLoading, callBack, isTriggerByUser, isUserTriggeredCloudSave) == null) {
            callBack?.invoke(null)
        }
    }
}
