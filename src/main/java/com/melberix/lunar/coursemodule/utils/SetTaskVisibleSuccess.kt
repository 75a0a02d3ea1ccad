/*
 * Stateless success callback that only commits one fixed log message.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object SetTaskVisibleSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Set task visible success")
    }
}
