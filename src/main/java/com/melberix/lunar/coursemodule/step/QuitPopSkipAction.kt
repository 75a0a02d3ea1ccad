/*
 * Skip callback of the quit pop that completes the saved work by its workId, using the commit flag
 * captured at creation.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

internal class QuitPopSkipAction(
    private val fragment: CSKNFragment,
    private val result: SaveResult,
    private val needCommitWork: Boolean
) : () -> Unit {

    override fun invoke() {
        fragment.completeKnWork(result.workId, needCommitWork)
    }
}
