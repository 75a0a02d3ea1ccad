/*
 * Forwards just the status from each pair to the wrapped collector and drops the Boolean; MapFlow
 * creates one per collection.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.FlowCollector

internal class MapCollector(
    private val collector: FlowCollector<VCStatus>,
) : FlowCollector<Pair<VCStatus, Boolean>> {

    override suspend fun emit(value: Pair<VCStatus, Boolean>) {
        collector.emit(value.first)
    }
}
