/*
 * Turns a suspended continuation into a callback that resumes it with Unit; call it once.
 */
package com.melberix.lunar.coursemodule.step

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal fun DoShowTipsGuideResume(continuation: CancellableContinuation<Unit>): () -> Unit = {
    continuation.resume(Unit)
}
