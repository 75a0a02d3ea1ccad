/*
 * Builds a callback that resumes the given continuation with Unit; a second call makes resume
 * throw.
 */
package com.melberix.lunar.coursemodule.step

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

fun CSPythonOjFragmentShowTaskTipsGuide(
    exec: CancellableContinuation<Unit>
) = {
    exec.resume(Unit)
}
