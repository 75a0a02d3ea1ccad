/*
 * Logs each call as a reportCourseInfo failure under PythonEvent, with the error code and reason;
 * a null reason prints as null.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog

internal object ReportCourseInfoLogCallback : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, reason: String?) {
        CMLog.createCustomLog()
            .commitLogAndException(
                "PythonEvent",
                "reportCourseInfo设置失败，errorCode $errorCode, 失败原因: $reason"
            )
    }
}
