/*
 * Wraps a downstream collector and passes on only the status pairs whose Boolean flag is true.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

import kotlinx.coroutines.flow.FlowCollector

internal class CSInteractFilterCollector(private val unsafeFlow: FlowCollector<Pair<VCStatus, Boolean>>) :
    FlowCollector<Pair<VCStatus, Boolean>> {
    override suspend fun emit(value: Pair<VCStatus, Boolean>) {
        // Pairs with a false flag are dropped, not held back for later.
        if (value.second) {
            unsafeFlow.emit(value)
        }
    }
}
