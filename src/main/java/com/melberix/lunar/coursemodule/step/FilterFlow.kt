/*
 * Wraps an upstream flow of status/flag pairs so that each collection passes only the pairs
 * flagged true, through a FilterCollector.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterFlow(
    private val upstream: Flow<Pair<VCStatus, Boolean>>,
) : Flow<Pair<VCStatus, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Pair<VCStatus, Boolean>>) {
        upstream.collect(FilterCollector(collector))
    }
}
