package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.FlowCollector

class MapFlowCollector<T>(
    private val collector: FlowCollector<VCStatus>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Cast to Pair to access the first component
        val pair = value as Pair<*, *>
        // Only the VCStatus is forwarded; the Boolean flag is dropped.
        collector.emit(pair.first as VCStatus)
    }
}
