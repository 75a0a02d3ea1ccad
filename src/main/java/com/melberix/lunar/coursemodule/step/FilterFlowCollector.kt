package com.melberix.lunar.coursemodule.step

import kotlinx.coroutines.flow.FlowCollector

class FilterFlowCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Cast to Pair to access the Boolean part
        val pair = value as Pair<*, *>
        // Forwards only pairs whose second is true; a non-Pair value throws ClassCastException.
        if (pair.second as Boolean) {
            collector.emit(value)
        }
    }
}
