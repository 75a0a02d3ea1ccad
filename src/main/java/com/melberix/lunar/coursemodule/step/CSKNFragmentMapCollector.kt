/*
 * Flow collector that drops the Boolean of each incoming pair and emits only its VCStatus to the
 * wrapped collector; a value that is not such a pair makes the cast throw.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.callmodule.constant.VCStatus

import kotlinx.coroutines.flow.FlowCollector

internal class CSKNFragmentMapCollector<T>(
    private val collector: FlowCollector<VCStatus>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val first = (value as Pair<*, *>).first as VCStatus
        collector.emit(first)
    }
}
