/*
 * Runs after the cat coin animation check: it shows the engineer or Python commit loading text,
 * then finishes the commit with the saved work id and the inverted flag as the third argument.
 */
package com.melberix.lunar.coursemodule.step

class CSPythonFragmentCommitCatCoinDone(private val fragment: CSPythonFragment, private val workId: Long?) : (Boolean) -> Unit {

  override fun invoke(p1: Boolean) {
    fragment.showLoading(if (fragment.supportEngineerCourse()) R.string.course_module_engineer_commit_loading else R.string.course_module_python_commit_loading)
    fragment.handleCommitResult(workId, true, !p1)
  }
}
