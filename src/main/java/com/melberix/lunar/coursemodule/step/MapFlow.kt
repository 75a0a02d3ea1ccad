/*
 * Each collect call wraps the downstream collector in a new MapCollector and collects upstream
 * with it, so the mapping runs lazily, once per collection.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream pair to its first value.
 */
internal class MapFlow(
    private val upstream: Flow<Pair<VCStatus, Boolean>>,
) : Flow<VCStatus> {

    override suspend fun collect(collector: FlowCollector<VCStatus>) {
        upstream.collect(MapCollector(collector))
    }
}
