/*
 * After a run check, a passing or already-run step goes on to checkCppResult, and any other step
 * is reported and prompted to run.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult

internal fun ClickCompleteRunCheck(
    stepHasRun: Boolean, `$this`: CSTartFragment, result: SaveWorkResult, needCommitWork: Boolean
): (Boolean) -> Unit = {
    if (it || stepHasRun) {
        // Records the step as run under its id before the result check.
        `$this`.stepRunRecord.putBoolean(`$this`.currentStepData?.id.orEmpty(), true)
        `$this`.checkCppResult(true, ClickCompleteCommitCallback(`$this`, result, needCommitWork))
    } else {
        `$this`.reportRunResult()
        `$this`.showPlayPrompt()
    }
}
