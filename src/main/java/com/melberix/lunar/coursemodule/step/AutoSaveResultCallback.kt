/*
 * Receives a save result, null or not, and discards it without taking any action.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal object AutoSaveResultCallback : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        //  empty
    }
}
