/*
 * Flow that re-emits only the upstream status pairs flagged true. It collects upstream through a
 * CSKNFragmentFilterCollector wrapped around the downstream collector, and the pairs pass through
 * unchanged.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CSKNFragmentFilterFlow(
    private val upstream: Flow<Pair<VCStatus, Boolean>>,
) : Flow<Pair<VCStatus, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<VCStatus, Boolean>>) {
        upstream.collect(CSKNFragmentFilterCollector(collector))
    }
}
