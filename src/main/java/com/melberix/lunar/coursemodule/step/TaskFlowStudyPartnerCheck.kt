/*
 * Two-argument callback that passes the boolean result to the fragment's study partner check
 * report.
 */
package com.melberix.lunar.coursemodule.step

class TaskFlowStudyPartnerCheck(private val fragment: CSKNNewClassFragment): (Boolean, String?) -> Unit{
    override fun invoke(p1: Boolean, p2: String?) {
        fragment.classBoardReportHelper.reportStudyPartnerCheckResult(p1)
    }

}
