/*
 * Resumes the captured coroutine with Unit when invoked; call it only once, since a continuation
 * resumes only once.
 */
package com.melberix.lunar.coursemodule.step

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class OnTaskTipReadyResume(
    private val continuation: CancellableContinuation<Unit>
) : () -> Unit {
    override fun invoke() {
        continuation.resume(Unit)
    }
}
