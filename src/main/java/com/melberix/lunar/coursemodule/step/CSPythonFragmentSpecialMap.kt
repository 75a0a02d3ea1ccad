/*
 * Adapts a flow of status pairs into a flow of statuses alone by collecting the source through a
 * collector that drops each pair's second value.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CSPythonFragmentSpecialMap(
    private val unsafeTransform: Flow<Pair<VCStatus, *>>
) : Flow<VCStatus> {
    override suspend fun collect(collector: FlowCollector<VCStatus>) {
        unsafeTransform.collect(CSPythonFragmentSpecialMapCollector(collector))
    }
}
