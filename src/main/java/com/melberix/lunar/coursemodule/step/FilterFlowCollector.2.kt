package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * 只向下游发送 second 为 true 的状态
 */
internal class FilterFlowCollector(
    private val downstream: FlowCollector<Pair<VCStatus, Boolean>>
) : FlowCollector<Pair<VCStatus, Boolean>> {
    override suspend fun emit(value: Pair<VCStatus, Boolean>) {
        // Pairs whose second is false are dropped, not held for later emission.
        if (value.second) {
            downstream.emit(value)
        }
    }
}
