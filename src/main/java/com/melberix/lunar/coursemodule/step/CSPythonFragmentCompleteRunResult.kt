/*
 * Handles the run check during completion. If the flag is false and the step had not run before,
 * it prompts a run and stops; otherwise it marks the step as run and checks the Python result.
 */
package com.melberix.lunar.coursemodule.step

class CSPythonFragmentCompleteRunResult(private val stepHasRun: Boolean, private val fragment: CSPythonFragment) : (Boolean) -> Unit {

  override fun invoke(p1: Boolean) {
    if (!p1 && !stepHasRun) {
      fragment.reportRunResult()
      fragment.showPlayPrompt()
      fragment.hideLoading()
      return
    }
    fragment.stepRunRecord.putBoolean(fragment.currentStepData?.id ?: "", true)
    fragment.checkPythonResult(true, CSPythonFragmentCompletePythonResult(fragment))
  }
}
