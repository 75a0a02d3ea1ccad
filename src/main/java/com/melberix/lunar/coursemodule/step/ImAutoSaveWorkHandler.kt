/*
 * Accepts an auto-save result, including a null one, and discards it without side effects.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

internal object ImAutoSaveWorkHandler : (SaveResult?) -> Unit {

    override fun invoke(result: SaveResult?) {
    }
}
