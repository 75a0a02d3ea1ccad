package com.melberix.lunar.util

/**
 * One run of the student's KN work in the new-class task flow, known by its process id; judge
 * results and study-partner checks are matched to the run they belong to.
 */
class KNNewClassTaskFlowRunningTrigger(val processId: String) {

    /**
     * The study partner's verdict on a run: pass is null when the check itself failed, xbResult is
     * the check's result JSON.
     */
    data class XBCheckResult(val pass: Boolean?, val xbResult: String?)
}
