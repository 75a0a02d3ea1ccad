/*
 * Builds a callback that ignores its argument and shows the code-checking loading indicator.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.R

fun CSPythonOjFragmentShowSubmitLoading(
    exec: CSPythonOjFragment
): (Any?) -> Unit = {
    exec.showLoading(R.string.course_sdk_py_code_checking)
}
