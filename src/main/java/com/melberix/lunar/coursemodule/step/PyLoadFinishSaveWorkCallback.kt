/*
 * Singleton callback taking a nullable SaveWorkResult that it does not act upon.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal object PyLoadFinishSaveWorkCallback : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
    }
}
