/*
 * Stateless no-op callback that is passed to resetEditorStatus when the caller ignores the reset
 * result.
 */
package com.melberix.lunar.coursemodule.step

object CSPythonFragmentCompleteResetIgnorer : (Boolean?) -> Unit {

  override fun invoke(p1: Boolean?) {

  }
}
