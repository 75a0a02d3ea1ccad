/*
 * Logs a failed fastInput setup under the PythonEvent tag, with the given reason; a successful
 * result logs nothing.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog

internal object FastInputFailureLogCallback : (Boolean, String) -> Unit {
    override fun invoke(success: Boolean, failReason: String) {
        if (!success) {
            CMLog.createCustomLog()
                .commitLogAndException(
                    "PythonEvent",
                    "fastInput设置失败，失败原因: $failReason"
                )
        }
    }
}
