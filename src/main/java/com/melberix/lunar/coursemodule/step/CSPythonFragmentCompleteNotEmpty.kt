/*
 * Asks a CSPythonFragment to check its run result, with a handler that carries stepHasRun.
 */
package com.melberix.lunar.coursemodule.step

class CSPythonFragmentCompleteNotEmpty(private val fragment: CSPythonFragment, private val stepHasRun: Boolean) : () -> Unit {

  override fun invoke() {
    fragment.checkRunResult(CSPythonFragmentCompleteRunResult(stepHasRun, fragment))
  }
}
