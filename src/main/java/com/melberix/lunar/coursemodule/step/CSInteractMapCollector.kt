/*
 * A collector that reduces each incoming pair to its status and forwards that, whatever the
 * Boolean flag holds.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

import kotlinx.coroutines.flow.FlowCollector

internal class CSInteractMapCollector(private val unsafeFlow: FlowCollector<VCStatus>) :
    FlowCollector<Pair<VCStatus, Boolean>> {
    override suspend fun emit(value: Pair<VCStatus, Boolean>) {
        unsafeFlow.emit(value.first)
    }
}
