/*
 * A callback that accepts a possibly null SaveResult and ignores it.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

object ImAutoSaveResultCallback : Function1<SaveResult?, Unit> {
    override fun invoke(result: SaveResult?) {
    }
}
