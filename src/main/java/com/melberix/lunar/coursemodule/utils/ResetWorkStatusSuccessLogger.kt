/*
 * Commits a plain CMLog entry, with no indexed fields, when a work status reset succeeds.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object ResetWorkStatusSuccessLogger : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Reset work status success")
    }
}
