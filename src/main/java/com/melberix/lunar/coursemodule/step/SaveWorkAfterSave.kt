/*
 * Delivers the captured save result to callBack when invoked, and does nothing if callBack is
 * null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal class SaveWorkAfterSave(
    private val callBack: ((SaveWorkResult?) -> Unit)?,
    private val result: SaveWorkResult) : () -> Unit {
    override fun invoke() {
        callBack?.let { it(result) }
    }
}
