/*
 * Always commits a log and exception carrying the given error code and message, whatever their
 * values.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog

val CSPythonOjFragmentSetReportCourseInfo = { errorCode: Int, msg: String? ->
    CMLog.createCustomLog()
        .commitLogAndException("PythonEvent", "reportCourseInfo设置失败，errorCode $errorCode, 失败原因: $msg")
}
