/*
 * Turns a flow of status and flag pairs into a flow of statuses. Each collect runs upstream anew
 * through VCStatusMapCollector.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class VCStatusMapFlow(private val upstream: Flow<Pair<VCStatus, Boolean>>) : Flow<VCStatus> {
    override suspend fun collect(collector: FlowCollector<VCStatus>) {
        upstream.collect(VCStatusMapCollector(collector))
    }
}
