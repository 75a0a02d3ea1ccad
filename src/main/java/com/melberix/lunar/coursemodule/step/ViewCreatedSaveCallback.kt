/*
 * Calls the fragment's lookBack after a save and ignores the result, including null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

class ViewCreatedSaveCallback(private val fragment: CSKidsFragment) : (SaveResult?) -> Unit {
    override fun invoke(result: SaveResult?) {
        fragment.lookBack()
    }
}
