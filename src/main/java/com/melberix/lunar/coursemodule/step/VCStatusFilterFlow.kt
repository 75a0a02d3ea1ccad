/*
 * On each collect, this flow collects upstream afresh through VCStatusFilterCollector, so
 * collectors see only pairs flagged true.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VCStatusFilterFlow(private val upstream: Flow<Pair<VCStatus, Boolean>>) : Flow<Pair<VCStatus, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<VCStatus, Boolean>>) {
        upstream.collect(VCStatusFilterCollector(collector))
    }

}
