/*
 * Handles a failed study-partner block check. It hides the loading indicator and passes null to
 * the caller's callback. It reports the check result to the class board helper as true, then logs
 * the code, message and serialized report parameters.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import com.melberix.lunar.studypartner.bean.BlockErrorItem
import com.melberix.lunar.util.GsonUtil
import kotlin.Unit

class CheckBlockErrorCallback(
    private val fragment: CSKidsFragment,
    private val callBack: (List<BlockErrorItem>?) -> Unit
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        fragment.hideLoading()
        callBack(null)
        fragment.classBoardReportHelper.reportStudyPartnerCheckResult(true)
        CMLog.createCustomLog()
            .addIndex("courseInfo", GsonUtil.parseGson(fragment.reportParams))
            .add("code", code.toString())
            .add("msg", msg)
            .commitLogAndException("Kids", "Kids学伴检查失败")
    }
}
