/*
 * Zero-argument action that only writes a success line through CMLog.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.cmlog.CMLog

private object ResetSidebarTaskStatusAction : () -> Unit {
  override fun invoke() {
    CMLog.createCustomLog().commitLog("Reset sidebar task status success")
  }
}
