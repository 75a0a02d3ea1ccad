/*
 * Flow collector that forwards a pair to the wrapped collector only when the pair's second value
 * is true; a value that is not a Pair with a Boolean second makes the cast throw.
 */
package com.melberix.lunar.coursemodule.step

import kotlinx.coroutines.flow.FlowCollector

internal class CSKNFragmentFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as Pair<*, *>).second as Boolean) {
            collector.emit(value)
        }
    }
}
