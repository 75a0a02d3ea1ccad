/*
 * Callback that checks the commit status of the saved work, using the workId captured from the
 * save result.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.SaveResult

internal class SubmitCheckAction(
    private val fragment: CSKNFragment,
    private val result: SaveResult
) : () -> Unit {

    override fun invoke() {
        fragment.checkCommitStatus(result.workId)
    }
}
