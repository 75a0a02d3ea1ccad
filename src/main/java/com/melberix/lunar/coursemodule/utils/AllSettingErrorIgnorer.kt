/*
 * Error callback taking a code and message that discards both.
 */
package com.melberix.lunar.coursemodule.utils

private object AllSettingErrorIgnorer : (Int, String?) -> Unit {
  override fun invoke(p1: Int, p2: String?) {
  }
}
