/*
 * Turns a flow of nullable HomeIpResponse into a flow of jump text and URL pairs, collecting the
 * source through a new JumpTextPairCollector on every collection.
 */
package com.melberix.lunar.compose.screen.main.home.viewmodel

import com.melberix.lunar.bean.homepage.HomeIpResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JumpTextPairFlow(private val thisUnsafeTransform: Flow<@JvmSuppressWildcards HomeIpResponse?>) :
    Flow<@JvmSuppressWildcards Pair<String, String>?> {
    override suspend fun collect(collector: FlowCollector<@JvmSuppressWildcards Pair<String, String>?>) {
        thisUnsafeTransform.collect(JumpTextPairCollector(collector))
    }
}
