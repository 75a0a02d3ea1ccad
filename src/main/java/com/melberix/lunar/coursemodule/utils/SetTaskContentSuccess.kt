/*
 * Stateless success callback that only commits one fixed log message.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object SetTaskContentSuccess : () -> Unit {

    override fun invoke() {
        CMLog.createCustomLog().commitLog("Set task content success")
    }
}
