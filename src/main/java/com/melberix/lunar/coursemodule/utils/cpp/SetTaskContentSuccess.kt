/*
 * Commits a plain log entry when setting the task content succeeds.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object SetTaskContentSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Set cpp task content success")
    }

}
