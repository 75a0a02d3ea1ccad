package com.melberix.toolssdk.evolving.android.coroutine

import android.util.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Coroutines on the main thread whose failures are logged instead of crashing, and that do not cancel each other.
 * cancelChildren() stops the running ones and keeps the scope usable.
 */
class CTSafeCoroutine(name: String? = null) : SafeCoroutine {
    private val job = SupervisorJob()
    private val scope = CoroutineScope(
        job + Dispatchers.Main + CoroutineName(name ?: "CTSafeCoroutine") +
            CoroutineExceptionHandler { _, e -> Log.e("CTSafeCoroutine", "${name ?: ""} coroutine failed", e) }
    )

    override fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context, block = block)

    fun cancelChildren() {
        job.cancelChildren()
    }
}
