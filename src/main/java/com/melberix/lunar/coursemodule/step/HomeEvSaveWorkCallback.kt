/*
 * Singleton callback that receives a nullable SaveWorkResult and leaves it unhandled.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal object HomeEvSaveWorkCallback : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
    }
}
