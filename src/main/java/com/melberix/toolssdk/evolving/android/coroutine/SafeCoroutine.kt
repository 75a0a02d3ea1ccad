/*
 * Declares a single launch operation taking a suspending CoroutineScope block, with context
 * defaulting to empty, and returning a Job.
 */
package com.melberix.toolssdk.evolving.android.coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

interface SafeCoroutine {
    //发起协程
    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
    ): Job
}
