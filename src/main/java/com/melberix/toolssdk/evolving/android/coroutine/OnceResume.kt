package com.melberix.toolssdk.evolving.android.coroutine

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CancellableContinuation

// Resumes the continuation at most once, and only while it is still active
private class OnceResume(
    private val once: AtomicBoolean,
    private val cont: CancellableContinuation<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The flag is set before the active check, so a call after cancellation still uses up the
        // only resume.
        if (once.compareAndSet(false, true)) {
            if (cont.isActive) {
                cont.resume(value, null)
            }
        }
    }
}
