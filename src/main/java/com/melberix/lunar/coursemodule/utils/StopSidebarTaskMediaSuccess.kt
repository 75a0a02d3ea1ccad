/*
 * Stateless success callback whose only effect is committing one fixed log message.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object StopSidebarTaskMediaSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Stop sidebar task media success")
    }
}
