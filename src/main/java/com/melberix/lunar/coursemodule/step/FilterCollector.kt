package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the pairs whose second value is true.
 */
internal class FilterCollector(
    private val collector: FlowCollector<Pair<VCStatus, Boolean>>,
) : FlowCollector<Pair<VCStatus, Boolean>> {

    override suspend fun emit(value: Pair<VCStatus, Boolean>) {
        // Pairs with false are dropped; the rest keep their order.
        if (value.second) {
            collector.emit(value)
        }
    }
}
