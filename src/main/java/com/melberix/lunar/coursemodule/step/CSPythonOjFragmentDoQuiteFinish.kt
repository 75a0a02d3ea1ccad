/*
 * Builds a click handler that shows the course_sdk_only_answer_oj error toast and then ends the
 * fragment through finishLink.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.util.toastError

fun CSPythonOjFragmentDoQuiteFinish(exec: CSPythonOjFragment): (View) -> Unit = {
    R.string.course_sdk_only_answer_oj.toastError()
    exec.finishLink()
}
