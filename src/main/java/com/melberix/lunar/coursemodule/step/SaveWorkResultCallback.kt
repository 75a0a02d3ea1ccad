/*
 * Ignores the Boolean it receives and hands the stored SaveWorkResult to the optional callback,
 * whatever the outcome.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class SaveWorkResultCallback(
    private val callBack: ((SaveWorkResult) -> Unit)?,
    private val result: SaveWorkResult
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        callBack?.invoke(result)
    }
}
