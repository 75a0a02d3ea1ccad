/*
 * A filtering flow: each collect call wraps the caller's collector in a new filter collector and
 * collects the upstream through it, so only pairs with a true flag reach the caller.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CSInteractFilterFlow(private val unsafeTransform: Flow<Pair<VCStatus, Boolean>>) :
    Flow<Pair<VCStatus, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<VCStatus, Boolean>>) {
        unsafeTransform.collect(CSInteractFilterCollector(collector))
    }
}
