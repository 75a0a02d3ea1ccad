package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the VCStatus of every pair, in order, dropping the flag.
 */
class MapFlow(
    private val flow: Flow<Pair<VCStatus, Boolean>>
) : Flow<VCStatus> {
    override suspend fun collect(collector: FlowCollector<VCStatus>) {
        flow.collect(MapFlowCollector(collector))
    }
}
