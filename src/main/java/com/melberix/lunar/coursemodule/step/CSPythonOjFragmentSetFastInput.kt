/*
 * Logs and reports an exception only when setting fast input fails, including the given failure
 * reason.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog

val CSPythonOjFragmentSetFastInput = { success: Boolean, failReason: String ->
    if (!success) {
        CMLog.createCustomLog()
            .commitLogAndException("PythonOJEvent", "fastInput设置失败，失败原因: $failReason")
    }
}
