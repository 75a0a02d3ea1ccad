/*
 * Final step of a reset. Whatever the save result, even null, it hides loading, shows a success
 * toast and forces the tool guide to reconfigure.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastSuccess
import com.melberix.toolssdk.model.dsbridge.SaveResult

internal class RedoSaveSuccessAction(private val fragment: CSKNFragment) : (SaveResult?) -> Unit {

    override fun invoke(it: SaveResult?) {
        fragment.hideLoading()
        toastSuccess("重置成功")
        fragment.configureToolGuide(force = true)
    }
}
