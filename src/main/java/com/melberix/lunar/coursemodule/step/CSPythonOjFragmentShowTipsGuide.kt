/*
 * Builds a callback that resumes the suspended continuation with Unit, so it must run at most
 * once.
 */
package com.melberix.lunar.coursemodule.step

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

fun CSPythonOjFragmentShowTipsGuide(
    exec: CancellableContinuation<Unit>
) = {
    exec.resume(Unit)
}
