package com.melberix.lunar.coursemodule.step

class CSPythonFragmentInitData3OnComplete2(private val fragment: CSPythonFragment, private val stepHasRun: Boolean) : () -> Unit {

  override fun invoke() {
    // Passes stepHasRun, read before this run, to the run-result callback.
    fragment.checkRunResult(CSPythonFragmentInitData3OnComplete21(stepHasRun, fragment))
  }
}
