/*
 * Builds a callback that, only when pass is false, reports a wrong judge result with the
 * fragment's report params and the received string.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.util.sensors.SensorsCustomReport

fun CSPythonOjFragmentShowResultDetail(
    pass: Boolean,
    exec: CSPythonOjFragment
): (String) -> Unit {
    return {
        // OJ不通过
        if (!pass) {
            SensorsCustomReport.reportOnlineJudgeWrong(exec.reportParams, it)
        }
    }
}
