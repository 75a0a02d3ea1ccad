/*
 * Records a failed configuration call, including its code and message, as a custom log and
 * exception.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.cmlog.CMLog
import kotlin.Unit

class SetToolSdkConfigsFailureLogger : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        CMLog.createCustomLog()
            .commitLogAndException("CSKidsFragment", "setConfigurations failed $code $msg")
    }
}
