/*
 * A mapping flow: collecting it collects the upstream pair flow through a mapping collector, so
 * the caller gets each pair's status in upstream order.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CSInteractMapFlow(private val unsafeTransform: Flow<Pair<VCStatus, Boolean>>) :
    Flow<VCStatus> {
    override suspend fun collect(collector: FlowCollector<VCStatus>) {
        unsafeTransform.collect(CSInteractMapCollector(collector))
    }
}
