/*
 * Commits a plain CMLog entry, with no index fields, when setting prompt visibility succeeds.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

object SetPromptVisibleSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog()
            .commitLog("Set prompt visible success")
    }
}
