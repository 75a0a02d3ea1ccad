/*
 * Callback for a code and message that ignores both arguments.
 */
package com.melberix.lunar.coursemodule.utils

private object ButtonLocationErrorIgnorer : (Int, String?) -> Unit {
  override fun invoke(p1: Int, p2: String?) {}
}
