/*
 * Handles a finished block check. The caller's callback and the board report see only the filtered
 * errors, while handlePartnerResult and the analytics event get the raw list.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.studypartner.bean.errorDescriptions
import com.melberix.lunar.studypartner.bean.filteredErrors
import com.melberix.lunar.util.sensors.SensorsCustomReport
import kotlin.Unit

class CheckBlockResultCallback(
    private val fragment: CSKidsFragment,
    private val callBack: (List<BlockErrorItem>?) -> Unit,
    private val checkMethod: String,
) : (Boolean, List<BlockErrorItem>?) -> Unit {
    override fun invoke(success: Boolean, errors: List<BlockErrorItem>?) {
        fragment.hideLoading()
        val filteredErrors = errors?.filteredErrors()
        callBack(filteredErrors)
        fragment.classBoardReportHelper.reportStudyPartnerCheckResult(
            filteredErrors.isNullOrEmpty()
        )
        fragment.handlePartnerResult(success, errors)
        // The error descriptions are built from the unfiltered errors and the success flag; the
        // other arguments are fixed values.
        SensorsCustomReport.sendMateCheckClickEvent(
            fragment.reportParams,
            checkMethod,
            errors.errorDescriptions(success),
            null,
            "",
            0L
        )
    }
}
