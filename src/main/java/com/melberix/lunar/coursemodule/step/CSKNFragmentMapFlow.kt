/*
 * Flow that turns each upstream status pair into its VCStatus alone by collecting upstream through
 * a CSKNFragmentMapCollector. Pairs are not filtered here, so every upstream pair yields one
 * status.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CSKNFragmentMapFlow(
    private val upstream: Flow<Pair<VCStatus, Boolean>>,
) : Flow<VCStatus> {
    override suspend fun collect(collector: FlowCollector<VCStatus>) {
        upstream.collect(CSKNFragmentMapCollector(collector))
    }
}
