/*
 * Forwards only pairs whose second value is true. For example, a pair (status, false) emits
 * nothing downstream.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.FlowCollector

internal class VCStatusFilterCollector(private val downstream: FlowCollector<Pair<VCStatus, Boolean>>)
    : FlowCollector<Pair<VCStatus, Boolean>> {
    override suspend fun emit(value: Pair<VCStatus, Boolean>) {
        if (value.second) {
            downstream.emit(value)
        }
    }

}
