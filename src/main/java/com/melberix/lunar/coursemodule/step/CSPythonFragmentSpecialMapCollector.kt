/*
 * Unwraps each incoming pair and emits only its first element to the wrapped collector, ignoring
 * the second.
 */
package com.melberix.lunar.coursemodule.step

import kotlinx.coroutines.flow.FlowCollector

class CSPythonFragmentSpecialMapCollector<T>(
    private val unsafeFlow: FlowCollector<T>
) : FlowCollector<Pair<T, *>> {
    override suspend fun emit(value: Pair<T, *>) {
        unsafeFlow.emit(value.first)
    }
}
