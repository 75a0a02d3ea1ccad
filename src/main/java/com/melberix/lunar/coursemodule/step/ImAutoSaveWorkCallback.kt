/*
 * Singleton callback that accepts a nullable SaveWorkResult and performs no action on it.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal object ImAutoSaveWorkCallback : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
    }
}
