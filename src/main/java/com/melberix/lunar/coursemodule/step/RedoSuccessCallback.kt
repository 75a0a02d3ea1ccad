/*
 * Called after a reset save: it ignores the result, hides loading, shows a success toast and
 * reconfigures the tool guide with true.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastSuccess
import com.melberix.toolssdk.model.dsbridge.SaveResult

class RedoSuccessCallback(private val fragment: CSKNNewClassFragment) : (SaveResult?) -> Unit {
    override fun invoke(result: SaveResult?) {
        fragment.hideLoading()
        toastSuccess("重置成功")
        fragment.configureToolGuide(true)
    }
}
