/*
 * Commits a plain log entry when the sidebar task status reset succeeds.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object ResetSidebarTaskStatusSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Reset cpp sidebar task status success")
    }

}
