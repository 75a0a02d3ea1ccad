package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlow(
    private val upstream: Flow<Pair<VCStatus, Boolean>>
) : Flow<Pair<VCStatus, Boolean>> {
    /**
     * Each collect starts a fresh collection of upstream, filtered through FilterFlowCollector.
     */
    override suspend fun collect(collector: FlowCollector<Pair<VCStatus, Boolean>>) {
        upstream.collect(FilterFlowCollector(collector))
    }
}
