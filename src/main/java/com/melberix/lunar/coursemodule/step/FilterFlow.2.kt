package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps only status pairs flagged true and passes them through unchanged.
 */
class FilterFlow(
    private val flow: Flow<Pair<VCStatus, Boolean>>
) : Flow<Pair<VCStatus, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<VCStatus, Boolean>>) {
        flow.collect(FilterFlowCollector(collector))
    }
}
