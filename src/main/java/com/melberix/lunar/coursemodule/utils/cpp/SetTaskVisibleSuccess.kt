/*
 * Commits a plain log entry when setting task button visibility succeeds.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object SetTaskVisibleSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Set cpp task visible success")
    }

}
