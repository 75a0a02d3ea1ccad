/*
 * Builds a click handler that calls doQuite on the given fragment, ignoring the clicked view.
 */
package com.melberix.lunar.coursemodule.step

import android.view.View

fun CSPythonOjFragmentDoQuiteRetry(exec: CSPythonOjFragment): (View) -> Unit = {
    exec.doQuite()
}
