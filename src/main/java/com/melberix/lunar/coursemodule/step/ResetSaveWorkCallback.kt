/*
 * Singleton callback accepting a nullable SaveWorkResult and doing nothing with it.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal object ResetSaveWorkCallback : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
    }
}
