/*
 * Commits a plain log entry when setting prompt visibility succeeds.
 */
package com.melberix.lunar.coursemodule.utils.cpp

import com.melberix.cmlog.CMLog

object SetPromptVisibleSuccess : () -> Unit {
    override fun invoke() {
        CMLog.createCustomLog().commitLog("Set cpp prompt visible success")
    }

}
