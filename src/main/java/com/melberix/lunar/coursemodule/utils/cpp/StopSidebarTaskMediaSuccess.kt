/*
 * Commits one log entry recording that stopping the cpp sidebar task media succeeded.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object StopSidebarTaskMediaSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Stop cpp sidebar task media success")
    }
}
