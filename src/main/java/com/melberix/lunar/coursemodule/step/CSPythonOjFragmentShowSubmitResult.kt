/*
 * Builds a callback that hides loading before showing the submit result dialog for the received
 * result.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.bean.oj.OJSubmitResultBean

fun CSPythonOjFragmentShowSubmitResult(
    exec: CSPythonOjFragment
): (OJSubmitResultBean) -> Unit = {
    exec.hideLoading()
    exec.showOjSubmitResultDialog(it)
}
