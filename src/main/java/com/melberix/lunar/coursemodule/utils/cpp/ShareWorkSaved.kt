/*
 * Passes the save result, which may itself be null, unchanged to the optional save callback; a
 * null callback ignores it.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

class ShareWorkSaved(
    private val saveCallback: ((SaveWorkResult?) -> Unit)?
) : (SaveWorkResult?) -> Unit {
    override fun invoke(result: SaveWorkResult?) {
        saveCallback?.invoke(result)
    }
}
