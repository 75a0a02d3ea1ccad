package com.melberix.toolssdk.evolving.android.coroutine

import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

object CoroutineUtils {
    @JvmField
    val scopeLock = Any()

    /**
     * Suspends until [block]'s `once` is called; only the first call resumes (later ones, and calls after the
     * wait was cancelled, are ignored).
     */
    suspend fun <T> getSafeCancelableCoroutine(block: (once: (T) -> Unit) -> Unit): T =
        suspendCancellableCoroutine { cont ->
            val done = AtomicBoolean(false)
            block { value ->
                if (done.compareAndSet(false, true) && cont.isActive) cont.resume(value)
            }
        }
}
