/*
 * Commits a plain log entry after the work status reset succeeds.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object ResetWorkStatusSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Reset cpp work status success")
    }

}
