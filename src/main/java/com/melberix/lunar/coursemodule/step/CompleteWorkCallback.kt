/*
 * Dialog button handler that completes the saved work, always with needCommit = true whatever the
 * earlier flow had.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.toolssdk.model.dsbridge.SaveResult

class CompleteWorkCallback(
    private val fragment: CSKNNewClassFragment,
    private val saveResult: SaveResult
) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.completeKnWork(saveResult.workId, needCommit = true)
    }
}
