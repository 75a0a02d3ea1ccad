/*
 * Emits only the VCStatus half of each pair downstream and drops the Boolean flag, whether true or
 * false.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.FlowCollector

internal class VCStatusMapCollector(private val downstream: FlowCollector<VCStatus>) : FlowCollector<Pair<VCStatus, Boolean>> {
    override suspend fun emit(value: Pair<VCStatus, Boolean>) {
        downstream.emit(value.first)
    }
}
