/*
 * Click handler that toasts the engineer or Python exit tip, chosen by isSupportEngineerCourse,
 * then finishes the link.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.util.toastError

class CSPythonFragmentDoQuiteFinish(private val fragment: CSPythonFragment) : (View) -> Unit {

  override fun invoke(p1: View) {
    toastError(if (fragment.isSupportEngineerCourse()) R.string.course_module_engineer_exit_tip else R.string.course_module_python_exit_tip)
    fragment.finishLink()
  }
}
