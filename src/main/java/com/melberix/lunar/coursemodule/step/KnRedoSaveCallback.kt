package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.toastSuccess
import com.melberix.toolssdk.model.dsbridge.SaveResult

/**
 * The redone KN new-class work is saved: loading ends and the tool guide starts again from the
 * current step's guides.
 */
internal class KnRedoSaveCallback(private val fragment: CSKNNewClassFragment) : (SaveResult?) -> Unit {
    override fun invoke(result: SaveResult?) {
        fragment.hideLoading()
        toastSuccess("重置成功")
        fragment.configureToolGuide(true)
    }
}
