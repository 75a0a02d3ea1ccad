/*
 * Save-result callback that ignores its result, null or not.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

object NoOpSaveResultCallback : (SaveResult?) -> Unit {
    override fun invoke(result: SaveResult?) {}
}
